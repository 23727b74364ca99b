/*
 * Forwards a click on the ad container to the ad the manager is currently showing, so the click is
 * credited to that ad; with no ad shown nothing is forwarded.
 */
package com.sun.zbook.ad;

import android.view.View;

import com.hunter.libs.util.LogUtil;

final class AdClickListener implements View.OnClickListener
{
	final NativeAdManager manager;
	
	AdClickListener(NativeAdManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onClick(View v)
	{
		if (manager.currentAd != null) {
			manager.currentAd.onClicked();
		}
		LogUtil.d(NativeAdManager.TAG, "setAdContainView() >> onClick()");
	}
}
