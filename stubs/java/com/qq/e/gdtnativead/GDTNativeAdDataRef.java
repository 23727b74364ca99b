// A plain stand-in for the Tencent GDT ad service SDK; it talks to no server.
package com.qq.e.gdtnativead;

import android.view.View;

/** One native ad as the app shows it. */
public interface GDTNativeAdDataRef {

	String getTitle();

	String getDesc();

	String getIconUrl();

	/** Reports that the ad was put on screen in the view. */
	void onExposured(View view);

	/** Reports a click on the ad. */
	void onClicked();
}
