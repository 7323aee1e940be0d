/*
 * Binds IntegralModel records to cards showing an issuer's name, several point balances and
 * pick-up progress. onBindViewHolder writes the balances as whole numbers and opens
 * IntegralDetailActivity from the detail link. It hands the pick-up button to an OnPickUpListener
 * set through setListener. setProgress chooses between the pick-up button and a progress row based
 * on the model's PickUpGoodsWithdraw status. setmData swaps the list by replacing the reference
 * only.
 */
package art.com.jdjdpm.part.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.IntegralDetailActivity;
import art.com.jdjdpm.part.user.model.IntegralModel;
import art.com.jdjdpm.part.user.model.PickUpGoodsWithdraw;

import java.util.List;

public class IntegralListAdapter extends RecyclerView.Adapter<IntegralListAdapter.ViewHolder> {
    /**
     * Not final, since setmData may replace it; it is read on every bind and every count.
     */
    private List<IntegralModel> mData;
    private Context mContext;
    /**
     * Set by setListener. The pick-up click calls it directly, so it must be set before a row's
     * pick-up button is tapped.
     */
    private OnPickUpListener listener;

    public IntegralListAdapter(List<IntegralModel> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_itegrall_list,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final IntegralModel integralModel = mData.get(position);
        holder.tvName.setText(integralModel.getFullName());
        // intValue() drops any fraction, so a balance of 12.9 shows as "12". Appending "" turns
        // the int into text, which stops setText from treating the int as a string resource id.
        holder.tvIntegral1.setText(integralModel.getIntegral().intValue()+"");
        holder.tvIntegral2.setText(integralModel.getLockPosition().intValue()+"");
        // A zero convertible balance hides both the value and its label. The else branch restores
        // visibility because a recycled holder may have been hidden by an earlier row.
        if (integralModel.getConvertableIntegral().intValue()==0){
            holder.tvIntegral3.setVisibility(View.GONE);
            holder.tvLabel3.setVisibility(View.GONE);
        }else{
            holder.tvIntegral3.setVisibility(View.VISIBLE);
            holder.tvLabel3.setVisibility(View.VISIBLE);
            holder.tvIntegral3.setText(integralModel.getConvertableIntegral().intValue()+"");
        }
        holder.tvIntegral4.setText(integralModel.getTransferIntegral().intValue()+"");
        holder.tvTotaTotal.setText(integralModel.getTotalIntegral().intValue()+"");
        holder.tvCheckDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, IntegralDetailActivity.class);
                // The issuer id is sent as a String under "id", so IntegralDetailActivity has to
                // read it as a string extra.
                intent.putExtra("id",integralModel.getIssuerId()+"");
                mContext.startActivity(intent);
            }
        });
        holder.tvlittleName.setText(integralModel.getName());
        setProgress(integralModel, holder);
        holder.tvPickUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped view and the position captured when this row was bound.
                listener.onClick(v, position);
            }
        });
    }

    /**
     * Shows the pick-up button when there is no withdrawal record or its status is 2 or 3.
     * Otherwise it shows the progress row, styled by status. Example: status 1 hides the button
     * and shows point_green, with the matching color on the label and the line.
     */
    private void setProgress(IntegralModel integralModel, ViewHolder holder) {
        PickUpGoodsWithdraw pickUpGoodsWithdraw = integralModel.getPickUpGoodsWithdraw();
        if (pickUpGoodsWithdraw==null||pickUpGoodsWithdraw.getStatus()==2||pickUpGoodsWithdraw.getStatus()==3){
            holder.tvPickUp.setVisibility(View.VISIBLE);
            holder.lyProgress.setVisibility(View.GONE);
        }else{
            holder.tvPickUp.setVisibility(View.GONE);
            holder.lyProgress.setVisibility(View.VISIBLE);
            // These defaults apply to status 0 and to any status not handled below, for example 4.
            String color="#ef4d0d";
            int ivColor = R.mipmap.point_red;
            if (pickUpGoodsWithdraw.getStatus()==0){
                // status 0 keeps the red style
            }else if (pickUpGoodsWithdraw.getStatus()==1){
                color="#178e27";
                ivColor = R.mipmap.point_green;
            }
            // The image, label color and line color are set on every bind, so a recycled row never
            // keeps another row's style.
            holder.ivPoint.setImageResource(ivColor);
            holder.tvLabel.setTextColor(Color.parseColor(color));
            holder.vLine.setBackgroundColor(Color.parseColor(color));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mData != null?mData.size():0;
    }

    public List<IntegralModel> getmData() {
        return mData;
    }

    /**
     * Replaces the reference only. The caller must notify the adapter, for example with
     * notifyDataSetChanged, before the RecyclerView redraws.
     */
    public void setmData(List<IntegralModel> mData) {
        this.mData = mData;
    }

    public OnPickUpListener getListener() {
        return listener;
    }

    public void setListener(OnPickUpListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the pick-up button. It receives the tapped view and the row position captured
     * at bind time.
     */
    public interface OnPickUpListener {
        void onClick(View v, int position);

    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tvName,tvlittleName,tvIntegral1,tvIntegral2,tvIntegral3,tvIntegral4,
        tvCheckDetail,tvPickUp,tvLabel,tvTotaTotal,tvLabel3;
        private ConstraintLayout lyProgress;
        private View vLine;
        private ImageView ivPoint;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.name);
            tvIntegral1 = itemView.findViewById(R.id.integral1);
            tvIntegral2 = itemView.findViewById(R.id.integral2);
            tvIntegral3 = itemView.findViewById(R.id.integral3);
            tvIntegral4 = itemView.findViewById(R.id.integral4);
            tvCheckDetail = itemView.findViewById(R.id.check_detail);
            tvPickUp = itemView.findViewById(R.id.tv_pickUp);
            lyProgress = itemView.findViewById(R.id.layout_progess);
            ivPoint = itemView.findViewById(R.id.point2);
            vLine=itemView.findViewById(R.id.line5);
            tvLabel=itemView.findViewById(R.id.label6);
            tvlittleName = itemView.findViewById(R.id.little_name);
            tvTotaTotal = itemView.findViewById(R.id.integral0);
            tvLabel3=itemView.findViewById(R.id.label3);
        }
    }
}
