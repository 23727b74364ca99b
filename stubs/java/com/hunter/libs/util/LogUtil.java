// A small replacement of the outside utility library com.hunter.libs, written from the project's calls.
package com.hunter.libs.util;

import android.util.Log;

/** Debug logging through android.util.Log, switched by Show_Log. */
public final class LogUtil {

	private static final String TAG = "LogUtil";

	/** While false nothing is logged. */
	public static boolean Show_Log = true;

	public static void d(String tag, String msg) {
		if (Show_Log) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void d(String msg) {
		d(TAG, msg);
	}
}
