/*
 * Downloads one URL into a cache file on a background thread, optionally showing a dialog with a
 * percentage, and reports the saved path or null to a listener. The constructor builds the dialog
 * and onPreExecute shows it. doInBackground reuses an existing non-empty cache file or connects
 * and copies the response, onProgressUpdate writes the percentage into the dialog text, and
 * onPostExecute closes the dialog and calls the listener. Cancelling the dialog cancels the task.
 */
package art.com.jdjdpm.utils.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.utils.AppUtils;

import com.ken.androidkit.util.ui.ActivityUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownFileShowProgress extends AsyncTask<String, Integer, Object> {

    private Dialog pdialog;
    /**
     * Bytes read so far and the expected total, kept as fields so progress can be computed across
     * read iterations.
     */
    private int curLen = 0;
    private long totaLength = 0;
    private Activity activity;
    boolean ishowProgerss;
    private DownFileInterface resultListener;

    /**
     * With isShowProgress false no dialog is created, and every later dialog use is guarded by the
     * same flag.
     */
    public DownFileShowProgress(Activity activity, boolean isShowProgress) {
        this.activity = activity;
        ishowProgerss = isShowProgress;

        if (isShowProgress)
            showProgressDialog();
    }

    TextView textView = null;

    public void setResultListener(DownFileInterface resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    protected void onPreExecute() {
        if (ishowProgerss)
            pdialog.show();
    }

    @Override
    protected Object doInBackground(String... params) {

        // The cache name is AppUtils.md5Digest of the URL placed under the AppUtils.getSDCARD
        // directory, so the same URL maps to the same file.
        File file = new File(AppUtils.getSDCARD(activity) + AppUtils.md5Digest(params[0]));

        // A zero-length file counts as missing and is downloaded again.
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }

        // createCon returns null when opening fails; loadFile then throws inside its try block and
        // reports false, so the task yields null.
        HttpURLConnection conn = createCon(params[0], AppUtils.md5Digest(params[0]));
        Boolean isTrue = loadFile(AppUtils.md5Digest(params[0]), conn);
        if (isTrue) {
            return file.getAbsolutePath();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (textView != null) {
            textView.setText(values[0] + "%");
        }
    }

    @Override
    protected void onPostExecute(Object s) {
        if (ishowProgerss) {
            pdialog.dismiss();
        }
        if (resultListener != null) {
            // Receives the absolute path String on success and null on failure; after cancellation
            // this method is not called, so the listener hears nothing.
            resultListener.OnResultListener(s);
        }
    }

    public interface DownFileInterface {
        void OnResultListener(Object object);
    }


    private void showProgressDialog() {
        pdialog = new Dialog(activity, R.style.progress_dialog);
        pdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View root = ActivityUtil.getInflater(activity, R.layout.load_diglog);

        textView = root.findViewById(R.id.progress_txt);

        pdialog.setContentView(root);

        // 返回键是否有效
        pdialog.setCancelable(true); // 设置可以通过点击BACK取消
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // 监听Key事件被传递给dialog
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.cancel();
                }
                // Returning true consumes every key event; Back cancels the dialog only on its
                // release.
                return true;
            }
        });

        pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancels the AsyncTask with interruption, which makes AsyncTask skip
                // onPostExecute.
                DownFileShowProgress.this.cancel(true);
                pdialog.dismiss();
            }
        });
    }

    private HttpURLConnection createCon(String urlPath, String fileName) {
        URL url = null;// 根据地址创建URL对象
        HttpURLConnection urlConn = null;
        try {
            url = new URL(urlPath);
            urlConn = (HttpURLConnection) url.openConnection();// 根据URL生成HttpURLConnection对象
            urlConn.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return urlConn;
    }

    private Boolean loadFile(String fileName, HttpURLConnection urlConn) {
        Boolean isSuccessful = true;

        InputStream is = null;
        BufferedInputStream bis = null;// 采用数据流形式读取

        try {
            if (urlConn.getResponseCode() == 200) {// 服务器返回成功响应码

                // getContentLength is -1 when the server gives no length, which keeps totaLength
                // non-positive and turns off the percentage updates below.
                totaLength += urlConn.getContentLength();// 取数据总长度

                is = urlConn.getInputStream();// 取返回数据

                File file = new File(AppUtils.getSDCARD(activity));
                if (!file.exists()) {
                    file.mkdirs();
                }
                file = new File(AppUtils.getSDCARD(activity) + fileName);
                if (!file.exists()) {
                    file.createNewFile();
                }


                bis = new BufferedInputStream(is);

                int length = -1;
                byte[] tmp = new byte[1024 * 4];
                // The whole body is collected in memory first and written to the file in one go
                // only after the stream ends.
                ByteArrayOutputStream baos = new ByteArrayOutputStream(1024 * 10);
                while ((length = bis.read(tmp)) != -1) {
                    curLen += length;
                    if (totaLength > 0) {
                        // Example: 2048 bytes read of 8192 gives (2048 / 8192) * 100 = 25.
                        publishProgress((int) (((float) curLen / (float) totaLength) * 100));
                    }

                    baos.write(tmp, 0, length);

                }
                baos.flush();
                baos.close();
                byte[] data = baos.toByteArray();

                FileOutputStream fos = new FileOutputStream(file);
                fos.write(data);
                fos.flush();
                fos.close();

            } else {
                isSuccessful = false;
            }
        } catch (Exception e) {
            isSuccessful = false;
            e.printStackTrace();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        return isSuccessful;
    }
}
