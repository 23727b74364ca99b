/*
 * Runs posted Runnables one at a time, in posting order, on a single background HandlerThread that
 * is created along with the lazily built singleton.
 */
package com.sun.zbook.storage;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class TaskRunner {

	private static final String TAG = TaskRunner.class.getName();
	private static TaskRunner instance = null;
	private HandlerThread thread = null;
	private Handler handler = null;

	private TaskRunner(Context context) {

		if (context == null) {
			// The context is only checked, not stored, so getInstance throws here if
			// AppContextHolder holds none.
			throw new IllegalArgumentException(TAG);
		}

		thread = new HandlerThread("sync task");
		thread.start();

		// getLooper waits until the started thread has prepared its Looper, so the handler is
		// bound to the background thread.
		handler = new Handler(thread.getLooper());
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new TaskRunner(context);
		}
	}

	public static TaskRunner getInstance() {
		if (instance == null) {
			Context context = AppContextHolder.getContext();
			instance = new TaskRunner(context);
		}
		return instance;
	}

	public final void post(Runnable runnable) {
		if (runnable != null) {
			handler.post(runnable);
		}
	}
}
