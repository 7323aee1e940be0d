/*
 * Shows a list of apply records, one card per ApplyRecord, and reports row actions back through an
 * OnItemClickListener. onBindViewHolder works out the labels, and which QR and revoke controls
 * show, from three int codes on the record: type, status and demandType. The listener is set after
 * construction and read at click time, so it can be set or replaced while rows are on screen; with
 * none set, clicks do nothing.
 */
package art.com.jdjdpm.part.integralShop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.integralShop.model.ApplyRecord;
import art.com.jdjdpm.utils.AppUtils;

import java.util.List;

public class ApplyRecordAdapter extends RecyclerView.Adapter<ApplyRecordAdapter.ViewHolder> {

    /**
     * Backing list, read by position in onBindViewHolder; it may be null, which getItemCount
     * treats as zero rows.
     */
    private List<ApplyRecord> data;
    private Context mContext;

    public ApplyRecordAdapter(Context mContext, List<ApplyRecord> data) {
        this.mContext = mContext;
        this.data = data;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_apply_record, parent, false);
        final ViewHolder holder = new ViewHolder(view);



        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        ApplyRecord record = data.get(position);

        int type = record.getType();//1 大厅   2 线下

        int status = record.getStatus();//1交易中   2 交易完成

        int demandType = record.getDemandType();//1 转让  2 求购

        holder.tvType.setText(type == 1?"大厅交易":"面对面交易");
        String demand = demandType == 1?"转让":"求购";

        // This default covers status 2; the branches below change it only for status 3 and for any
        // status other than 2 or 3.
        String statusText =  "交易完成";

        int visibility = View.GONE;

        // Status 3 is checked first, so a revoked record never shows QR controls; every other
        // status except 2 falls into the second branch. Example: status 1, type 2, demandType 2
        // gives the "求购中" label with the QR image, QR label and divider visible.
        if (status == 3){
            statusText = "已撤销";
            visibility = View.GONE;

        }else if (status != 2 ){

           if (type == 2){
               visibility = View.VISIBLE;
           }else {
               visibility = View.GONE;
           }

            statusText = demandType == 1?"转让中":"求购中";
        }

        // The divider, QR image and QR label share one visibility value, so they always appear and
        // hide together.
        holder.line3.setVisibility(visibility);
        holder.ivQr.setVisibility(visibility);
        holder.tvQr.setVisibility(visibility);
         holder.tvStatus.setText(statusText);

        holder.tvDate.setText("发布时间:"+ record.getCreateTime());
        holder.tvDemandType.setText(demand);
        // Integral and already-traded amounts are shown as whole numbers through intValue().
        holder.tvNum.setText(record.getIntegral().intValue()+"");
        holder.tvPrice.setText("￥"+ AppUtils.fomatPrice(record.getPrice().doubleValue()));
        holder.tvTrsedNum.setText(record.getAlreadyTraded().intValue()+"");


        // The revoke action shows only for status 1, so a status other than 1, 2 or 3 still gets
        // the in-progress label but no revoke button.
        holder.tvRevoke.setVisibility(status == 1?View.VISIBLE:View.GONE);


        // One listener serves all three clickable views and tells them apart by view id; the QR
        // image and the QR label both open the QR. It reports the position captured at bind time,
        // not the holder's current adapter position.
        View.OnClickListener listener = new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (mOnItemClickListener == null) return;
               switch (v.getId()){
                   case R.id.iv_qr:
                   case R.id.qrLabel:
                       mOnItemClickListener.onShowQr(position);
                       break;
                   case R.id.tv_revoke:
                       mOnItemClickListener.onRemoke(position);
                       break;
               }
           }
       };
        holder.tvRevoke.setOnClickListener(  listener );
        holder.ivQr.setOnClickListener(  listener );
        holder.tvQr.setOnClickListener(  listener );
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }


    /**
     * Holds the row's views, looked up once per inflated row so that each bind only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvType;
        TextView tvStatus;
        TextView tvDemandType;

        TextView tvDate;
        TextView tvNum;
        TextView tvPrice;
        TextView tvTrsedNum;

        TextView tvRevoke;

        ImageView ivQr;
         View line3;
         TextView tvQr;


        public ViewHolder(View itemView) {
            super(itemView);
            // label1, label2 and label3 hold demand type, trade type and status, in that order.
            tvDemandType = itemView.findViewById(R.id.label1);
            tvType = itemView.findViewById(R.id.label2);
            tvStatus = itemView.findViewById(R.id.label3);

            tvDate = itemView.findViewById(R.id.tv_date);
            tvNum = itemView.findViewById(R.id.tvN1);
            tvPrice = itemView.findViewById(R.id.tvN2);
            tvTrsedNum = itemView.findViewById(R.id.tvN3);

            tvRevoke = itemView.findViewById(R.id.tv_revoke);
            ivQr = itemView.findViewById(R.id.iv_qr);

            line3 = itemView.findViewById(R.id.line3);
            tvQr= itemView.findViewById(R.id.qrLabel);
        }
    }

    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Null until setmOnItemClickListener is called; onClick checks for null before every callback.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Both callbacks receive the row position: onRemoke fires from the revoke text, onShowQr from
     * the QR image or its label.
     */
    public interface OnItemClickListener {
        void onRemoke(int pos);

        void onShowQr(int pos);
    }
}
