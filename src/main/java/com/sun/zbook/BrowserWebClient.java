/*
 * Routes every link back into the same WebView and, once a page finishes, copies the page title
 * into the host's title view.
 */
package com.sun.zbook;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Keeps every link inside BrowserActivity's WebView and shows each loaded page's title in the
 * title bar.
 */
final class BrowserWebClient extends WebViewClient {
    final BrowserActivity host;

    BrowserWebClient(BrowserActivity activity) {
        this.host = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView the URL is handled here, so the loadUrl above is the
        // only load.
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ((TextView) this.host.findViewById(R.id.top_title_name)).setText(view.getTitle());
    }
}
