/*
 * Switches the DownloadAppTabActivity's TabHost to the tab tagged downloadinglist and flips the
 * selected state of the two tab views. TabGestureListener also calls it directly for a right
 * fling.
 */
package com.sun.zbook;

import android.view.View;

/**
 * Shows the downloading tab and marks its tab view selected.
 */
final class DownloadingTabClickListener implements View.OnClickListener {

    private final DownloadAppTabActivity activity;
    private final View downloadingTab;
    private final View downloadedTab;

    DownloadingTabClickListener(DownloadAppTabActivity activity, View downloadingTab, View downloadedTab) {
        this.activity = activity;
        this.downloadingTab = downloadingTab;
        this.downloadedTab = downloadedTab;
    }

    @Override
    public void onClick(View v) {
        // The tag must match the one the tab was added under; afterwards exactly one of the two
        // tab views is marked selected.
        activity.getTabHost().setCurrentTabByTag("downloadinglist");
        downloadingTab.setSelected(true);
        downloadedTab.setSelected(false);
    }
}
