/*
 * When the select-all box changes, copies its state onto every item of the downloaded adapter and
 * redraws the rows so their checkboxes match. The activity then refreshes its buttons.
 */
package com.sun.zbook;

import android.widget.CompoundButton;

import com.sun.zbook.util.download.DownloadItem;

/**
 * Selects all or none of the downloaded list's items.
 */
final class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final DownloadedAppListActivity activity;

    SelectAllCheckListener(DownloadedAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        for (DownloadItem item : activity.adapter.getItems()) {
            item.setSelected(isChecked);
        }
        activity.adapter.notifyDataSetChanged();
        activity.refreshButtons();
    }
}
