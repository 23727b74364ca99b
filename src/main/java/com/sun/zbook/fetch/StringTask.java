/*
 * Performs a request through HttpUtil.performRequest, turns the response text into request.result,
 * and posts success to the request's listener through a StringHandler. It then writes the result
 * to the parser's cache under request.key or the URL. Any failure becomes an HttpError on the
 * request plus an error message. The handler binds to the Looper of the thread that constructs the
 * task, and the callbacks run there.
 */
package com.sun.zbook.fetch;

import android.os.Handler;

import com.hunter.libs.http.HttpError;
import com.hunter.libs.util.LogUtil;
import com.hunter.libs.util.TextUtil;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * 数据解析线程
 * 
 */
public class StringTask implements Runnable {
	private final String TAG = StringTask.class.getSimpleName();
	Request request;
	private Handler handler = new StringHandler(this);

	public StringTask(Request request) {
		this.request = request;
	}

	@Override
	public void run() {
		if (request == null) {
			handleError(205, "taskEntity is null");
			LogUtil.d(TAG, "Connect error, taskEntity is null");
			return;
		}

		if (!TextUtil.isValidUrl(request.url)) {
			LogUtil.d(TAG, "Connect error, invalid URL");
			handleError(205, "invalid URL");
			return;
		}

		LogUtil.d(TAG, request.url);
		try {
			String data = HttpUtil.performRequest(request);
			if (data == null) {
				handleError(504, "no data return");
				return;
			}

			// Without a listener the raw response stays as the result, so a set parser then caches
			// that same string as both data and result.
			if (request.parser != null && request.listener != null) {
				request.result = request.parser.parseInBackground(data);
			} else {
				request.result = data;
			}

			// Success is posted before the cache write; a failed cache write is only printed, so the
			// listener gets onSuccess alone.
			if (request.listener != null)
				handler.obtainMessage(1).sendToTarget();//success

			// save to local cache
			if (request.parser != null && request.result != null) { 

				String key = (request.key == null)
								? request.url : request.key;

				try {
					request.parser.writeDbInBackground(key, data, request.result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (ClientProtocolException e) {
			handleError(201, e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			handleError(301, e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			handleError(1001, e.getMessage());
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			handleError(1001, e.getMessage());
			e.printStackTrace();
		}
	}

	// 处理连接异常信息
	private void handleError(int responseCode, String errMsg) {
		// Codes used: 205 for a null request or invalid URL, 504 for no response text, 201 for a
		// protocol error, 301 for another I/O error, and 1001 for anything else, including
		// out-of-memory.
		LogUtil.d("TaskRunnable -> handleError errmsg : " + errMsg);
		HttpError error = new HttpError(responseCode, errMsg);
		if (request != null)
			request.error = error;
		handler.obtainMessage(0).sendToTarget();
	}

	/**
	 * Relies on Object's identity hashCode, which this class does not override.
	 */
	public boolean equals(Object obj) {
		return obj instanceof StringTask && hashCode() == obj.hashCode();
	}
}
