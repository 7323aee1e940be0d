/*
 * Renders a trade history: each TransactionRecord becomes a row with price, integral, a buy or
 * sell icon, a signed and coloured total, and its deal time split into a time part and a date
 * part.
 */
package art.com.jdjdpm.part.integralShop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.integralShop.model.TransactionRecord;

import java.util.List;

public class TransactionRecordAdapter extends RecyclerView.Adapter<TransactionRecordAdapter.ViewHolder> {

    private List<TransactionRecord> mData;
    private Context mContext;

    public TransactionRecordAdapter(Context mContext, List<TransactionRecord> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_transaction_record, parent, false);
        final ViewHolder holder = new ViewHolder(view);



        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        TransactionRecord data = mData.get(position);

        holder.tv1.setText(data.getPrice());//成交价格
        holder.tv2.setText(""+data.getIntegral());//积分
// 1 买入 - ，2 卖出 +
        String sign = "";
        String icon = "";
        String color = "";
        // Type 1 means buy: the total gets a "-" sign, the colour #07A5EF and the buy icon. Any
        // other type is treated as a sell, with "+", #E60012 and the sell icon. Example: a type 2
        // record with a total of 150 shows "+150" in #E60012.
        if (data.getType().intValue() == 1){
            sign="-";
            // The drawable id is held as a String and parsed back to an int at setImageResource,
            // which gives the same id.
            icon = R.mipmap.icon_buy+"";
            color = "#07A5EF";
        }else {
            sign = "+";
            icon = R.mipmap.icon_sell+"";
            color = "#E60012";
        }
        holder.im3.setImageResource(Integer.parseInt(icon));
        holder.tv4.setText(sign+data.getTotalPrice());//总价
        holder.tv4.setTextColor(Color.parseColor(color));
        // getDealTime is expected to hold the date part, a space, then the time part; split[0] is
        // shown as the date and split[1] as the time, and any further space-separated pieces are
        // ignored.
        String[] split = data.getDealTime().split(" ");
        holder.tv5.setText(split[1]);//时间
        holder.tv6.setText(split[0]);//日期

    }

    @Override
    public int getItemCount() {
        return mData != null?mData.size():0;
    }


    /**
     * Fields are numbered to match label1 to label6 in the row layout, with label3 being the
     * ImageView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv1;
        TextView tv2;
        ImageView im3;
        TextView tv4;
        TextView tv5;
        TextView tv6;



        public ViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.label1);
            tv2 = itemView.findViewById(R.id.label2);
            im3 = itemView.findViewById(R.id.label3);
            tv4 = itemView.findViewById(R.id.label4);
            tv5 = itemView.findViewById(R.id.label5);
            tv6 = itemView.findViewById(R.id.label6);
        }
    }
}
