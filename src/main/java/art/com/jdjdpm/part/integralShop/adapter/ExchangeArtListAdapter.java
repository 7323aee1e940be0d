/*
 * Lists redeemable commodities, binding each IntegralCommodity's image, name, points cost and
 * redeemed count into a row, and forwards row taps to an optional listener. Images load through
 * Picasso from ArtConfig.IMAGE_PATH joined with the item's image path.
 */
package art.com.jdjdpm.part.integralShop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.integralShop.model.IntegralCommodity;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ExchangeArtListAdapter extends RecyclerView.Adapter<ExchangeArtListAdapter.ViewHolder> {

    /**
     * Public and read by position in onBindViewHolder; a null list gives zero rows.
     */
    public List<IntegralCommodity> mData;
    public Context mContext;

    public ExchangeArtListAdapter(Context mContext, List<IntegralCommodity> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_exchange_art_list, parent, false);
        final ViewHolder holder = new ViewHolder(view);



        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        IntegralCommodity data = mData.get(position);


        // The URL is plain string concatenation, so getImage must return a path relative to
        // IMAGE_PATH.
        Picasso.with(mContext).load(ArtConfig.IMAGE_PATH+data.getImage()).into(holder.ivImg);

        holder.tvName.setText(data.getName());//名称

        // Points are shown through intValue() plus the "积分" suffix; for example, an integral of
        // 300 displays as "300积分".
        holder.tvIntegral.setText(data.getIntegral().intValue()+"积分");//积分

        // Only the strike-through flag is added here; this row never changes the price text itself.
        holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );

        // tradeVolume is appended as it is after the "已兑换" prefix.
        holder.tvChanged.setText("已兑换"+data.getTradeVolume());


        // A new listener is attached on every bind, and it reports the position passed to that
        // bind call.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData != null?mData.size():0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImg;
        private TextView tvName;
        private TextView tvPrice;
        private TextView tvIntegral;
        private TextView tvChanged;


        public ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.img);
            tvName = itemView.findViewById(R.id.name);
            tvIntegral = itemView.findViewById(R.id.integral);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvChanged = itemView.findViewById(R.id.changed_integral);

        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Public field that can also be set through setOnItemClickListener; taps are ignored while it
     * is null.
     */
    public OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        void onItemClick(int pos);
    }

}
