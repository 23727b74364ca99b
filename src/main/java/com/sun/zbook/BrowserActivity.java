/*
 * Shows a web page in the app, chosen by an app id in the intent, with a button that opens the
 * download tabs for the same id. initData maps the id to an address; only 1001 has one, so any
 * other id leaves url empty. Back steps through page history before it closes the activity.
 */
package com.sun.zbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.hunter.libs.util.LogUtil;

public class BrowserActivity extends Activity implements View.OnClickListener {

    private WebView webView = null;
    private TextView titleView = null;
    private Button downloadButton = null;

    private String url = "";
    /**
     * Stays 0 unless the intent carries "key.app.id".
     */
    int appId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_browser);

        initWidgets();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it goes back in web history while there is any, and only then
        // finishes.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(webView != null && webView.canGoBack()){
                webView.goBack();
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initWidgets() {
        webView = (WebView) findViewById(R.id.webview);
        titleView = (TextView)findViewById(R.id.top_title_name);
        downloadButton = (Button)findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(this);
    }

    private void initData() {
        if(getIntent() != null && getIntent().getExtras() != null){
            appId = getIntent().getExtras().getInt("key.app.id");
            LogUtil.d("BrowserActivity", "initData appType : " + appId);
            switch (appId) {
            case 1001:
                url = "http://m.ewan.cn/channel/gamecenter/index.html?fr=10014";
                break;

            default:
                break;
            }
        }

        // 使支持JavaScript特效
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // The web client and the download listener both get this activity.
        webView.setWebViewClient(new BrowserWebClient(this));
        webView.setDownloadListener(new BrowserDownloadListener(this));
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_download:
            // The id goes under "key_app_id", which DownloadAppTabActivity reads into its static
            // appId.
            Intent intent = new Intent(this, DownloadAppTabActivity.class);
            intent.putExtra("key_app_id", appId);
            startActivity(intent);
            break;

        default:
            break;
        }
    }

}
