package com.sun.zbook;

import android.view.View;

/**
 * Enters the downloading list's edit mode, where items are selected for deletion.
 */
final class ClearClickListener2 implements View.OnClickListener {

	private final DownloadingAppListActivity activity;

	ClearClickListener2(DownloadingAppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setEditMode(true);
	}
}
