/*
 * Applies online parameters received from the analytics service to the owning OnlineConfig and
 * saves each one under the keys that OnlineConfig.init reads back. URL and channel values replace
 * the stored ones only when the new value is a valid URL or non-empty. Flags and integers are
 * always overwritten, and a missing key becomes false or 0. A raised classify version drops the
 * cached classify response. At the end it posts to the owner's handler, which refreshes the
 * blacklist.
 */
package com.sun.zbook.config;

import com.hunter.libs.util.LogUtil;
import com.hunter.libs.util.TextUtil;
import com.sun.zbook.data.DataManager;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

import android.content.Context;
import android.text.TextUtils;

/**
 * 参数监听接口实现。
 **/
final class ConfigListener implements UmengOnlineConfigureListener
{
	final OnlineConfig owner;
	
	ConfigListener(OnlineConfig owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDataReceived(JSONObject json)
	{
		if (json != null) {
			LogUtil.d(OnlineConfig.TAG, "writeUmengParam() >>> context=" + owner.context + ", json=" + json);
			
			if (owner.context != null) {
				if (owner.prefs == null) {
					// Preferences can still be null here because init registers this listener
					// before it opens them. The file name matches OnlineConfig's prefsName.
					owner.prefs = owner.context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE);
				}
				
				// optString returns an empty string for a missing key, so trim never receives
				// null.
				String tmpUrl = json.optString("classify_url").trim();
				
				if (TextUtil.isValidUrl(tmpUrl)) {
					owner.classifyUrl = tmpUrl;
					// Each value is committed in its own edit, which writes it to disk before the
					// next field is handled.
					owner.prefs.edit().putString("classify_url", owner.classifyUrl).commit();
				}
				
				int classifyVersion = json.optInt("classify_version");
				// The cache entry is removed by the URL built before the version is raised, so the
				// stale entry is the one dropped. For example, stored 220 and received 221 removes
				// the URL ending in version=220. A missing key gives 0 and never exceeds a
				// positive stored version.
				if (classifyVersion > owner.classifyVersion) {
					DataManager.getInstance().removeCache(owner.getClassifyApiUrl());
					owner.classifyVersion = classifyVersion;
					owner.prefs.edit().putInt("classify_version", owner.classifyVersion).commit();
				}
				
				tmpUrl = json.optString("blacklist_url").trim();
				if (TextUtil.isValidUrl(tmpUrl)) {
					owner.blacklistUrl = tmpUrl;
					owner.prefs.edit().putString("blacklist_url", owner.blacklistUrl).commit();
				}
				
				tmpUrl = json.optString("cloud_bookshelf_url").trim();
				if (TextUtil.isValidUrl(tmpUrl)) {
					owner.cloudBookshelfUrl = tmpUrl;
					owner.prefs.edit().putString("cloud_bookshelf_url", owner.cloudBookshelfUrl).commit();
				}
				
				String channelId = json.optString("blacklist_channel_id").trim();
				if (!TextUtils.isEmpty(channelId)) {
					owner.blacklistChannelId = channelId;
					owner.prefs.edit().putString("blacklist_channel_id", owner.blacklistChannelId).commit();
				}
				
				// A flag is on only for the value 1; any other or missing value turns the feature
				// off and saves false.
				owner.enableBookshelfAds = (json.optInt("enable_bookshelf_ads") == 1);
				owner.prefs.edit().putBoolean("enable_bookshelf_ads", owner.enableBookshelfAds).commit();
				
				owner.enableBookcityAds = (json.optInt("enable_bookcity_ads") == 1);
				owner.prefs.edit().putBoolean("enable_bookcity_ads", owner.enableBookcityAds).commit();
				
				owner.enableBlacklist = (json.optInt("enable_blacklist") == 1);
				owner.prefs.edit().putBoolean("enable_blacklist", owner.enableBlacklist).commit();
				
				owner.forceUpdate = (json.optInt("enable_force_update") == 1);
				owner.prefs.edit().putBoolean("enable_force_update", owner.forceUpdate).commit();
				
				owner.enablePush = (json.optInt("enable_push") == 1);
				owner.prefs.edit().putBoolean("enable_push", owner.enablePush).commit();
				
				owner.enableGameShortcut = (json.optInt("enable_game_shortcut") == 1);
				owner.prefs.edit().putBoolean("enable_game_shortcut", owner.enableGameShortcut).commit();
				
				// A missing key sets the ad type and the interval to 0, replacing the interval's
				// default of 60.
				owner.bookshelfAdType = json.optInt("bookshelf_ad_type");
				owner.prefs.edit().putInt("bookshelf_ad_type", owner.bookshelfAdType).commit();
				
				owner.adPlayIntervalTime = json.optInt("bs_ad_play_interval_time");
				owner.prefs.edit().putInt("bs_ad_play_interval_time", owner.adPlayIntervalTime).commit();
				
				tmpUrl = json.optString("self_service_url").trim();
				if (TextUtil.isValidUrl(tmpUrl)) {
					owner.selfServiceUrl = tmpUrl;
					owner.prefs.edit().putString("self_service_url", owner.selfServiceUrl).commit();
				}
				
				LogUtil.d(OnlineConfig.TAG, "get blacklist >>> ");
				// An empty message is enough because ConfigHandler ignores its contents. The
				// channel ids and the blacklist flag are already stored when the blacklist is
				// refreshed.
				owner.handler.obtainMessage().sendToTarget();
			}
		}
	}
}
