/*
 * Lists Subchain entries with a round avatar, a name and an optional title; on tap it hands the
 * entry's id, as a string, to an optional listener. Avatar images load through Picasso from
 * ArtConfig.IMAGE_PATH joined with getHeadportrait().
 */
package art.com.jdjdpm.part.integralShop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.main.model.Subchain;
import art.com.jdjdpm.view.MyRoundImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SubchainAdapter extends RecyclerView.Adapter<SubchainAdapter.ViewHolder> {

    private List<Subchain> mData;
    private Context mContext;

    public SubchainAdapter(Context mContext, List<Subchain> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_subchain_list, parent, false);
        final ViewHolder holder = new ViewHolder(view);



        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // Declared final so the click listener below can capture this entry and read its id.
        final Subchain data = mData.get(position);


        Picasso.with(mContext).load(ArtConfig.IMAGE_PATH+data.getHeadportrait()).into(holder.ivImg);

        holder.tvName.setText(data.getName());//名称

        // An empty or null title hides the description with INVISIBLE rather than GONE, so the row
        // keeps its height. The else branch must set VISIBLE again because a recycled holder may
        // have been hidden.
        if (TextUtils.isEmpty(data.getTitle())){
            holder.tvDes.setVisibility(View.INVISIBLE);
        }else {
            holder.tvDes.setVisibility(View.VISIBLE);
            holder.tvDes.setText(data.getTitle());

        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null ){
                    // The id becomes a string by concatenation; for example, id 42 is passed as
                    // "42".
                    onItemClickListener.onItemClick(data.getId()+"");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData != null?mData.size():0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private MyRoundImageView ivImg;
        private TextView tvName;
        private TextView tvDes;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.img);
            tvName = itemView.findViewById(R.id.name);
            tvDes = itemView.findViewById(R.id.des);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null until set; taps do nothing while it is null.
     */
    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        void onItemClick(String id);
    }

}
