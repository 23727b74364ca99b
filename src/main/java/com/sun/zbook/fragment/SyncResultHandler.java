/*
 * Main-thread handler that dismisses the progress indicator and shows a toast chosen by message
 * code: 1 for success, 2 for failure, 3 for nothing to sync. Any other code still dismisses
 * progress and shows an empty toast.
 */
package com.sun.zbook.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sun.zbook.R;
import com.sun.zbook.storage.ProgressUtil;

final class SyncResultHandler extends Handler {

	/**
	 * Its context field supplies both the toast strings and the toast's context.
	 */
	final ShelfSync owner;

	SyncResultHandler(ShelfSync owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		ProgressUtil.dismissProgress();
		String toastText = "";
		switch (msg.what) {
		case 1:
			toastText = owner.context
					.getString(R.string.toast_hint_bs_sync_success);
			break;
		case 2:
			toastText = owner.context
					.getString(R.string.toast_hint_bs_sync_failed);
			break;
		case 3:
			toastText = owner.context
					.getString(R.string.toast_hint_no_data_sync_bs);
			break;
		}
		Toast.makeText(owner.context, toastText, Toast.LENGTH_SHORT).show();
	}
}
