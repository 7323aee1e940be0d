/*
 * Binds category items to icon-and-label buttons in a RecyclerView. onCreateViewHolder inflates a
 * button layout, and its ViewHolder caches the image and text views. onBindViewHolder sets the
 * name, has Picasso load the icon from the configured image prefix, and sets a click handler. A
 * tap opens ArtListActivity for that category.
 */
package art.com.jdjdpm.part.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.art.ArtListActivity;
import art.com.jdjdpm.part.user.model.Classify;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Description
 * One top button
 */

public class TopButtonAdapter extends RecyclerView.Adapter<TopButtonAdapter.ViewHolder> {

    public Context mContext;
    public List<Classify> data;

    public TopButtonAdapter(Context mContext, List<Classify> data) {
        this.mContext = mContext;
        this.data = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Same object as itemView; the text view is looked up through it.
         */
        public View mView;
        public ImageView ivTopButton;
        public TextView tvDes;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            ivTopButton = itemView.findViewById(R.id.iv_topbtn);
            tvDes = mView.findViewById(R.id.tv_des);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.item_onetopbutton, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes the slice directly; the pager adapter limits this list to at most
        // four items.
        final Classify topButtonMain = data.get(position);

        // The label comes from the public name field, which is also sent as the activity title.
        holder.tvDes.setText(topButtonMain.name);

        // Picasso loads the image asynchronously and replaces any earlier request on the same
        // recycled ImageView, so a reused row does not show a stale icon.
        Picasso.with(mContext)
                .load(ArtConfig.IMAGE_PATH + topButtonMain.icon)
                .into(holder.ivTopButton);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity is started from mContext with no new-task flag, so mContext is
                // expected to be an Activity context.
                Intent intent = new Intent(mContext, ArtListActivity.class);
                // ArtListActivity reads the category id as the long "topicId" and its title as "name".
                intent.putExtra("topicId", Long.valueOf(topButtonMain.id));
                intent.putExtra("name", topButtonMain.name);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 items.
        return null == data ? 0 : data.size();
    }

}
