/*
 * Handles the server reply to a bookshelf import. ShelfSync.parseImport turns the result into a
 * count: negative means failure, zero means nothing to sync, and positive means success, each with
 * its own toast. onSuccess always sends a refresh-bookshelf broadcast at the end, whatever the
 * count. onError only dismisses progress and shows the failure toast.
 */
package com.sun.zbook.fragment;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.hunter.libs.util.LogUtil;
import com.sun.zbook.R;
import com.sun.zbook.fetch.Request;
import com.sun.zbook.storage.ProgressUtil;

/**
 * 从服务器取回书架的数据结果监听
 * 
 */
final class ImportBookshelfResultListener implements Request.Listener {

	final ImportBookshelfTask owner;

	private final boolean showToast;

	private final Context context;

	ImportBookshelfResultListener(ImportBookshelfTask owner, Context context) {
		this.owner = owner;
		this.showToast = true;
		this.context = context;
	}

	@Override
	public final void onSuccess(Request request) {
		String result = null;
		// Starts at -1 so that a null request or result is reported as a failure.
		int count = -1;
		if (request == null || request.result == null) {
			result = null;
		} else {
			result = request.result.toString();
			LogUtil.d(
					"BookShelfSyncManager -> mGetBookshelfDataTaskListener outObject : "
							+ result);
			count = ShelfSync.parseImport(request.result);
		}
		if (showToast) {
			ProgressUtil.dismissProgress();
		}
		if (count >= 0) {
			if (showToast) {
				if (count == 0) {
					Toast.makeText(context,
							context.getString(R.string.toast_hint_no_data_sync_bs),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context,
							context.getString(R.string.toast_hint_bs_sync_success),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			if (showToast) {
				Toast.makeText(context,
						context.getString(R.string.toast_hint_bs_sync_failed),
						Toast.LENGTH_SHORT).show();
			}
		}

		// Sent on every successful HTTP reply, even when parsing gave a negative count, so
		// receivers refresh after each import attempt that reached the server.
		context.sendBroadcast(new Intent("com.sun.zbook.action.REFRESH_BOOKSHELF"));
	}

	@Override
	public final void onError(Request request) {
		if (showToast) {
			ProgressUtil.dismissProgress();
			Toast.makeText(context,
					context.getString(R.string.toast_hint_bs_sync_failed),
					Toast.LENGTH_SHORT).show();
		}
	}
}
