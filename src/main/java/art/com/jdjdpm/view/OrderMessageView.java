/*
 * Shows order details as a vertical list of OrderMessage rows, laid out by each row's type: 1 is a
 * section title, 2 is a labelled image, and any other value is a label and text pair. Callers fill
 * a list with the static add helpers, then pass it to setData. The first setData call installs the
 * layout manager and adapter, and later calls only refresh. Tapping an image opens it in one
 * ImgPopDialog that is reused across taps.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.user.model.OrderMessage;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * <p>订单数据view<p/>
 */

public class OrderMessageView extends RecyclerView {

    private Adapter mAdapter;
    private Context mContext;
    private List<OrderMessage> mData;

    /**
     * Created in initView, so image clicks have a handler before setData is called.
     */
    public OnImgClickListener onImgClickListener;

    public OrderMessageView(Context context) {
        super(context);
        initView(context, null, -1);
    }

    public OrderMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, -1);
    }

    public OrderMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        onImgClickListener = new OnImgClickListener();
    }


    /**
     * The adapter reads mData directly, so later calls only need notifyDataSetChanged. A null list
     * shows no rows.
     */
    public void setData(List<OrderMessage> data) {
        mData = data;

        if (mAdapter == null) {
            setLayoutManager(new LinearLayoutManager(mContext));
            // 设置适配器
            mAdapter = new Adapter();
            setAdapter(mAdapter);
        } else {
            mData = data;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加数据
     */
    public static void addMess(List<OrderMessage> data, String label, String mess) {
        // Leaves the type as OrderMessage sets it, so the row becomes a text pair unless that type
        // is 1 or 2.
        data.add(new OrderMessage(label, mess));
    }

    /**
     * 添加标题
     */
    public static void addTitleLabel(List<OrderMessage> data, String label) {
        // Title rows carry only a label; their value is null and is never read for type 1.
        OrderMessage obj = new OrderMessage(label, null);
        obj.setType(1);
        data.add(obj);
    }

    /**
     * 添加图片
     */
    public static void addImg(List<OrderMessage> data, String label, String img) {
        // img is a path relative to ArtConfig.IMAGE_PATH; the two are joined only when the row is
        // bound.
        OrderMessage obj = new OrderMessage(label, img);
        obj.setType(2);
        data.add(obj);
    }

    /**
     * Recyclerview的适配器
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the row's OrderMessage type, as returned by getItemViewType, so each
            // type gets its own layout and its own recycled holders.
            int layout;
            if (viewType == 1) {
                layout = R.layout.item_order_mess_title;
            } else if (viewType == 2) {
                layout = R.layout.item_order_mess_img;
            } else {
                layout = R.layout.item_order_mess;
            }
            View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
            ViewHolder holder = new ViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            OrderMessage obj = mData.get(position);
            // Title rows set only the label; tvValue and ivValue are not touched for them.
            if (type == 1) {
                holder.tvLabel.setText(obj.getLabel());
            } else {
                // Non-title labels get a full-width colon appended, so the data should hold the
                // bare label text.
                holder.tvLabel.setText(obj.getLabel() + "：");
                String value = obj.getValue();
                if (type == 2) {
                    if (!TextUtils.isEmpty(value)) {
                        // For example, a value of "a.jpg" loads ArtConfig.IMAGE_PATH + "a.jpg",
                        // and the click opens that same full path.
                        final String path = ArtConfig.IMAGE_PATH + value;
                        Picasso.with(mContext).load(path).into(holder.ivValue);
                        holder.ivValue.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onImgClickListener.onImgClick(path);
                            }
                        });
                    } else {
                        // Holders are reused, so a row without an image drops the image, its
                        // pending load and the click listener left by an earlier row.
                        Picasso.with(mContext).cancelRequest(holder.ivValue);
                        holder.ivValue.setImageDrawable(null);
                        holder.ivValue.setOnClickListener(null);
                    }
                } else {
                    if (TextUtils.isEmpty(value)) {
                        // An empty value is set explicitly so a recycled holder does not keep an
                        // earlier row's text.
                        holder.tvValue.setText("");
                    } else {
                        holder.tvValue.setText(value);
                    }
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            OrderMessage obj = mData.get(position);
            return obj.getType();
        }

        @Override
        public int getItemCount() {
            if (mData == null) {
                return 0;
            }
            return mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvLabel;
            public TextView tvValue;
            public ImageView ivValue;

            /**
             * Each layout holds only the views its row type uses. The lookups for other views
             * return null, and the bind code never touches those views for that type.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                tvLabel = itemView.findViewById(R.id.tv_label);
                tvValue = itemView.findViewById(R.id.tv_value);
                ivValue = itemView.findViewById(R.id.iv_value);
            }
        }
    }

    public class OnImgClickListener {

        private ImgPopDialog imgPopDialog;

        /**
         * Builds the dialog with the view's context on the first tap, then reuses it, setting a
         * new url before each show.
         */
        public void onImgClick(String url) {
            if (imgPopDialog == null) {
                imgPopDialog = new ImgPopDialog(mContext);
            }
            imgPopDialog.setUrl(url);
            imgPopDialog.show();
        }
    }

}
