/*
 * Opens a request's URL as a raw stream through StreamLoader, then parses it with the request's
 * parser or reads it into a string. It stores the result on the request and posts success or
 * failure through a StreamHandler. The handler is created together with the task, so the task must
 * be constructed on a thread with a Looper, and that thread receives the listener callbacks.
 */
package com.sun.zbook.fetch;

import android.os.Handler;

import com.hunter.libs.http.HttpError;
import com.hunter.libs.util.LogUtil;
import com.hunter.libs.util.TextUtil;
import com.sun.zbook.net.StreamLoader;

import java.io.InputStream;

/**
 * 数据解析线程
 * 
 */
public class StreamTask implements Runnable {
	private final String TAG = StreamTask.class.getSimpleName();
	Request request;
	private Handler handler = new StreamHandler(this);

	public StreamTask(Request request) {
		this.request = request;
	}

	@Override
	public void run() {
		if (request==null) {
			handleError(205, "taskEntity is null");
			LogUtil.d(TAG,"Connect error, taskEntity is null");
			return;
		}
			
		if (!TextUtil.isValidUrl(request.url)) {
			LogUtil.d(TAG,"Connect error, invalid URL");
			handleError(205, "invalid URL");
			return;
		}

		LogUtil.d(TAG,request.url);
		InputStream in;
		try {
			in = StreamLoader.openStream(request.url);

			if (in == null) {
				handleError(504, "no data return");
				return;
			}

			// Parsing also needs a listener; without one the stream is read into a plain string
			// even when a parser is set.
			if (request.parser != null && request.listener != null) {
				request.result = request.parser.parseInBackground(in);
			} else {
				request.result = TextUtil.inputStream2String(in);
			}

			if (request.listener != null)
				handler.obtainMessage(1).sendToTarget();//success

            // save to local cache
			if (request.parser != null && request.result != null) { 

				String key = (request.key == null)
								? request.url : request.key;

				// The raw-data argument is null here, unlike StringTask, which passes the response
				// text.
				request.parser.writeDbInBackground(key, null, request.result);
			}

		} catch (OutOfMemoryError e) {
			handleError(1001, e.getMessage());
			e.printStackTrace();
		}
	}

	// 处理连接异常信息
	private void handleError(int responseCode, String errMsg) {
		LogUtil.d("TaskRunnable -> handleError errmsg : " + errMsg);
		HttpError error = new HttpError(responseCode, errMsg);
		if (request!=null)
			request.error = error;
		handler.obtainMessage(0).sendToTarget();
	}

	/**
	 * hashCode is not overridden here, so this compares Object identity hashes.
	 */
	public boolean equals(Object obj) {
		return obj instanceof StreamTask && hashCode() == obj.hashCode();
	}
}
