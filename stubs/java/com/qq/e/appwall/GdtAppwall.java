// A plain stand-in for the Tencent GDT ad service SDK; it talks to no server.
package com.qq.e.appwall;

import android.content.Context;

/** Has no ad service: the app wall shows nothing. */
public class GdtAppwall {

	public GdtAppwall(Context context, String appId, String posId, boolean testMode) {
	}

	public void doShowAppWall() {
	}
}
