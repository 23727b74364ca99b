/*
 * Turns edit mode off on the DownloadingAppListActivity it was built with, whichever view is
 * clicked.
 */
package com.sun.zbook;

import android.view.View;

/**
 * Leaves the downloading list's edit mode.
 */
final class DownloadingCancelClickListener implements View.OnClickListener {

	private final DownloadingAppListActivity activity;

	DownloadingCancelClickListener(DownloadingAppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setEditMode(false);
	}
}
