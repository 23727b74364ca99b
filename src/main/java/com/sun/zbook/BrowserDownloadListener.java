/*
 * When the WebView in BrowserActivity meets a download, this derives a file name and starts the
 * download through the app's own DownloadManager singleton.
 */
package com.sun.zbook;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.sun.zbook.util.download.DownloadManager;

/**
 * Hands a download link met in BrowserActivity to the app downloads, under the page's app id.
 */
final class BrowserDownloadListener implements DownloadListener {
    final BrowserActivity host;

    BrowserDownloadListener(BrowserActivity activity) {
        this.host = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        // The name comes from the Content-Disposition header if there is one, otherwise from the
        // URL and the mime type.
        String name = URLUtil.guessFileName(url, contentDisposition, mimetype);
        // The id is passed as text, e.g. appId 42 gives "42".
        DownloadManager.getInstance(this.host).startDownload(url, String.valueOf(this.host.appId), name);
    }
}
