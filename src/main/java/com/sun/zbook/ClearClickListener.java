/*
 * Turns edit mode on in the DownloadedAppListActivity it was built with, for a click on any view
 * this listener is set on.
 */
package com.sun.zbook;

import android.view.View;

/**
 * Enters the downloaded list's edit mode, where items are selected for deletion.
 */
final class ClearClickListener implements View.OnClickListener {

    private final DownloadedAppListActivity activity;

    ClearClickListener(DownloadedAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateEditMode(true);
    }
}
