/*
 * Describes one HTTP request and carries its outcome. The factory methods fill in the URL,
 * listener, type and a sequential id, and the task that runs it later writes result or error back
 * into the same object before the listener is called.
 */
package com.sun.zbook.fetch;

import com.hunter.libs.http.HttpError;
import com.hunter.libs.http.HttpPostParams;
import com.sun.zbook.model.parse.DataParser;

/**
 * Used for describing a request
 * 
 */
public final class Request {
	public interface Listener {
		void onSuccess(Request request);// 成功加载

		void onError(Request request);// 遇到错误
	}

	public int id;
	public String url;
	public int type = 2;
	public String encoding;
	public HttpPostParams params = null;
	public Object tag = null;
	public Listener listener;
	public HttpError error;
	public Object result;
	public Runnable runnable;
	public DataParser parser = null;
	/**
	 * When set, this is used instead of url as the key for the parser's cache write.
	 */
	public String key = null;

	private static int sequence = 0;

	private static synchronized int nextId() {
		// Wraps to 0 instead of overflowing: after MAX_VALUE - 1 is returned, the next call
		// returns 0, so MAX_VALUE itself is never handed out.
		if (sequence == Integer.MAX_VALUE) {
			sequence = 0;
		}
		return sequence++;
	}

	// 默认type是GET(2)
	public static Request createGet(String url, Listener lis) {
		return createGetWithParser(url, lis, null);
	}

	/**
	 * 创建一个新的get请求,使用给定的parser解析.
	 */
	public static Request createGetWithParser(String url, Listener lis,
			DataParser parser) {
		Request request = new Request();
		request.url = url;
		request.id = nextId();
		request.type = 2;
		request.listener = lis;
		request.parser = parser;
		return request;
	}

	public static Request createPost(String url, Listener lis,
			HttpPostParams params) {
		Request request = new Request();
		request.url = url;
		request.id = nextId();
		request.type = 1;
		request.listener = lis;
		request.params = params;
		// POSTs made here always send their parameters zlib-compressed.
		request.encoding = "deflate";
		return request;
	}
}
