// Stand-in for the private com.ken.androidkit library (not served): image loader settings; the app loads no image through it.
package com.ken.androidkit.bitmap;

import android.content.Context;

public class ImageFetcher {
    public ImageFetcher(Context context, int imageSize) {
    }

    public void setLoadingImage(int resId) {
    }
}
