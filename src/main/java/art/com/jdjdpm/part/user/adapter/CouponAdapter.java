/*
 * Shows coupon cards in a RecyclerView: picture, title, validity text and face value, plus a use
 * button. Every use button shares one listener, built once in the constructor, that calls
 * AppUtils.toMainActivity with index 0. Status 0 marks a usable coupon. Any other status greys the
 * card, hides the button and shows a status stamp. A null list shows no rows.
 */
package art.com.jdjdpm.part.user.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.user.model.CouponBean;
import art.com.jdjdpm.utils.AppUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    private Activity mContext;
    private ArrayList<CouponBean> mData;
    /**
     * One Picasso instance is taken from the context at construction and used for every row's
     * image.
     */
    private Picasso picasso;
    private View.OnClickListener listener;

    public CouponAdapter(Activity context, ArrayList<CouponBean> data) {
        mContext = context;
        mData = data;
        picasso = Picasso.with(context);
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.toMainActivity(mContext, 0);
            }
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CouponBean data = mData.get(position);
        // The picture URL is IMAGE_PATH followed by the coupon's picUrl.
        picasso.load(ArtConfig.IMAGE_PATH + data.getPicUrl()).into(holder.iv);
        holder.tvTitle.setText("标题：" + data.getTitle());
        holder.tvTime.setText("有效期：" + data.getUsefulLife());
        holder.btnUse.setOnClickListener(listener);
        // Trailing zeros are dropped and the plain form avoids exponent notation. For example,
        // 10.00 shows "￥10", 12.50 shows "￥12.5", and 100 shows "￥100" rather than "1E+2".
        holder.tvValue.setText("￥" + data.getPrice().stripTrailingZeros().toPlainString());

        int status = data.getStatus();
        int color = 0;
        int btnVisible = View.VISIBLE;
        int stampVisible = View.GONE;
        // Background, button and stamp visibility are all set on every bind, so recycled rows do
        // not keep the previous coupon's state.
        if (status == 0) {
            color = Color.WHITE;
        } else {
            //灰色
            color = Color.parseColor("#DADADA");

            // Status 1 and status 4 each choose their own stamp image.
            if (status == 1) {
                holder.ivStatus.setImageResource(R.mipmap.coupont_status1);
            } else if (status == 4) {
                holder.ivStatus.setImageResource(R.mipmap.coupont_status4);
            }
            btnVisible = View.GONE;
            stampVisible = View.VISIBLE;
        }

        holder.itemView.setBackgroundColor(color);
        holder.btnUse.setVisibility(btnVisible);
        // The status stamp is shown exactly when the use button is hidden.
        holder.ivStatus.setVisibility(stampVisible);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv;
        private TextView tvTitle;
        private TextView tvTime;
        private Button btnUse;
        private TextView tvValue;
        private ImageView ivStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_date);
            btnUse = itemView.findViewById(R.id.btn_use);
            tvValue = itemView.findViewById(R.id.tv_value);
            ivStatus = itemView.findViewById(R.id.iv_status);
        }
    }
}
