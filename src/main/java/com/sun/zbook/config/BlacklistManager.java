/*
 * Lazily created singleton that fetches the blacklist from the URL supplied by OnlineConfig and
 * keeps the parsed map. updateBlackList submits an HTTP request only while no map has been stored
 * and the current channel is blacklisted. onSuccess stores the result, and getBlackList returns
 * null until it does.
 */
package com.sun.zbook.config;

import com.hunter.libs.util.LogUtil;
import com.sun.zbook.fetch.HttpUtil;
import com.sun.zbook.fetch.Request;
import com.sun.zbook.model.parse.BookListParser;

import java.util.HashMap;

/**
 * 黑名单管理。
 **/
public class BlacklistManager implements Request.Listener
{
	private static final String TAG = BlacklistManager.class.getName();
	private static BlacklistManager instance = null;
	private HashMap<String, String> blacklist = null;
	
	public static BlacklistManager getInstance()
	{
		if (instance == null) {
			instance = new BlacklistManager();
		}
		return instance;
	}
	
	public final void updateBlackList()
	{
		LogUtil.d(TAG, "updateBlackList() >>> 1");
		// Once a map is stored, later calls skip the request, so a successful list is not fetched
		// again.
		if (blacklist == null && OnlineConfig.getInstance().isChannelBlacklisted())
		{
			Request request = Request.createGetWithParser(OnlineConfig.getInstance().getBlacklistApiUrl(), this, BookListParser.getInstance());
			
			try {
				// A submission failure is only printed; the map stays null, so a later call tries
				// again.
				HttpUtil.submitRequest(request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.d(TAG, "updateBlackList() >>> 2");
		}
	}
	
	public final HashMap<String, String> getBlackList()
	{
		return blacklist;
	}
	
	@Override
	public final void onSuccess(Request request)
	{
		if (request != null && request.result != null) {
			// The parser's result is cast to a map of strings. A null result leaves the field
			// unchanged, so the fetch can still be retried.
			blacklist = (HashMap<String, String>) request.result;
			LogUtil.d(TAG, "获取黑名单完成。" + "共" + blacklist.size() + "条数据。");
		}
	}

	@Override
	public final void onError(Request request) 
	{
		LogUtil.d(TAG, request.error.getErrorMsg());
	}
}
