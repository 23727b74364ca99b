package com.sun.zbook;

import android.view.View;

/**
 * Leaves the downloading list's edit mode.
 */
final class CancelClickListener2 implements View.OnClickListener {

	private final DownloadingAppListActivity activity;

	CancelClickListener2(DownloadingAppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setEditMode(false);
	}
}
