/*
 * Handles the server reply to a bookshelf export. A JSON body whose ret_code is the string "0"
 * counts as success and gets the success toast. Anything else gets the failure toast, including a
 * null request or result, unparsable JSON, another code, or a network error. showToast is fixed to
 * true in the constructor, so progress is always dismissed and a toast always shown.
 */
package com.sun.zbook.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.hunter.libs.util.LogUtil;
import com.sun.zbook.R;
import com.sun.zbook.fetch.Request;
import com.sun.zbook.storage.ProgressUtil;

import org.json.JSONObject;

/**
 * 同步书架到服务器的数据结果监听
 * 
 */
final class ExportBookshelfResultListener implements Request.Listener {

	final ExportBookshelfTask owner;

	private final boolean showToast;

	private final Context context;

	ExportBookshelfResultListener(ExportBookshelfTask owner, Context activity) {
		this.owner = owner;
		this.showToast = true;
		this.context = activity;
	}

	@Override
	public final void onSuccess(Request request) {
		if (showToast) {
			ProgressUtil.dismissProgress();
		}
		String result = null;
		if (request != null && request.result != null) {
			result = request.result.toString();
			LogUtil.d(
					"BookShelfSyncManager -> mUploadBookshelfTaskListener -> onResult : "
							+ result);

			boolean isResultOK = false;
			try {
				// A parse error is printed and leaves isResultOK false, so it falls through to the
				// failure toast.
				JSONObject jo = new JSONObject(result);
				String resultCode = jo.optString("ret_code");
				if (!TextUtils.isEmpty(resultCode) && resultCode.equals("0")) {
					isResultOK = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (isResultOK) {
				if (showToast) {
					Toast.makeText(context,
							context.getString(R.string.toast_hint_bs_sync_success), Toast.LENGTH_SHORT).show();
				}
				// Returning here keeps the failure toast below from also appearing.
				return;
			}
		}
		if (showToast) {
			Toast.makeText(context,
					context.getString(R.string.toast_hint_bs_sync_failed), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public final void onError(Request request) {
		// request.error is read without a null check, so onError requires a non-null request.
		LogUtil.d(
				"BookShelfSyncManager -> mUploadBookshelfTaskListener -> onError : "
						+ request.error);

		if (showToast) {
			ProgressUtil.dismissProgress();
			Toast.makeText(context,
					context.getString(R.string.toast_hint_bs_sync_failed), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
