package com.sun.zbook;

import android.view.View;

/**
 * Deletes the selected downloading items, unselects them in the activity and leaves edit mode.
 */
final class DeleteClickListener2 implements View.OnClickListener {

	private final DownloadingAppListActivity activity;

	DeleteClickListener2(DownloadingAppListActivity activity) {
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
