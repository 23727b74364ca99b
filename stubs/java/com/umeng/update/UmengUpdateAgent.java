// A plain stand-in for the Umeng service SDK (update check); it talks to no server.
package com.umeng.update;

import android.content.Context;

/** Never finds an update, so it never offers one. */
public final class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void update(Context context) {
	}

	public static void forceUpdate(Context context) {
	}
}
