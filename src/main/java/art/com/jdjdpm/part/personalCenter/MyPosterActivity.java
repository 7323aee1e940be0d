/*
 * Displays the poster image named by the "poster_link" intent extra, which Picasso loads from
 * ArtConfig.IMAGE_PATH followed by that link. A long press on the image opens an ImageShareDialog
 * for the same link.
 */
package art.com.jdjdpm.part.personalCenter;

import android.view.View;
import android.widget.ImageView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.view.ImageShareDialog;

import com.ken.androidkit.util.ViewUtil;
import com.squareup.picasso.Picasso;

public class MyPosterActivity extends BaseActivity implements View.OnLongClickListener {

    private ImageView ivPoster;
    private String poster_link;

    @Override
    public void initView() {
        ivPoster = findViewById(R.id.iv_poster);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("我的二维码海报");
        poster_link = getIntent().getStringExtra("poster_link");

        int wp = ViewUtil.getWIDTH_PIXELS(this);
        ivPoster.setMaxWidth(wp);
        // The width is capped at the screen width and the height at five times that, so 1080 px
        // gives 5400. adjustViewBounds lets the view keep the image's aspect ratio within those
        // caps.
        ivPoster.setMaxHeight(wp * 5);
        ivPoster.setAdjustViewBounds(true);
        Picasso.with(this).load(ArtConfig.IMAGE_PATH + poster_link).into(ivPoster);
    }

    @Override
    public void initEvent() {
        ivPoster.setOnLongClickListener(this);

        AppUtils.onEvent("posters");
    }

    @Override
    public boolean onLongClick(View view) {
        ImageShareDialog.Builder builder = new ImageShareDialog.Builder(this);
        // The dialog receives the link as it arrived, not the IMAGE_PATH-prefixed address used for
        // display.
        builder.setImagePath(poster_link);
        builder.create().show();
        // Returning false leaves the long click unconsumed.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_poster;
    }
}
