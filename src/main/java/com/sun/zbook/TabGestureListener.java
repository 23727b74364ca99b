/*
 * Turns a fling on DownloadAppTabActivity into a tab switch by reusing the two tab click
 * listeners, so a fling and a tap leave the same state.
 */
package com.sun.zbook;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal fling switches the download tabs: to the left shows the downloaded tab, to the
 * right the downloading tab.
 */
final class TabGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final DownloadAppTabActivity activity;

    TabGestureListener(DownloadAppTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings with no start event, or with at least as much vertical as horizontal travel, are
        // left unhandled. E.g. start x 300, end x 100 and y change 20: horizontal travel wins and
        // x fell, so the downloaded tab shows.
        if (e1 == null || Math.abs(e2.getX() - e1.getX()) <= Math.abs(e2.getY() - e1.getY())) {
            return false;
        }
        View downloadingTab = activity.findViewById(R.id.group_downloading);
        View downloadedTab = activity.findViewById(R.id.group_downloaded);
        if (e2.getX() < e1.getX()) {
            new DownloadedTabClickListener(activity, downloadingTab, downloadedTab).onClick(downloadedTab);
        } else {
            new DownloadingTabClickListener(activity, downloadingTab, downloadedTab).onClick(downloadingTab);
        }
        return true;
    }
}
