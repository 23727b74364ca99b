/*
 * Delivers StreamTask results on the handler's thread: message 0 calls the listener's onError and
 * 1 calls onSuccess, and either is skipped when there is no listener.
 */
package com.sun.zbook.fetch;

import android.os.Handler;
import android.os.Message;

final class StreamHandler extends Handler {
	final StreamTask task;

	StreamHandler(StreamTask task) {
		super();
		this.task = task;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			if (task.request.listener != null) {
				task.request.listener.onError(task.request);
			}
			break;

		case 1:
			if (task.request.listener != null) {
				task.request.listener.onSuccess(task.request);
			}
			break;

		}
		super.handleMessage(message);
	}
}
