/*
 * Lists pick-up orders with an image, pick-up number, name, total amount and delivery state.
 * Clicks on the row and its two action buttons go to an OnItemClickListener. onBindViewHolder
 * loads the image with a Picasso instance made once in the constructor. It then uses deliverType
 * to choose the state text, the date shown and which buttons are visible. One click listener per
 * row dispatches by view id, so all three callbacks share one path.
 */
package art.com.jdjdpm.part.user.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.user.model.OrderModel;

import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
    public Activity activity;
    public List<OrderModel> data;
    public OnItemClickListener onItemClickListener;
    /**
     * Created once from the activity and reused for every row's image load.
     */
    private Picasso picasso;

    public OrderListAdapter(Activity activity, List<OrderModel> data){
        this.activity = activity;
        this.data = data;
        picasso = Picasso.with(activity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_order_list,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        OrderModel orderModel = data.get(position);
        // The model's image path is appended to ArtConfig.IMAGE_PATH to form the address Picasso
        // loads.
        picasso.load(ArtConfig.IMAGE_PATH+orderModel.getImage()).into(holder.ivArt);
        holder.tvOrderId.setText("提货单号："+orderModel.getPickUpNum());
        holder.tvArtName.setText(orderModel.getName());
        // stripTrailingZeros then toPlainString removes zero decimals without switching to
        // exponent form. For example, 120.50 shows as "120.5", and 100.00, which strips to 1E+2,
        // shows as "100".
        holder.tvPrice.setText(orderModel.getTotalAmount().stripTrailingZeros().toPlainString());
        //1：待发货，2：待收货，3：已收货
        String orderState = "";
        // Each case sets the visibility of the receive and logistics buttons and the other view
        // explicitly, because recycled holders keep whatever the last row set. Case 2 is the only
        // state that shows the receive button. The date label switches between order, delivery and
        // receipt time. A value outside 1 to 3 leaves the state text empty.
        switch (orderModel.getDeliverType()){
            case 1:
                orderState="待发货";
                holder.v2.setVisibility(View.GONE);
                holder.tvReceive.setVisibility(View.GONE);
                holder.tvCheckLogistics.setVisibility(View.GONE);
                holder.tvOrderDate.setText("下单时间："+orderModel.getCreateDate());
                break;
            case 2:
                orderState="待收货";
                holder.v2.setVisibility(View.VISIBLE);
                holder.tvReceive.setVisibility(View.VISIBLE);
                holder.tvCheckLogistics.setVisibility(View.VISIBLE);
                holder.tvOrderDate.setText("发货时间："+orderModel.getDeliveredTime());
                break;
            case 3:
                orderState="已收货";
                holder.v2.setVisibility(View.VISIBLE);
                holder.tvReceive.setVisibility(View.GONE);
                holder.tvCheckLogistics.setVisibility(View.VISIBLE);
                holder.tvOrderDate.setText("收货时间："+orderModel.getSuccTime());
                break;
        }
        holder.tvOrderState.setText(orderState);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, clicks are ignored.
                if (onItemClickListener!=null){
                    switch (v.getId()){
                        // A tap on the row reaches onItemClick only if the row's root view has the
                        // id R.id.item in the layout.
                        case R.id.item:
                            onItemClickListener.onItemClick(position);
                            break;
                        case R.id.tv_make_sure:
                            onItemClickListener.onReceive(position);
                            break;
                        case R.id.tv_check_logistics:
                            onItemClickListener.onCheckLogistics(position);
                            break;
                    }
                }
            }
        };

        // The same listener serves all three views. Buttons set to GONE receive no touches, so
        // only the visible ones can trigger callbacks.
        holder.itemView.setOnClickListener(listener);
        holder.tvReceive.setOnClickListener(listener);
        holder.tvCheckLogistics.setOnClickListener(listener);
    }

    /**
     * This can be called before or after binding, since the click handler reads the field at click
     * time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data != null?data.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView tvPrice;
        private TextView tvOrderId,tvOrderState,tvOrderDate,tvArtName,tvReceive,tvCheckLogistics;
        private ImageView ivArt;
        private View v2;
        public ViewHolder(View itemView) {
            super(itemView);
            tvOrderId = itemView.findViewById(R.id.tv_order_id);
            tvArtName = itemView.findViewById(R.id.tv_name_art);
            tvOrderState = itemView.findViewById(R.id.tv_order_state);
            tvOrderDate = itemView.findViewById(R.id.tv_lib_num);
            v2 = itemView.findViewById(R.id.v2);
            ivArt = itemView.findViewById(R.id.iv_img_art);
            tvReceive = itemView.findViewById(R.id.tv_make_sure);
            tvCheckLogistics = itemView.findViewById(R.id.tv_check_logistics);
            tvPrice = itemView.findViewById(R.id.tv_sell_price);
        }
    }

    /**
     * Each method receives the row position captured at bind time, for a row tap, the receive
     * button or the logistics button respectively.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
        void onReceive(int position);
        void onCheckLogistics(int position);
    }
}
