/*
 * Uploads the whole bookshelf when run. It records the export time, serializes the books through
 * ShelfSync, and builds POST parameters: fixed app id and user type, the device id and, when an
 * account is stored, the user id and site. It then hands the POST request to HttpUtil. The reply
 * goes to the ExportBookshelfResultListener created in the constructor.
 */
package com.sun.zbook.fragment;

import android.content.Context;

import com.hunter.libs.http.HttpPostParams;
import com.hunter.libs.util.LogUtil;
import com.sun.zbook.share.AccountInfo;
import com.sun.zbook.config.UrlBuilder;
import com.sun.zbook.fetch.HttpUtil;
import com.sun.zbook.fetch.Request;
import com.sun.zbook.preference.PreferenceHelper;
import com.sun.zbook.storage.DidUtil;
import com.sun.zbook.bookshelf.ShelfBook;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 同步书架到服务器的任务
 * 
 */
final class ExportBookshelfTask implements Runnable {

	/** 同步书架的数据结果监听 */
	Request.Listener listener = null;

	private final ArrayList<ShelfBook> bookList;

	ExportBookshelfTask(ArrayList<ShelfBook> bookList, Context context) {
		this.bookList = bookList;
		this.listener = new ExportBookshelfResultListener(this, context);
	}

	/**
	 * The time anchor is written before the request is sent, so it changes even when the upload
	 * later fails.
	 */
	public final void run() {
		// 更新最后一次导出上来书架信息的时间
		PreferenceHelper.getInstance().putLong(
				"last_sync_bookshel_time_anchor",
				System.currentTimeMillis());

		String bookshelf = ShelfSync.serializeBookshelf(bookList);
		LogUtil.d(
				"BookShelfSyncManager -> exportBookShelfToServer Bookshelf : "
						+ bookshelf);
		String url = UrlBuilder.getFragmentUrl(100);

		HttpPostParams params = HttpPostParams
				.newInstance();
		// Cleared before any parameter is added, so the POST starts from an empty set.
		params.clear();
		params.addParams("app_id", "1");
		params.addParams("user_type", "2");
		params.addParams("device_id", DidUtil.getDid());
		AccountInfo account = AccountInfo.loadAccount();
		if (account != null) {
			params.addParams("user_id",
					account.userId);
			// Account type 1 sends user_site 1 and type 2 sends 2; any other type sends no
			// user_site.
			if (account.accountType == 1) {
				params.addParams("user_site", "1");
			} else if (account.accountType == 2) {
				params.addParams("user_site", "2");
			}
		}
		// Logged before bs is added, so the serialized shelf is not repeated in this log line.
		LogUtil.d("BookShelfSyncManager -> exportBookShelfToServer params : "
				+ params.getJsonString());
		// The single-argument URLEncoder.encode uses the platform default charset.
		params.addParams("bs",
				URLEncoder.encode(bookshelf));
		Request request = Request.createPost(url, listener,
				params);
		HttpUtil.executeRequest(request);
	}
}
