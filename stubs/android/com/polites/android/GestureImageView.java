// Stand-in for gesture-imageview (not served): a plain ImageView without pinch zoom or pan.
package com.polites.android;

import android.content.Context;
import android.widget.ImageView;

/**
 * Only the Context constructor exists here, so XML layouts cannot inflate it as they can the
 * library's class.
 */
public class GestureImageView extends ImageView {
    public GestureImageView(Context context) {
        super(context);
    }
}
