/*
 * Deletes through the adapter, which returns the ids it deleted. Each id is reported to the
 * activity as unselected before edit mode ends and the list state is updated.
 */
package com.sun.zbook;

import android.view.View;

/**
 * Deletes the selected downloading items, unselects them in the activity and leaves edit mode.
 */
final class DownloadingDeleteClickListener implements View.OnClickListener {

	private final DownloadingAppListActivity activity;

	DownloadingDeleteClickListener(DownloadingAppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (long id : activity.adapter.deleteSelected()) {
			activity.onItemChanged(id, false);
		}
		activity.setEditMode(false);
		activity.updateListState();
	}
}
