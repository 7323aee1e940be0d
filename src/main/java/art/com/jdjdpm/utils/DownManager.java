/*
 * Drives the system DownloadManager for downloads and installs. download first removes every
 * completed entry through delAllFile, then queues the URL into the public Downloads folder with a
 * completion notification. queryDownloadStatus later looks a request up by id; when the request
 * has succeeded, it passes the file's content URI to openFile, which launches a view intent typed
 * as an APK package.
 */
package art.com.jdjdpm.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

public class DownManager {



    public
    static void download(Context context, String url) {
        // Only URLs starting with http, which includes https, are queued; anything else returns
        // silently.
        if (null == url || !url.startsWith("http"))
            return;
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
        // Finished downloads are cleared before the new request is queued.
        delAllFile(downloadManager);
        Uri mUri = Uri.parse(url);
        DownloadManager.Request mRequest = new DownloadManager.Request(mUri);
        // The download may use mobile data and Wi-Fi, but not while roaming.
        mRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        mRequest.setAllowedOverRoaming(false);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type comes from the URL's extension and is null when the extension is unknown.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        mRequest.setMimeType(mimeString);
        mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        mRequest.setVisibleInDownloadsUi(true);
        mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "");
        mRequest.setTitle("");
        downloadManager.enqueue(mRequest);
    }


    static
    void openFile(Context context, String url) {
        AppUtils.myLog("OpenFile" + url);
        Intent openFile = new Intent();
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving activity read a content URI, and
        // NEW_TASK is needed when the context is not an activity.
        openFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        openFile.setAction(Intent.ACTION_VIEW);
        openFile.setDataAndType(Uri.parse(url), "application/vnd.android.package-archive");
        context.startActivity(openFile);
    }

    static
    void delAllFile(DownloadManager dm) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        Cursor c = dm.query(query);
        while (c.moveToNext()) {
            dm.remove(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
            String url = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            if (null != url) {
                url = url.replace("file://", "");
            }
            AppUtils.deleteF(url);
        }
    }

    public
    static void queryDownloadStatus(Context context, Long ReqId) {
        DownloadManager dm = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(ReqId);
        Cursor c = dm.query(query);
        // An unknown id gives an empty cursor, so nothing happens apart from closing it.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    AppUtils.myLog("down:STATUS_PAUSED");
                case DownloadManager.STATUS_PENDING:
                    AppUtils.myLog("down:STATUS_PENDING");
                case DownloadManager.STATUS_RUNNING:
                    AppUtils.myLog("down:STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    String url = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    AppUtils.myLog("" + url);
                    openFile(context, String.valueOf(dm.getUriForDownloadedFile(ReqId)));
                    break;
                case DownloadManager.STATUS_FAILED:
                    AppUtils.myLog("down:STATUS_FAILED");
                    // The failed request is removed from the manager.
                    dm.remove(ReqId, 0L);
                    break;
                default:
                    break;
            }
        }
        c.close();
    }

}
