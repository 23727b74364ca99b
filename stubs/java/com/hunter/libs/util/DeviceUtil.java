// A small replacement of the outside utility library com.hunter.libs, written from the project's calls.
package com.hunter.libs.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen facts of the device. */
public final class DeviceUtil {

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/** The height in pixels of the system's status_bar_height dimen, 0 when the system has none. */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
