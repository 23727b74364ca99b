/*
 * Turns edit mode off on the DownloadedAppListActivity it was built with, whichever view is
 * clicked.
 */
package com.sun.zbook;

import android.view.View;

/**
 * Leaves the downloaded list's edit mode.
 */
final class CancelClickListener implements View.OnClickListener {

    private final DownloadedAppListActivity activity;

    CancelClickListener(DownloadedAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateEditMode(false);
    }
}
