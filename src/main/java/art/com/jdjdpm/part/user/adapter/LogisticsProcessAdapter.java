/*
 * Shows the steps of an order's delivery as a plain list, one row per OrderExpressRes.OrderProcess
 * with its description text and time. Rows are inflated from item_process_logistics through the
 * given Activity. They are bound by reading the process's public context and time fields directly.
 */
package art.com.jdjdpm.part.user.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.model.OrderExpressRes;

import java.util.List;

public class LogisticsProcessAdapter extends RecyclerView.Adapter<LogisticsProcessAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * Kept as given and read by position, so changes to the caller's list appear only after the
     * adapter is notified.
     */
    private final List<OrderExpressRes.OrderProcess> mData;

    public LogisticsProcessAdapter(Activity activity, List<OrderExpressRes.OrderProcess> data){
        this.activity = activity;
        this.mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_process_logistics,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrderExpressRes.OrderProcess orderProcess = mData.get(position);
        holder.tvContext.setText(orderProcess.context);
        holder.tvDate.setText(orderProcess.time);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mData != null?mData.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tvContext,tvDate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContext = itemView.findViewById(R.id.tv_context);
            tvDate = itemView.findViewById(R.id.tv_date);
        }
    }
}
