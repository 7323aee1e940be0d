/*
 * Renders a list of IntegralDetail records as rows that show a remark, a creation date and a
 * signed point amount. The adapter holds the list it was given and reads it by position.
 * onCreateViewHolder inflates item_integral_detail and caches its three TextViews in a ViewHolder,
 * and onBindViewHolder fills them for each row.
 */
package art.com.jdjdpm.part.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.model.IntegralDetail;

import java.util.List;

public class IntegralDetailAdapter extends RecyclerView.Adapter<IntegralDetailAdapter.ViewHolder> {
    private final Context mContext;
    private final List<IntegralDetail> mData;

    public IntegralDetailAdapter(List<IntegralDetail> data, Context context){
        mData = data;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_integral_detail,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        IntegralDetail detail = mData.get(position);
        holder.tvLabel.setText(detail.getRemark());
        holder.tvTime.setText(detail.getCreateDate());
        // text starts empty, so a type other than 1 or 2 shows the bare amount with no sign.
        String text="";
        String color;
        // Type 1 gets a "+" prefix and type 2 a "-" prefix. Any other type falls to the else
        // branch with its own color. Both the amount and the remark take the chosen color, and
        // every branch sets one because holders are recycled.
        if (detail.getType()==1){
            //加积分
            text = "+";
            color = "#e60012";
        } else if (detail.getType()==2){
            //减积分
            text = "-";
            color = "#0a922c";
        } else {
            color = "#0847da";
        }
        int parseColor = Color.parseColor(color);
        holder.tvintegral.setTextColor(parseColor);
        holder.tvLabel.setTextColor(parseColor);
        // Example: type 2 with integral 50 shows "-50".
        holder.tvintegral.setText(text+detail.getIntegral());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mData != null?mData.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView tvLabel,tvintegral,tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tv_label);
            tvintegral = itemView.findViewById(R.id.integral);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
