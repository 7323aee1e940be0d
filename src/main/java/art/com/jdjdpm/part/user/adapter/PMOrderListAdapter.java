/*
 * Binds a list of PMOrder records to RecyclerView rows, choosing labels, price rows, action
 * sections and button text from the adapter-wide orderType and each order's status code. Unpaid
 * auction rows (orderType 1, status 0) run a CountDownTimer that is kept both on the holder and in
 * the shared timers list. When that timer ends, the order is set to status 3 and its row is
 * rebound. Taps on a row and its buttons go through one listener made per bind, which either
 * passes the order to OnResellListener or opens another activity with the order's serial number.
 */
package art.com.jdjdpm.part.user.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.user.HMOrderCommissionSuccessActivity;
import art.com.jdjdpm.part.user.HMOrderPayCommissionActivity;
import art.com.jdjdpm.part.user.HMOrderSellCommissionActivity;
import art.com.jdjdpm.part.user.HMPickupOrderConfirmActivity;
import art.com.jdjdpm.part.user.model.PMOrder;
import art.com.jdjdpm.utils.AppUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PMOrderListAdapter extends RecyclerView.Adapter<PMOrderListAdapter.ViewHolder> {

    /**
     * Created once from the activity and reused for each row's image load.
     */
    private final Picasso picasso;
    /**
     * Used to inflate rows and to start the follow-up screens, so results from
     * startActivityForResult come back to this activity.
     */
    public Activity mContext;
    public List<PMOrder> mData;
    /**
     * Unboxed in each comparison, so it must not be null. 1 gives the auction wording and hides
     * the sell price, any other value shows it, and only 2 also enables the release button for
     * status 1.
     */
    public Integer orderType;
    /**
     * Read when the resell view is tapped; while null, those taps do nothing.
     */
    public OnResellListener onResellListener;
    /**
     * Running countdowns, so cancleTimers can stop all of them; a holder's timer is removed from
     * here when the holder is rebound.
     */
    List<CountDownTimer> timers;

    public PMOrderListAdapter(Activity activity, List<PMOrder> data, Integer orderType) {
        mContext = activity;
        mData = data;
        this.orderType = orderType;
        picasso = Picasso.with(activity);
        timers = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pm_order_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Sets every view on each bind, including both visibility states, because holders are reused
     * for other orders.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PMOrder item = mData.get(position);
        holder.tvOrderId.setText("订单号：" + item.getSerialNum());
        holder.tvArtName.setText("标题：" + item.getName());
        holder.tvLibNum.setText(AppUtils.redful("库号：", item.getLibraryNumber()));
        // Prices drop trailing zeros without scientific notation, so 1200.00 shows as 1200 and
        // 12.50 as 12.5; a null price throws.
        holder.tvBuyPrice.setText(AppUtils.redful(orderType == 1 ? "拍卖价：" : "买入价：", "￥" + item.getBuyPrice().stripTrailingZeros().toPlainString()));
        if (orderType == 1) {
            holder.tvSellPrice.setVisibility(View.GONE);
            holder.tvNumSell.setVisibility(View.GONE);
        } else {
            holder.tvSellPrice.setVisibility(View.VISIBLE);
            holder.tvNumSell.setVisibility(View.VISIBLE);
            holder.tvSellPrice.setText(AppUtils.redful("转拍价：", "￥" + item.getSellPrice().stripTrailingZeros().toPlainString()));
        }
        // With orderType 1 and getNum() of 3, the label reads 共3件商品 实付; other types show 应收：.
        holder.tvLabelT.setText(orderType == 1 ? String.format("共%d件商品 实付", item.getNum()) : "应收：");
        holder.tvTotal.setText("￥" + item.getTotalAmount().stripTrailingZeros().toPlainString());
        // The order's image path is appended to ArtConfig.IMAGE_PATH to form the load URL.
        picasso.load(ArtConfig.IMAGE_PATH + item.getImgUrl()).into(holder.ivImg);
        //0-待付款 1-待放货 2-已完成 3-已取消 4-待被买
        int status = item.getStatus();
        // Cleared and the holder's countdown stopped on every bind so a recycled row never shows an
        // earlier order's countdown; only the unpaid auction branch starts it again.
        holder.tvTimer.setText("");
        if (holder.timer != null) {
            // Dropping it from the shared list keeps cancleTimers from holding timers of rows that
            // now show other orders.
            if (timers.contains(holder.timer)) timers.remove(holder.timer);
            holder.timer.cancel();
            holder.timer = null;
        }
        // Each branch sets both sections, so at most one of ll1 and ll2 is visible: ll2 for
        // completed auctions, ll1 for unpaid auctions and for type 2 status 1, and neither
        // otherwise.
        if (orderType == 1 && status == 2) {
            holder.ll1.setVisibility(View.GONE);
            holder.ll2.setVisibility(View.VISIBLE);
        } else if (orderType == 1 && status == 0) {
            holder.ll2.setVisibility(View.GONE);
            holder.ll1.setVisibility(View.VISIBLE);
            holder.tvMakeSure.setText("去付款");
            //倒计时
            // The value is in seconds and is unboxed by the comparison, so null throws. Zero
            // starts no countdown and leaves the timer text empty.
            Long countDownTime = item.getCountDownTime();
            if (countDownTime != 0) {
                // countDownTime is unboxed to long, so the product uses long math: 90 seconds
                // gives 90000 ms, with a tick every 1000 ms.
                holder.timer = new CountDownTimer(1000 * countDownTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Writes to the holder captured here; the holder's next bind cancels this
                        // timer, so it never writes over another order's row.
                        holder.tvTimer.setText("倒计时：" + AppUtils.formatDuring(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        // Uses the position from this bind; status 3 then rebinds the row as
                        // cancelled, with both sections hidden.
                        mData.get(position).setStatus(3);
                        notifyItemChanged(position);
                    }
                };
                timers.add(holder.timer);
                holder.timer.start();
            }
        } else if (orderType == 2 && status == 1) {
            holder.ll2.setVisibility(View.GONE);
            holder.ll1.setVisibility(View.VISIBLE);
            holder.tvMakeSure.setText("去放货");
        } else {
            holder.ll1.setVisibility(View.GONE);
            holder.ll2.setVisibility(View.GONE);
        }
        String statusStr = "";
        // Statuses outside 0 to 4 leave the status text empty.
        switch (status) {
            case 0:
                statusStr = "待付款";
                break;
            case 1:
                statusStr = "待放货";
                break;
            case 2:
                statusStr = "已完成";
                break;
            case 3:
                statusStr = "已取消";
                break;
            case 4:
                statusStr = "待被买";
                break;
        }
        holder.tvOrderStatus.setText(statusStr);

        /**
         * 点击事件
         */
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                switch (v.getId()) {
                    case R.id.tv_resell:
                        if (onResellListener != null) {
                            onResellListener.onResell(item);
                        }
                        break;
                    case R.id.tv_pick_up:
                        //提货
                        intent = new Intent(mContext, HMPickupOrderConfirmActivity.class);
                        intent.putExtra("serialNum", item.getSerialNum());
                        mContext.startActivityForResult(intent, 2);
                        break;
                    case R.id.tv_make_sure:
                        //付款or结佣
                        Class cls = orderType == 1 ? HMOrderPayCommissionActivity.class : HMOrderSellCommissionActivity.class;
                        intent = new Intent(mContext, cls);
                        intent.putExtra("serialNum", item.getSerialNum());
                        mContext.startActivityForResult(intent, 2);
                        break;
                    case R.id.item:
                        //查看详情
                        if ((status == 0 && orderType == 2) || (status == 1 && orderType == 1) || status == 2) {
                            intent = new Intent(mContext, HMOrderCommissionSuccessActivity.class);
                            intent.putExtra("serialNum", item.getSerialNum());
                            intent.putExtra("status", status);
                            mContext.startActivity(intent);
                        }
                        break;
                }
            }
        };
        // Setting these on every bind replaces the previous listener, so taps never act on an
        // order the row used to show.
        holder.tvResell.setOnClickListener(listener);
        holder.tvPickUp.setOnClickListener(listener);
        holder.tvMakeSure.setOnClickListener(listener);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks each view up once; timer holds the countdown currently tied to this row, or null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CountDownTimer timer;
        private TextView tvOrderId;
        private TextView tvOrderStatus;
        private TextView tvArtName;
        private TextView tvLibNum;
        private TextView tvBuyPrice;
        private TextView tvSellPrice;
        private TextView tvLabelT;
        private TextView tvTotal;
        private TextView tvNumBuy;
        private TextView tvNumSell;
        private LinearLayout ll1;
        private LinearLayout ll2;
        private TextView tvPickUp;
        private TextView tvResell;
        private TextView tvTimer;
        private TextView tvMakeSure;
        private ImageView ivImg;

        public ViewHolder(View itemView) {
            super(itemView);
            tvOrderId = itemView.findViewById(R.id.tv_order_id);
            tvOrderStatus = itemView.findViewById(R.id.tv_order_state);
            tvArtName = itemView.findViewById(R.id.tv_name_art);
            tvLibNum = itemView.findViewById(R.id.tv_lib_num);
            tvBuyPrice = itemView.findViewById(R.id.tv_buy_price);
            tvSellPrice = itemView.findViewById(R.id.tv_sell_price);
            tvLabelT = itemView.findViewById(R.id.tv_label_t);
            tvTotal = itemView.findViewById(R.id.tv_total);
            tvNumBuy = itemView.findViewById(R.id.tv_num_buy);
            tvNumSell = itemView.findViewById(R.id.tv_num_sell);
            ll1 = itemView.findViewById(R.id.ll_1);
            ll2 = itemView.findViewById(R.id.ll_2);
            tvPickUp = itemView.findViewById(R.id.tv_pick_up);
            tvResell = itemView.findViewById(R.id.tv_resell);
            tvTimer = itemView.findViewById(R.id.tv_timer);
            tvMakeSure = itemView.findViewById(R.id.tv_make_sure);
            ivImg = itemView.findViewById(R.id.iv_img_art);
        }
    }

    /**
     * Cancels every listed countdown and empties the list; any exception is printed and swallowed
     * rather than thrown.
     */
    public void cancleTimers() {
        try {
            for (CountDownTimer timer : timers) {
                timer.cancel();
            }
            timers.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the order whose resell view was tapped.
     */
    public interface OnResellListener {
        void onResell(PMOrder item);
    }

    public void setOnResellListener(OnResellListener listener) {
        this.onResellListener = listener;
    }

}
