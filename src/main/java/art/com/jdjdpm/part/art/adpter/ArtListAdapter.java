/*
 * Binds a list of artworks into rows showing image, name, price and a status badge. Tapping a row
 * does not open anything directly: it asks UserPresenter to check login with the artwork id. The
 * adapter registers itself as that presenter's ICheckLoginView, and onCheckLoginResult opens
 * ArtDetailActivity on success or toasts the message otherwise. The type given to the constructor
 * decides which badge each status gets.
 */
package art.com.jdjdpm.part.art.adpter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.art.ArtDetailActivity;
import art.com.jdjdpm.part.art.model.ArtForListBean;
import art.com.jdjdpm.part.user.UserPresenter;
import art.com.jdjdpm.part.user.iview.ICheckLoginView;
import art.com.jdjdpm.part.user.model.CheckLoginModel;
import art.com.jdjdpm.utils.AppUtils;

import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ArtListAdapter extends RecyclerView.Adapter<ArtListAdapter.ViewHolder> implements ICheckLoginView {
    public List<ArtForListBean> data;
    public Activity mContext;
    private int type;
    public UserPresenter userPresenter;

    public ArtListAdapter(List<ArtForListBean> data, Activity context, int type) {
        this.data = data;
        this.mContext = context;
        this.type = type;
        // Registration happens at construction so every checkLogin started from a row click
        // reports back to onCheckLoginResult.
        userPresenter = new UserPresenter(context);
        userPresenter.registCheckLoginView(this);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_art, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ArtForListBean art = data.get(position);
        // The image URL is ArtConfig.IMAGE_PATH followed by the item's image name.
        Picasso.with(mContext).load(ArtConfig.IMAGE_PATH + art.image).into(holder.ivImg);
        holder.tvTitle.setText(art.name);
        holder.tvPrice.setText("￥" + AppUtils.fomatPrice(art.getSelling_Price().doubleValue()));
        int sta = art.getStatus();
        int imageId = -1;
        // Badge table: type 1 with status 1, or type 2 with status 2, shows the "ed" badge; type 2
        // with status 1 shows the "ing" badge; anything else, such as type 1 with status 2, hides
        // it.
        if ((type == 1 && sta == 1) || (type == 2 && sta == 2)) {
            imageId = R.mipmap.art_status_ed;
        } else if (type == 2 && sta == 1) {
            imageId = R.mipmap.art_status_ing;
        }
        // Visibility is set on every bind because rows are recycled and would otherwise keep the
        // previous item's badge.
        if (imageId == -1) {
            holder.ivImgSta.setVisibility(View.GONE);
        } else {
            holder.ivImgSta.setVisibility(View.VISIBLE);
            holder.ivImgSta.setImageDrawable(mContext.getResources().getDrawable(imageId));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View v) {
                // Only the login check starts here; the detail screen opens later from
                // onCheckLoginResult.
                userPresenter.checkLogin(art.id.toString());
            }
        });
    }

    private void openDetailActivity(Long id) {
        AppUtils.onEvent("GoodDetails_Click");
        Intent intentToDetail = new Intent(mContext, ArtDetailActivity.class);
        intentToDetail.putExtra("id", id);
        // Request code 1 sends the result to the hosting activity's onActivityResult.
        mContext.startActivityForResult(intentToDetail, 1);
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public void onCheckLoginResult(CheckLoginModel checkLoginModel) {
        // A result of 1 means success.
        if (checkLoginModel.result == 1) {   //成功
            // jumpUrl is parsed as the artwork id, so it must hold a decimal number or
            // Long.valueOf throws NumberFormatException.
            openDetailActivity(Long.valueOf(checkLoginModel.jumpUrl));
        } else {
            ActivityUtil.toast(mContext, checkLoginModel.message);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivImg;
        public TextView tvTitle;
        public TextView tvPrice;
        public ImageView ivImgSta;
        public TextView tvSend;

        public TextView tvTime;
        public View view;

        public ViewHolder(View itemView) {
            super(itemView);
            // Only the image, title, price and badge views are looked up from the row layout.
            ivImg = itemView.findViewById(R.id.img);
            tvTitle = itemView.findViewById(R.id.title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            ivImgSta = itemView.findViewById(R.id.img_sta);
        }
    }
}
