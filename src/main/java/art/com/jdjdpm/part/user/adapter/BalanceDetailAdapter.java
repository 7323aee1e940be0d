/*
 * Shows balance records in a RecyclerView, one row per BalanceDetail with a label, creation date
 * and signed amount. The record type picks the label text and the status picks the sign and
 * colour, and that colour is used for both the amount and the label. A null list shows no rows.
 */
package art.com.jdjdpm.part.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.model.BalanceDetail;

import java.util.List;

public class BalanceDetailAdapter extends RecyclerView.Adapter<BalanceDetailAdapter.ViewHolder> {
    private final List<BalanceDetail> mData;
    private final Context mContext;

    public BalanceDetailAdapter(List<BalanceDetail> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_balance_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BalanceDetail detail = mData.get(position);
        //类型：1,充值；2,提现；其他显示备注
        String label;
        if (detail.getType() == 1) {
            label = "充值";
        } else if (detail.getType() == 2) {
            label = "提现";
        } else {
            // For types other than 1 and 2 the label is the record's own remark text.
            label = detail.getRemark();
        }
        holder.tvLabel.setText(label);

        // Status 1 shows "+" in red, 9 no sign in blue, any other value "-" in green; for example
        // status 1 with amount 100 shows "+100".
        int status = detail.getStatus();
        String symbol = "";
        String color = "";
        if (status == 1) {
            symbol = "+";
            color = "#e60012"; //增加
        } else if (status == 9) {
            symbol = "";
            color = "#0847da";
        } else {
            symbol = "-";
            color = "#0a922c"; //减少
        }
        // The colour strings are fixed hex literals, so parsing them here always succeeds.
        int colorInt = Color.parseColor(color);

        holder.tvTime.setText(detail.getCreateDate());
        // The sign is joined to the amount's string form. For example, status 2 with amount 50
        // shows "-50" in green.
        holder.tvAmount.setText(symbol + detail.getAmount());
        holder.tvAmount.setTextColor(colorInt);
        holder.tvLabel.setTextColor(colorInt);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the three text views found once when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvLabel;
        private final TextView tvTime;
        private final TextView tvAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tv_label);
            tvAmount = itemView.findViewById(R.id.amount);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
