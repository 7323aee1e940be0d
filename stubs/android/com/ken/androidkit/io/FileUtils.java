// Stand-in for the private com.ken.androidkit library (not served): reads an asset file as text.
package com.ken.androidkit.io;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /** The asset's UTF-8 text, or "" when it can't be read. */
    public static String getAssetJson(Context ctx, String assetName) {
        try {
            InputStream in = ctx.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
