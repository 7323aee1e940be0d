/*
 * Renders a commodity detail page as a fixed two-row list. Row 0 is a header with a carousel
 * Banner and text fields; row 1 is a nested vertical RecyclerView of detail images fed to
 * ImageAdapter. Because getItemViewType returns the position itself, view type and position are
 * the same number, and onCreateViewHolder and onBindViewHolder both switch on 0 and 1 only. Both
 * image lists come from comma-separated strings in IntegralArtDetail.
 */
package art.com.jdjdpm.part.integralShop.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.art.adpter.ImageAdapter;
import art.com.jdjdpm.part.integralShop.model.IntegralArtDetail;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.view.Banner;

import java.util.Arrays;
import java.util.List;

public class IntegralArtDetailAdapter extends RecyclerView.Adapter<IntegralArtDetailAdapter.ViewHolder> {

    private Activity mContext;
    private IntegralArtDetail mData;

    public IntegralArtDetailAdapter(Activity mContext, IntegralArtDetail mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    /**
     * Using the position as the type keeps the two rows from sharing or recycling each other's
     * views.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        switch (viewType){
            case 0:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_integral_art_detail, parent, false);
                break;
            // The nested list is built in code with full width, wrapped height and 20 pixels of
            // padding on each side.
            case 1:
                itemView = new RecyclerView(mContext);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setPadding(20, 20, 20, 20);
                itemView.setLayoutParams(params);
                break;
        }
        // The holder is only a wrapper; each row finds its views at bind time.
        ViewHolder holder = new ViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (position){
            case 0:
                initTop(holder);
                break;
            case 1:
                initImageList(holder);
                break;
        }
    }

    private void initImageList(ViewHolder holder) {
        RecyclerView itemView = (RecyclerView) holder.itemView;
        itemView.setLayoutManager(new LinearLayoutManager(mContext));
        // Example: "a.jpg,b.jpg" becomes two entries. Each bind gives the nested list a new
        // LinearLayoutManager and a new ImageAdapter.
        List<String> images = Arrays.asList(mData.getImgDetails().split(","));
        itemView.setAdapter(new ImageAdapter(mContext,images));
    }

    private void initTop(ViewHolder holder) {
        View itemView = holder.itemView;
        Banner banner = itemView.findViewById(R.id.banner);
        // The carousel string is split on commas in the same way as the detail images.
        String[] split = mData.getCarouselImage().split(",");
        List<String> images = Arrays.asList(split);
        banner.setDimensionRatio("H,700:380");//图片宽高比
        banner.setData(images);
        AppUtils.setText(itemView,R.id.tv_name,mData.getName());
        AppUtils.setText(itemView,R.id.tv_integral,mData.getIntegral().intValue()+"积分");
        AppUtils.setText(itemView,R.id.tv_order_id,"产品方 "+mData.getIssuerName());
        AppUtils.setText(itemView,R.id.tv_trade,"已兑换数量 "+mData.getTradeVolume());
    }

    /**
     * Always two rows, whatever the data, matching the two cases handled in the switches.
     */
    @Override
    public int getItemCount() {
        return 2;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
