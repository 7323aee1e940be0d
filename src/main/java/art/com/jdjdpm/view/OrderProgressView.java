/*
 * Draws order progress as a horizontal strip. Each OrderProgress step is an icon, a name and a
 * connecting line, coloured by whether the step is done. The first setData call installs a
 * horizontal layout manager and the adapter, and later calls only refresh. The connector length is
 * lineW in dp, converted at bind time, and the last step's connector is hidden.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.art.model.OrderProgress;

import com.ken.androidkit.util.ViewUtil;

import java.util.List;

/**
 * <p>订单进度view<p/>
 */

public class OrderProgressView extends RecyclerView {

    private Adapter mAdapter;
    private Context mContext;
    private List<OrderProgress> mData;
    /**
     * Connector length in dp. It is read in onBindViewHolder, so setLineW changes only rows bound
     * afterwards; call setData again to redraw rows already on screen.
     */
    private int lineW = 20;

    public OrderProgressView(Context context) {
        super(context);
        initView(context, null, -1);
    }

    public OrderProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, -1);
    }

    public OrderProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
    }

    public List<OrderProgress> getmData() {
        return mData;
    }

    /**
     * The adapter reads mData directly, so later calls only need notifyDataSetChanged. A null list
     * shows no steps.
     */
    public void setData(List<OrderProgress> data) {
        mData = data;

        if (mAdapter == null) {
            // 设置适配器
            mAdapter = new Adapter();
            if (mData != null) {
                mData.size();
            }

            LinearLayoutManager ms = new LinearLayoutManager(mContext);
            ms.setOrientation(LinearLayoutManager.HORIZONTAL);
            setLayoutManager(ms);
            setAdapter(mAdapter);
        } else {
            mData = data;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置线长度
     *
     * @param lineW 长度单位dp
     */
    public void setLineW(int lineW) {
        this.lineW = lineW;
    }

    /**
     * Recyclerview的适配器
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_progress, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            OrderProgress obj = mData.get(position);
            // The last step has nothing after it, so its connector is hidden. A recycled holder is
            // made visible again for any other position.
            if (position == mData.size() - 1) {
                holder.vP.setVisibility(GONE);
            } else {
                holder.vP.setVisibility(VISIBLE);
            }

            ViewGroup.LayoutParams layoutParams = holder.vP.getLayoutParams();
            // ViewUtil.dip2px turns lineW into pixels, so 20 dp is wider on denser screens.
            layoutParams.width = ViewUtil.dip2px(mContext, lineW);
            holder.vP.setLayoutParams(layoutParams);

            holder.tvPName.setText(obj.getpName());
            // Done steps use the checked icon and one colour for the line and name; pending steps
            // use the unchecked icon and a second colour.
            if (obj.isDone()) {
                holder.ivP.setImageDrawable(getResources().getDrawable(R.mipmap.icon_checked));
                holder.vP.setBackgroundColor(Color.parseColor("#22AA3B"));
                holder.tvPName.setTextColor(Color.parseColor("#22AA3B"));
            } else {
                holder.ivP.setImageDrawable(getResources().getDrawable(R.mipmap.icon_uncheck));
                holder.vP.setBackgroundColor(Color.parseColor("#BFBFBF"));
                holder.tvPName.setTextColor(Color.parseColor("#BFBFBF"));
            }
        }

        @Override
        public int getItemCount() {
            if (mData != null) {
                return mData.size();
            }
            return 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tvPName;
            private ImageView ivP;
            private View vP;

            public ViewHolder(View itemView) {
                super(itemView);
                tvPName = itemView.findViewById(R.id.tv_p_name);
                ivP = itemView.findViewById(R.id.iv_p);
                vP = itemView.findViewById(R.id.v_p);
            }
        }
    }
}
