/*
 * Turns edit mode on in the DownloadingAppListActivity it was built with, for a click on any view
 * it is set on.
 */
package com.sun.zbook;

import android.view.View;

/**
 * Enters the downloading list's edit mode, where items are selected for deletion.
 */
final class DownloadingClearClickListener implements View.OnClickListener {

	private final DownloadingAppListActivity activity;

	DownloadingClearClickListener(DownloadingAppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setEditMode(true);
	}
}
