/*
 * Hosts two child activity tabs, downloading and downloaded, with clickable headers, a back button
 * and a gesture detector over all touches. The app id from the intent is kept in the static appId,
 * which DownloadedAppListActivity reads to filter its list. The first tab shown follows the
 * "key.show.tag" request, otherwise whether any download is in progress.
 */
package com.sun.zbook;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import com.sun.zbook.util.download.DownloadManager;

public class DownloadAppTabActivity extends TabActivity {

    /**
     * Static, so code outside this instance can switch tabs.
     */
    static TabHost tabHost;
    private GestureDetector gestureDetector;
    /**
     * Set again on each onCreate from "key_app_id" (default 0) and read by the downloaded list
     * when it loads.
     */
    public static int appId = 0;

    private boolean gestureEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_download_app_tab);
        View downloadingTab = findViewById(R.id.group_downloading);
        View downloadedTab = findViewById(R.id.group_downloaded);

        downloadingTab.setOnClickListener(new DownloadingTabClickListener(this, downloadingTab,
                downloadedTab));
        downloadedTab.setOnClickListener(new DownloadedTabClickListener(this, downloadingTab,
                downloadedTab));
        findViewById(R.id.back_btn).setOnClickListener(new TabBackClickListener(this));
        tabHost = getTabHost();

        // Stays "" without an intent; getStringExtra may return null, which TextUtils.isEmpty
        // accepts.
        String which = "";
        if (getIntent() != null) {
            which = getIntent().getStringExtra("key.show.tag");
            appId = getIntent().getIntExtra("key_app_id", 0);
        }

        Intent intent = new Intent().setClass(this, DownloadingAppListActivity.class);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("downloadinglist").setIndicator("")
                .setContent(intent);
        tabHost.addTab(tabSpec);

        intent = new Intent().setClass(this, DownloadedAppListActivity.class);
        tabSpec = tabHost.newTabSpec("downloadedlist").setIndicator("").setContent(intent);
        tabHost.addTab(tabSpec);

        // An explicit "downloadedlist" request wins; otherwise zero downloads in progress also
        // opens the downloaded tab; only active downloads open the downloading tab. The header
        // selection is kept in step with the tab.
        if (!TextUtils.isEmpty(which) && which.equals("downloadedlist")) {
            tabHost.setCurrentTabByTag("downloadedlist");
            downloadingTab.setSelected(false);
            downloadedTab.setSelected(true);
        } else if (DownloadManager.getInstance(getApplicationContext()).getDownloadingCount() <= 0) {
            tabHost.setCurrentTabByTag("downloadedlist");
            downloadingTab.setSelected(false);
            downloadedTab.setSelected(true);
        } else {
            tabHost.setCurrentTabByTag("downloadinglist");
            downloadingTab.setSelected(true);
            downloadedTab.setSelected(false);
        }

        // The detector is created only after the tabs exist, and touches before that skip it.
        gestureEnabled = true;
        gestureDetector = new GestureDetector(this, new TabGestureListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only observes each touch; the event is still dispatched normally.
        if (gestureEnabled && gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back closes the whole tab activity; the downloaded list forwards its back press here through
     * getParent.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
