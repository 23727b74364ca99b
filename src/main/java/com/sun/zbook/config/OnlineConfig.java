/*
 * Lazily created singleton holding online parameters: service base URLs, the classify version,
 * feature flags and ad settings, each with a built-in default. init registers ConfigListener with
 * the analytics service. Then, if a classify_url has been saved before, it loads every saved value
 * over the defaults and requests the blacklist. ConfigListener writes the same fields and keys
 * directly when new values arrive. The getters build request URLs from these fields, and
 * isChannelBlacklisted checks the app's channel against the configured list.
 */
package com.sun.zbook.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.hunter.libs.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 在线参数管理。
 **/
public class OnlineConfig
{
	static final String TAG = OnlineConfig.class.getName();
	private static OnlineConfig instance = null;
	/**
	 * Must match the file name that ConfigListener opens, since both sides share the same keys.
	 */
	private final String prefsName = "umeng_online_config";
	Context context = null;
	SharedPreferences prefs = null;
	/**
	 * Created together with the singleton; a Handler made without a looper binds to the looper of
	 * the constructing thread, so the first getInstance call has to run on a thread that has one.
	 */
	Handler handler = new ConfigHandler(this);
	
	private String bookUrl = "http://book.soso.com";
	String classifyUrl = "http://203.0.113.10";
	int classifyVersion = 220;
	String blacklistUrl = "http://203.0.113.10";
	String cloudBookshelfUrl = "http://203.0.113.20:8080";
	String selfServiceUrl = "http://203.0.113.20:8080";
	String blacklistChannelId = "";
	
	boolean forceUpdate = false;
	boolean enableBlacklist = false;
	boolean enableBookshelfAds = true;
	boolean enableBookcityAds = false;
	boolean enableGameShortcut = false;
	int bookshelfAdType = 0;
	
	boolean enablePush = false;
	
	int adPlayIntervalTime = 60;
	
	private OnlineConfig()
	{
	}
	
	public static OnlineConfig getInstance()
	{
		if (instance == null) {
			instance = new OnlineConfig();
		}
		return instance;
	}
	
	public final void init(Context c) 
	{
		// Requires a non-null context, which is used both to register with the analytics service
		// and to open the preferences.
		this.context = c;
		
		if (this.context != null) {
			MobclickAgent.updateOnlineConfig(this.context);
			MobclickAgent.setOnlineConfigureListener(new ConfigListener(this));
		}
		
		if (prefs == null) {
			prefs = c.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		
		// classify_url acts as the marker that parameters were saved before. ConfigListener writes
		// it only for a valid URL, so until one arrives the defaults are used on every start.
		if (prefs.contains("classify_url")) {
			classifyUrl = prefs.getString("classify_url", classifyUrl);
			classifyVersion = prefs.getInt("classify_version", classifyVersion);
			blacklistUrl = prefs.getString("blacklist_url", blacklistUrl);
			cloudBookshelfUrl = prefs.getString("cloud_bookshelf_url", cloudBookshelfUrl);
			blacklistChannelId = prefs.getString("blacklist_channel_id", blacklistChannelId);
			enableBookshelfAds = prefs.getBoolean("enable_bookshelf_ads", enableBookshelfAds);
			enableBookcityAds = prefs.getBoolean("enable_bookcity_ads", enableBookcityAds);
			enableBlacklist = prefs.getBoolean("enable_blacklist", enableBlacklist);
			forceUpdate = prefs.getBoolean("enable_force_update", forceUpdate);
			enablePush = prefs.getBoolean("enable_push", enablePush);
			enableGameShortcut = prefs.getBoolean("enable_game_shortcut", enableGameShortcut);
			bookshelfAdType = prefs.getInt("bookshelf_ad_type", bookshelfAdType);
			adPlayIntervalTime = prefs.getInt("bs_ad_play_interval_time", adPlayIntervalTime);
			selfServiceUrl = prefs.getString("self_service_url", selfServiceUrl);
			// Runs after the saved channel ids and the blacklist flag are loaded, so the channel
			// check uses them.
			BlacklistManager.getInstance().updateBlackList();
		}
	}
	
	public final String getBookUrl() {
		return bookUrl;
	}
	
	public final String getClassifyApiUrl() {
		// With the defaults this gives the classify base followed by
		// /get_classify_api.php?version=220. The version is part of the URL that ConfigListener
		// removes from the cache.
		return classifyUrl + "/get_classify_api.php?version=" + classifyVersion;
	}
	
	public final String getBlacklistApiUrl() {
		// Unlike the classify URL, the version here is fixed at 220 and does not follow
		// classifyVersion.
		return blacklistUrl + "/get_blacklist_api.php?version=220";
	}
	
	public final String getCloudBookshelfUrl() {
		return cloudBookshelfUrl;
	}
	
	public final boolean isForceUpdate() {
		return forceUpdate;
	}
	
	public final boolean isPushEnabled() {
		return enablePush;
	}
	
	public final int getAdPlayIntervalTime() {
		return adPlayIntervalTime;
	}
	
	public final String getSelfServiceUrl() {
		return selfServiceUrl;
	}
	
	/**
	 * 判断当前渠道是否被列入黑名单中。
	 **/
	public final boolean isChannelBlacklisted() 
	{
		boolean blacklisted = false;
		if (this.enableBlacklist) {
			// Requires both a non-empty id list and a context, so the check returns false before
			// init.
			if (!TextUtils.isEmpty(this.blacklistChannelId) && context != null) {
				String channelId = Utils.getMetaData(context.getApplicationContext(), "UMENG_CHANNEL");
				// Ids are separated by semicolons and compared ignoring case, so "a;B" matches a
				// channel "b". A missing channel value matches nothing, because equalsIgnoreCase
				// returns false for null.
				String[] channelIds = this.blacklistChannelId.split(";");
				
				for (String id : channelIds) {
					if (id.equalsIgnoreCase(channelId)) {
						blacklisted = true;
						break;
					}
				}
			}
		}
		return blacklisted;
	}
}
