/*
 * Derives and caches a device identifier string. getDid lazily calls generateDid with the holder's
 * context. generateDid starts from the telephony device id, falls back to a stored or newly stored
 * millisecond timestamp, and reshapes ids outside 14 to 16 chars with a persisted six-char random
 * suffix. It then adds a four-char hash prefix and keeps the result in the static field for later
 * calls.
 */
package com.sun.zbook.storage;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hunter.libs.util.LogUtil;
import com.hunter.libs.util.Md5Util;
import com.sun.zbook.preference.PreferenceHelper;

import java.util.UUID;

public final class DidUtil {
	
	private static String did = null;
	
	public static String getDid(){
		if(TextUtils.isEmpty(did)){
			Context context = AppContextHolder.getContext();
			generateDid(context);
		}
		LogUtil.d("DidUtil -> getDid : " + did);
		return did;
	}
	
	public static void generateDid(Context context){
		if(TextUtils.isEmpty(did)){
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = null;
			if(telephonyManager != null){
				imei = telephonyManager.getDeviceId();
			}
			if(!TextUtils.isEmpty(imei)){
				LogUtil.d("device id : " + imei);
			}else{
				LogUtil.d("device id is null.");
			}
			
			String mid = imei;
			
			PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
			if (TextUtils.isEmpty(mid)) {
				mid = preferenceHelper.getString("mid", "");
				if (TextUtils.isEmpty(mid)) {
					// The timestamp is saved under mid so the same fallback is reused on later
					// launches.
					long time = System.currentTimeMillis();
					mid = String.valueOf(time);
					preferenceHelper.putString("mid", mid);
				}
			}

			if(!TextUtils.isEmpty(mid)){
				// ids outside the usual IMEI length get truncated and a stored random suffix
				if (mid.length() > 16 || mid.length() < 14) {
					// Example: a 13-digit millisecond timestamp is not cut, then gains "|" and the
					// six-char suffix, giving 20 chars before the prefix.
					if (mid.length() > 13) {
						mid = mid.substring(0, 13);
					}

					String auid = preferenceHelper.getString("did", "");
					if (TextUtils.isEmpty(auid)) {
						auid = UUID.randomUUID().toString();
						if (auid.length() > 6) {
							auid = auid.substring(0, 6);
						}
						preferenceHelper.putString("did", auid);
					}
					mid += "|" + auid;
				}
				// prefix with the first 4 chars of the salted md5
				mid = Md5Util.md5(mid + "kuaikannovel").substring(0, 4) + mid;
				// A 15-digit device id skips the suffix branch and ends as 19 chars once the
				// prefix is added.
				did = mid;
			}
		} 
	}
}
