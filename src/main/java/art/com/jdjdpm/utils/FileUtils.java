/*
 * Turns an image picked by Uri into a size-limited JPEG file in the app cache.
 */
package art.com.jdjdpm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Decodes the picked image and writes it as a JPEG into the cache dir, lowering the quality
     * step by step until it fits in maxSize KB (or the lowest quality is reached). Null if the
     * image cannot be read or written.
     */
    public static File getCompressImageFile(Context context, Uri uri, int maxSize) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // decodeStream yields null for data it cannot read as an image, and that case returns
            // without writing a file.
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // The limit is in bytes, so maxSize 200 gives 204800. Quality steps 100, 90, … 10,
            // which is at most nine retries. At 10 the loop ends even if the JPEG is still larger,
            // so the file can exceed maxSize.
            while (out.size() > maxSize * 1024 && quality > 10) {
                quality -= 10;
                // Without reset, each retry would append to the previous attempt and the size
                // would only grow.
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            // The millisecond timestamp gives each call its own file name inside the cache dir.
            File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            out.writeTo(fos);
            fos.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
