/*
 * Shows a picture fetched through Picasso from a web address and, once a link is set, sends a
 * click on the image to WebUtils.toEntranceAddV4 with that link. The two setters are independent:
 * either may be called alone.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.security.CheckUtil;
import com.squareup.picasso.Picasso;

/**
 * ImageView that loads its picture from a URL (setSrc) and opens a page on click (setUrl).
 */
public class URLImageView extends ImageView {

    public URLImageView(Context context) {
        super(context);
    }

    public URLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSrc(String imageUrl) {
        // When CheckUtil.isNull accepts the address, no load starts and the current picture stays.
        if (CheckUtil.isNull(imageUrl)) {
            return;
        }
        Picasso.with(getContext()).load(imageUrl).into(this);
    }

    public void setUrl(final String url) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is checked at click time, so a listener set with no link does nothing
                // when tapped. Each call to setUrl replaces the earlier listener.
                if (!CheckUtil.isNull(url)) {
                    WebUtils.toEntranceAddV4(getContext(), 3, url);
                }
            }
        });
    }
}
