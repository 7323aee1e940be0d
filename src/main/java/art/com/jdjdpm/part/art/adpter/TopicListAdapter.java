/*
 * Shows a mixed list in which String entries become section header rows and every other entry is
 * cast to TopicBean and shown as a topic card with image, title and status label. The view type
 * comes from the element's class. Tapping a card builds a string from the topic id, type and title
 * joined by "**!", URL-encodes it, and hands it to WebUtils, through the fragment when one is set
 * and through the context otherwise. isConcern switches cards to a three-column width with padding
 * and puts topicId in place of id. notifyDataSetChanged(List) swaps in a new list and refreshes
 * all rows.
 */
package art.com.jdjdpm.part.art.adpter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.art.model.TopicBean;
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.util.ViewUtil;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.ViewHolder> {

    /**
     * A raw List mixing header Strings and TopicBean cards; any element that is not a String is
     * cast to TopicBean when bound.
     */
    public List mData;
    public Context mContext;
    public Picasso picasso;
    /**
     * Read on every bind and every click, so changing it only affects rows bound or clicked
     * afterwards.
     */
    public boolean isConcern = false;
    /**
     * When set, clicks open the page through the fragment so the result returns to it.
     */
    public Fragment mFragment = null;

    public TopicListAdapter(List data, Context context) {
        mData = data;
        mContext = context;
        picasso = Picasso.with(context);
    }

    public void setFragment(Fragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Type 0 is a header and type 1 a card, as decided by getItemViewType.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.title_topic_list, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_topic_list, parent, false);
                break;
            default:
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object obj = mData.get(position);
        if (getItemViewType(position) == 0) {
            TextView textView = holder.itemView.findViewById(R.id.tv_name);
            if (obj != null) {
                textView.setText(obj.toString());
            }
            // Header rows take no clicks.
            holder.itemView.setOnClickListener(null);

        } else {
            final TopicBean topicBean = (TopicBean) obj;
            ImageView imageView = holder.itemView.findViewById(R.id.img);
            TextView titleView = holder.itemView.findViewById(R.id.tv_title);
            TextView stateView = holder.itemView.findViewById(R.id.tv_state_n);
            final int state = topicBean.getStatus();
            titleView.setText(topicBean.getTitle());
            String stateMsg = "";
            // Statuses 1, 2 and 3 each get a label; any other value leaves the label empty, while
            // background and text colour are the same for all states.
            if (state == 1) {
                stateMsg = "待开始";
            } else if (state == 2) {
                stateMsg = "抢拍中";
            } else if (state == 3) {
                stateMsg = "已售罄";
            }
            stateView.setBackground(mContext.getResources().getDrawable(R.drawable.topic_state_ed));
            stateView.setTextColor(Color.WHITE);
            stateView.setText(stateMsg);
            ConstraintLayout.LayoutParams layoutParams
                    = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            // The image keeps a 750:213 ratio, so a card 750 px wide shows an image 213 px tall.
            layoutParams.dimensionRatio = "h," + 750 + ":" + 213;
            String firstUrl = topicBean.getPicUrl();
            if(isConcern){
                RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                // Three cards per row: the screen width less 5dp times 6 is split in three; on a
                // 1080 px screen where 5dp is 15 px, that is (1080 - 90) / 3 = 330 px per card.
                itemParams.width = (ViewUtil.getWIDTH_PIXELS(mContext) - (ViewUtil.dip2px(mContext,5)*3*2))/3;
                holder.itemView.setLayoutParams(itemParams);
                firstUrl = topicBean.getPicUrl();
                View cl = holder.itemView.findViewById(R.id.cl);
                int zoom = ViewUtil.dip2px(mContext, 5);
                cl.setPadding(zoom, zoom, zoom, zoom);
            }
            picasso.load(ArtConfig.IMAGE_PATH + firstUrl).into(imageView);
            // The params object was changed in place; setting it again makes the view lay itself
            // out with the new ratio.
            imageView.setLayoutParams(layoutParams);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Long id = topicBean.getId();
                    // With isConcern the topicId goes in place of id; the title is put in as it
                    // is, before the whole string is encoded.
                    String url = "http://pm.example//seller/HMSellerArtList.do?topic-id="
                            + ((isConcern)?topicBean.getTopicId():id)
                            + "**!" + topicBean.getType()
                            + "**!" + topicBean.getTitle();

                    try {
                        // The whole string, scheme and separators included, is percent-encoded, so
                        // WebUtils receives it in encoded form.
                        String urlEnd= URLEncoder.encode(url,"utf-8");
                        if(mFragment != null){
                            WebUtils.fragmentOpenWebViewForResult(mFragment,urlEnd);
                        }else {
                            WebUtils.toEntranceAddV4(mContext,3,urlEnd);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    /**
     * Replaces the list and redraws every row; header and card types are worked out again from the
     * new elements.
     */
    public void notifyDataSetChanged(List data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Types come from the element's class, so a null element counts as a card.
        Object obj = mData.get(position);
        if (obj instanceof String) {
            return 0;
        } else {
            return 1;
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
