/*
 * Callback interface that asks for a download by passing its URL.
 */
package art.com.jdjdpm.utils;

public interface DownLoadListener {
    void startDownload(String downUrl);
}
