/*
 * Works on the activity's adapter in a fixed order: delete first, then leave edit mode, then
 * reload so the list shows only what remains.
 */
package com.sun.zbook;

import android.view.View;

/**
 * Deletes the selected downloaded items, leaves edit mode and reloads the list.
 */
final class DeleteClickListener implements View.OnClickListener {

    private final DownloadedAppListActivity activity;

    DeleteClickListener(DownloadedAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adapter.deleteSelected();
        activity.updateEditMode(false);
        activity.loadDownloadedData();
    }
}
