/*
 * Shows an artwork's detail as a list of one or two rows: a top row with a square carousel banner,
 * name, price, author, size, library number and the HTML description, and, when detail images
 * exist, a second row that is a nested list of those images. The HTML description is parsed on a
 * worker thread, where Picasso fetches each inline image synchronously. The result comes back
 * through the handler, which stores it in htmlDetail and rebinds row 0. So the first bind of row 0
 * with a non-empty detail only starts parsing, and the handler's rebind fills the views. The view
 * type equals the position, so each row gets its own layout.
 */
package art.com.jdjdpm.part.art.adpter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.art.model.ArtDetail;
import art.com.jdjdpm.part.main.adapter.BannerAdapter;
import art.com.jdjdpm.part.user.ImageListActivity;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.view.Banner;

import com.ken.androidkit.util.ViewUtil;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

public class ArtDetailAdapter extends RecyclerView.Adapter<ArtDetailAdapter.ViewHolder> {

    private Activity context;

    private ArtDetail artDetail;
    private Picasso picasso;
    private List<String> mBannerData;
    /**
     * Created without an explicit Looper, so it handles messages on the thread that builds the
     * adapter; getHtmlDetail depends on this to bring parsed text back from its worker thread to
     * where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {//富文本
                htmlDetail = (CharSequence) msg.obj;
                // The rebind finds htmlDetail set, so initTopLayout skips parsing and fills the
                // views this time.
                notifyItemChanged(0);
            }
        }
    };

    /**
     * null means the detail has not been parsed yet. initTopLayout uses this to decide whether to
     * start parsing; a parse that yields empty text counts as parsed.
     */
    private CharSequence htmlDetail = null;

    public ArtDetailAdapter(Activity context, ArtDetail artDetail) {
        this.context = context;
        this.artDetail = artDetail;
        picasso = Picasso.with(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other viewType leaves rootView null, but getItemViewType returns the position and
        // getItemCount is at most 2, so only 0 and 1 arrive here.
        View rootView = null;
        switch (viewType) {
            case 0:
                rootView = LayoutInflater.from(context).inflate(R.layout.item_art_detail, parent, false);
                break;
            case 1:
                // The image-list row is a bare nested RecyclerView built in code; its padding is
                // 20 raw pixels per side, not dp.
                rootView = new RecyclerView(context);
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
                rootView.setPadding(20, 20, 20, 20);
                rootView.setLayoutParams(layoutParams);
                break;
            default:
                break;
        }
        ViewHolder viewHolder = new ViewHolder(rootView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Dispatch is by position, matching getItemViewType, so row 0 always has the inflated
        // detail layout and row 1 the RecyclerView.
        switch (position) {
            case 0:
                initTopLayout(holder);
                break;
            case 1:
                initImageList(holder);
                break;
            default:
                break;
        }

    }

    /**
     * 图文详情页
     *
     * @param holder
     */
    private void initImageList(ViewHolder holder) {
        // The cast holds because type 1 rows are created as a RecyclerView in onCreateViewHolder.
        RecyclerView recyclerView = (RecyclerView) holder.itemView;
        // imgDetails is a comma-separated list of image names, so "a.jpg,b.jpg" gives two image
        // rows; getItemCount only adds this row when it is non-empty, so it is not null here.
        List<String> images = Arrays.asList(artDetail.getImgDetails().split(","));

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ImageAdapter imageAdapter = new ImageAdapter(context, images);
        recyclerView.setAdapter(imageAdapter);

    }

    private void initTopLayout(ViewHolder holder) {
        String detail = artDetail.getDetail();
        // With an empty detail, htmlDetail stays null and the views are filled at once with an
        // empty description; otherwise the first bind returns with the views unfilled until the
        // handler's rebind.
        if (!TextUtils.isEmpty(detail) && htmlDetail == null) {
            getHtmlDetail(detail);
            return;
        }
        Banner banner = holder.itemView.findViewById(R.id.banner);
        TextView name = holder.itemView.findViewById(R.id.tv_name);
        TextView price = holder.itemView.findViewById(R.id.tv_price);
        TextView author = holder.itemView.findViewById(R.id.tv_author);
        TextView size = holder.itemView.findViewById(R.id.tv_size);
        TextView detailView = holder.itemView.findViewById(R.id.tv_detail);
        TextView libNum = holder.itemView.findViewById(R.id.tv_lib_num);

        detailView.setText(htmlDetail == null ? "" : htmlDetail);
        // The carousel string is split on commas; the array is captured by the click listener and
        // passed whole to ImageListActivity.
        final String[] images = artDetail.getCarouselImage().split(",");
        mBannerData = Arrays.asList(images);
        banner.setDimensionRatio("H,1:1");
        banner.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                Intent intent_imgList = new Intent(context, ImageListActivity.class);
                // The listener reads the mBannerData field at click time, and indexOf gives the
                // clicked image's index; if a name repeats, the first occurrence's index is sent.
                intent_imgList.putExtra("position", mBannerData.indexOf(item));
                intent_imgList.putExtra("images", images);
                context.startActivity(intent_imgList);
            }
        });
        banner.setData(mBannerData);
        name.setText(artDetail.getName());
        // The selling price is turned into a double before AppUtils.doubleToString formats it.
        price.setText("单价 ￥" + AppUtils.doubleToString(artDetail.getSellingPrice().doubleValue()));
        author.setText(String.format("作者 %s", artDetail.getAuthor()));
        size.setText(String.format("规格 %s", artDetail.getSize()));
        libNum.setText(String.format("库号 %s", artDetail.getLibraryNumber()));
    }

    /**
     * Html.fromHtml calls the image getter once per image tag, and Picasso's get() loads
     * synchronously, which Picasso refuses on the main thread; this is why the parse runs on a new
     * thread.
     */
    private void getHtmlDetail(final String detail) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Html.ImageGetter imgGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable = null;
                        try {
                            Bitmap bitmap = picasso.load(source).get();
                            drawable = new BitmapDrawable(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed load gives null for that image only; the rest of the text
                            // is still parsed.
                            return null;
                        }
                        // Each image is drawn at the screen width less 16dp, and its height comes
                        // from AppUtils.recomputeHeight given that width and the bitmap's
                        // intrinsic height and width.
                        int screenWidth
                                = ViewUtil.getWIDTH_PIXELS(context) - ViewUtil.dip2px(context, 16);
                        drawable.setBounds(0, 0, screenWidth, AppUtils.recomputeHeight
                                (screenWidth, drawable.getIntrinsicHeight(),
                                        drawable.getIntrinsicWidth()));
                        return drawable;
                    }
                };
                Spanned spanned = Html.fromHtml(detail, imgGetter, null);
                Message message = Message.obtain();
                // what = 1 is the code the handler checks before reading obj as the parsed text.
                message.what = 1;
                message.obj = spanned;
                handler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        // The image-list row follows only when there are detail images.
        int size = 1;
        if (!TextUtils.isEmpty(artDetail.getImgDetails())) {
            size = 2;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Position doubles as the view type, so the top row and the image-list row never share
        // recycled holders.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
