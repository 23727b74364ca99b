// A plain stand-in for the Tencent GDT ad service SDK; it talks to no server.
package com.qq.e.gdtnativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Has no ad service: every load answers with no ads. */
public class GDTNativeAd {

	/** The error code handed to onGDTNativeAdFail: no ad to show. */
	public static final int ERROR_NO_AD = 501;

	/** Receives the result of loadAd on the main thread. */
	public interface GDTNativeAdListener {

		void onGDTNativeAdLoaded(List<GDTNativeAdDataRef> data);

		void onGDTNativeAdFail(int errorCode);
	}

	private final GDTNativeAdListener listener;

	public GDTNativeAd(Context context, String appId, String posId, GDTNativeAdListener listener) {
		this.listener = listener;
	}

	/** Answers on the main thread with onGDTNativeAdFail(ERROR_NO_AD). */
	public void loadAd(int count) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGDTNativeAdFail(ERROR_NO_AD);
			}
		});
	}
}
