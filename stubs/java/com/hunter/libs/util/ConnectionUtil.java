// A small replacement of the outside utility library com.hunter.libs, written from the project's calls.
package com.hunter.libs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The kind of the active network. */
public final class ConnectionUtil {

	/** -1 when no network is connected, 0 for Wi-Fi, 1 for any other (mobile) network. */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 0 : 1;
	}
}
