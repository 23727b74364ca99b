/*
 * On any broadcast, requeries the cursor behind the downloading adapter so the rows match the
 * stored downloads, then lets the activity update its list state.
 */
package com.sun.zbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the downloading list when a download ends.
 */
final class DownloadFinishedReceiver extends BroadcastReceiver {

	private final DownloadingAppListActivity activity;

	DownloadFinishedReceiver(DownloadingAppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.adapter.getCursor().requery();
		activity.updateListState();
	}
}
