/*
 * Update download run as a bound service. onBind records the URL, but the download thread starts
 * only on the first setOnProgressListener call. So a client must bind, then set a listener, before
 * anything happens. The worker streams the response into update.apk in the cache dir and posts
 * whole-percent progress through a main-looper Handler. On success it posts the install, then a
 * final progress of 1.
 */
package art.com.jdjdpm.utils.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import art.com.jdjdpm.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bound service that downloads the new APK given as extra "download_url" on a background thread,
 * reports progress (0..1) on the main thread and then opens the installer.
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";

    private final DownloadBinder binder = new DownloadBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnProgressListener onProgressListener;
    private String downloadUrl;
    /**
     * Set on the first listener, so replacing the listener never starts a second thread. It is
     * never reset, so each service instance downloads once.
     */
    private boolean started;

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    public interface OnProgressListener {
        void onProgress(float progress);
    }

    /**
     * The download starts once a listener is there to hear its progress and its end.
     */
    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        if (!started) {
            started = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(downloadUrl);
                }
            }).start();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Read before the binder is handed out, so the URL is in place when setOnProgressListener
        // starts the thread. A missing extra leaves null, which new URL rejects with a
        // MalformedURLException that is caught and logged.
        downloadUrl = intent.getStringExtra("download_url");
        return binder;
    }

    private void download(String downloadUrl) {
        File apk = new File(getCacheDir(), "update.apk");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // This is -1 when the server sends no length, and then no progress is posted until the
            // final 1.
            long total = conn.getContentLength();
            // Try-with-resources closes both streams before the install is posted, so the APK file
            // is complete by then.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        // Long arithmetic avoids overflow: 5,000,000 of 20,000,000 bytes gives 25,
                        // posted as 0.25. Posting only on a change caps the messages at 100,
                        // however many buffers are read.
                        int percent = (int) (done * 100 / total);
                        // 100 % is reported once, after the file is complete.
                        if (percent != lastPercent && percent < 100) {
                            lastPercent = percent;
                            postProgress(percent / 100f);
                        }
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + downloadUrl, e);
            // On failure the partial file stays, and the listener gets no further call.
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        final Uri data = Uri.fromFile(apk);
        // Install and the final progress both run on the main thread, install first.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.installApk(DownloadService.this, data);
                // The listener is read when this runs, so the one set most recently receives the
                // end.
                if (onProgressListener != null) {
                    onProgressListener.onProgress(1);
                }
            }
        });
    }

    private void postProgress(final float progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onProgressListener != null) {
                    onProgressListener.onProgress(progress);
                }
            }
        });
    }
}
