/*
 * Receives the result of a native ad request and hands it to the manager. On success it stores the
 * ads and their count and posts message 9003 to the manager's handler; on failure it posts 9004.
 */
package com.sun.zbook.ad;

import com.qq.e.gdtnativead.GDTNativeAd;
import com.qq.e.gdtnativead.GDTNativeAdDataRef;

import java.util.List;

final class AdLoadListener implements GDTNativeAd.GDTNativeAdListener
{
	final NativeAdManager manager;
	
	AdLoadListener(NativeAdManager m) {
		manager = m;
	}

	@Override
	public void onGDTNativeAdLoaded(List<GDTNativeAdDataRef> data)
	{
		manager.adCount = data.size();
		manager.adList = data;
		manager.handler.obtainMessage(9003).sendToTarget();
		// rotateAd compares this timestamp with the expiry time to decide whether the cached list
		// must be reloaded.
		manager.lastLoadTime = System.currentTimeMillis();
	}

	@Override
	public void onGDTNativeAdFail(int errorCode)
	{
		manager.handler.obtainMessage(9004).sendToTarget();
	}
}
