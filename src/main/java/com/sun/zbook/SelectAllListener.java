/*
 * Sets the select-all state on every item of the downloading adapter, reports each item's id and
 * new state to the activity, and then redraws the rows.
 */
package com.sun.zbook;

import android.widget.CompoundButton;

import com.sun.zbook.util.download.DownloadItem;

import java.util.List;

/**
 * Selects all or none of the downloading list's items, each reported to the activity.
 */
final class SelectAllListener implements CompoundButton.OnCheckedChangeListener {

	private final DownloadingAppListActivity activity;

	SelectAllListener(DownloadingAppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		List<DownloadItem> items = activity.adapter.getItems();
		for (DownloadItem item : items) {
			item.setSelected(isChecked);
		}
		// All items are set before the first report, so the activity never sees a half-changed
		// list.
		for (DownloadItem item : items) {
			activity.onItemChanged(item.id, isChecked);
		}
		activity.adapter.notifyDataSetChanged();
	}
}
