/*
 * Fetches the bookshelf from the server when run. It sends a GET to URL fragment 101 with the
 * stored account's user id and site appended as query pairs, and routes the reply to an
 * ImportBookshelfResultListener.
 */
package com.sun.zbook.fragment;

import android.content.Context;

import com.hunter.libs.util.LogUtil;
import com.sun.zbook.share.AccountInfo;
import com.sun.zbook.config.UrlBuilder;
import com.sun.zbook.fetch.HttpUtil;
import com.sun.zbook.fetch.Request;

/**
 * 从服务器取回书架的异步task
 * 
 */
final class ImportBookshelfTask implements Runnable {

	/** 服务器取回书架的数据监听 */
	Request.Listener listener = null;

	ImportBookshelfTask(Context activity) {
		this.listener = new ImportBookshelfResultListener(this, activity);
	}

	public final void run() {

		String url = UrlBuilder.getFragmentUrl(101);

		StringBuffer params = new StringBuffer();
		AccountInfo account = AccountInfo.loadAccount();
		if (account != null) {
			// Each pair starts with '&', so the fragment URL must already carry a query string.
			// With no stored account, the bare URL is requested; account types other than 1 and 2
			// add no user_site.
			params.append("&user_id=").append(account.userId);
			if (account.accountType == 1) {
				params.append("&user_site=1");
			} else if (account.accountType == 2) {
				params.append("&user_site=2");
			}
		}
		url = url + params.toString();
		LogUtil.d(
				"BookShelfSyncManager -> importBookshelfFromServer url : "
						+ url);
		Request request = Request.createGet(url, listener);
		HttpUtil.executeRequest(request);
	}
}
