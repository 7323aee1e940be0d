/*
 * Lists notices as RecyclerView rows that show a title and a creation date. onCreateViewHolder
 * inflates a row, and its ViewHolder looks up both TextViews once. Binding then only sets the text
 * and a click listener. A tap opens the notice's detail page through WebUtils, using the notice
 * id.
 */
package art.com.jdjdpm.part.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.main.model.Notice;
import art.com.jdjdpm.web.WebUtils;

import java.util.List;

/**
 * Description
 * 新闻列表adapter
 */

public class NoticeRVListAdapter extends RecyclerView.Adapter<NoticeRVListAdapter.ViewHolder> {


    public List<Notice> mData;
    public Context mContext;


    /**
     * The list comes before the context here, which is the opposite order from NoticeListAdapter.
     */
    public NoticeRVListAdapter(List<Notice> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.item_notice_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes the list directly, with no wrap-around as in the pager adapters.
        final Notice notice = mData.get(position);
        holder.tvTitle.setText(notice.getTitle());
        holder.tvTime.setText(notice.getCreateDate());
        // A new listener is set on every bind because holders are recycled, and capturing the
        // final notice makes each tap use the row's current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebUtils.toEntranceAddV4(mContext, 3, "http://portal.example/news/HMNewsDetail.do?id=" + notice.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows rather than failing.
        return null != mData ? mData.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found once per inflated row, so binding does not search the view tree again.
         */
        private TextView tvTime, tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);

        }
    }

}
