/*
 * Singleton that requests native ads, shows one of them in a container view and rotates through
 * the loaded list. init creates the instance with the handler to which AdLoadListener posts the
 * load results, and setContainer must run before showAd can fill anything. Its Javadoc advises
 * calling showAd after the load-success event. rotateAd advances the index and either shows the
 * next ad or reloads once the list is used up or the cache has expired. currentAd is shared with
 * AdClickListener, so clicks go to the ad on screen.
 */
package com.sun.zbook.ad;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.androidquery.AQuery;
import com.hunter.libs.util.LogUtil;
import com.qq.e.gdtnativead.GDTNativeAd;
import com.qq.e.gdtnativead.GDTNativeAdDataRef;
import com.sun.zbook.R;

import java.util.List;

/**
 * 广点通Native ad manager。
 * <br>实现广告初始化、广告内容加载、轮播处理等等。
 **/
public class NativeAdManager
{
	static final String TAG = NativeAdManager.class.getSimpleName();
	
	/**
	 * Stays null until init runs, so getInstance can return null before that.
	 */
	private static NativeAdManager instance = null;
	private GDTNativeAd nativeAd = null;
	List<GDTNativeAdDataRef> adList = null;
	private View container = null;
	private long expireTime = 0L; // 缓存过期时间（毫秒）
	private int adIndex = 0;
	int adCount = 0; // 拉取到的广告个数
	private int requestCount = 0; // 请求的广告个数
	long lastLoadTime = 0L;
	GDTNativeAdDataRef currentAd = null;
	Handler handler = null;
	
	private NativeAdManager(Activity a, Handler h) 
	{
		adIndex = 0;
		container = null;
        expireTime = 10 * 60 * 1000; // 默认10分钟
        handler = h;
        nativeAd = new GDTNativeAd(a, a.getString(R.string.gdt_app_id), a.getString(R.string.gdt_native_pos_id),
        		new AdLoadListener(this));
	}
	
	/**
	 * 获取实例。
	 * <br>该方法可能会返回null实例。
	 **/
	public static NativeAdManager getInstance()
	{
		return instance;
	}
	
	/**
	 * 初始化。
	 * <br>该方法线程不安全。
	 **/
	public static void init(Activity a, Handler h) 
	{
		if (instance == null) {
			instance = new NativeAdManager(a, h);
		}
	}
	
	/**
	 * 设置广告缓存过期时间。
	 **/
	public final void setExpireTime(long second) {
		// Converts seconds to milliseconds: 300 gives 300000 and replaces the ten-minute default.
		expireTime = second * 1000;
	}
	
	/**
	 * 设置广告容器。
	 * <br>请先使用该方法为本类提供一个广告容器。
	 **/
	public final void setContainer(View container) 
	{
        this.container = container;
        if (this.container != null) {
            container.setOnClickListener(new AdClickListener(this));
        }
    }
	
	/**
	 * 加载广告。
	 * <br>该方法从远程服务器拉取广告数据。
	 **/
	public final void loadAd() 
	{
		// Kept in a field so that rotateAd reloads with the same count of 20.
		this.requestCount = 20;
        if (nativeAd != null) {
            nativeAd.loadAd(this.requestCount);
        }
    }
	
	/**
	 * 显示广告。
	 * <br>在调用该方法之前，请保证广告已经成功加载，建议在加载成功event中调用。
	 **/
	public final void showAd() 
	{
		// The modulo keeps the index inside the list even if it is larger than the list: with 5
		// ads and adIndex 7, the ad at position 2 is shown. An empty or absent list leaves
		// currentAd null.
		currentAd = (adList != null && adList.size() > 0) ? adList.get(adIndex % adList.size()) : null;
		if (container != null && currentAd != null) {
			AQuery vh = new AQuery(this.container);
			vh.id(R.id.iv_game_icon).image(currentAd.getIconUrl());
			vh.id(R.id.tv_game_desc).text(currentAd.getDesc());
			vh.id(R.id.tv_game_name).text(currentAd.getTitle());
			// Exposure is reported only when an ad has actually been bound to the container.
			currentAd.onExposured(container);
			container.setVisibility(View.VISIBLE);
		} else if (container != null) {
			// With no ad, the container is hidden rather than left showing stale content.
			container.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 对广告列表进行轮播处理。
	 **/
	public final void rotateAd()
	{
        adIndex++;
        // With adCount 20, the call that raises adIndex to 20 triggers a reload, and so does any
        // call made 10 minutes or more after lastLoadTime under the default expiry. This branch
        // does not call showAd, so the new list appears only after the load message is handled.
        if (adIndex >= adCount  || System.currentTimeMillis() - lastLoadTime >= expireTime) {
        	adIndex = 0;
        	// With adCount at 0, every further call reloads until the listener sets the new count.
        	adCount = 0;
            if (nativeAd != null) {
                nativeAd.loadAd(requestCount);
            }
            LogUtil.d(TAG, "reloadAd() >>> mGetAdCount=" + requestCount);
        } else {
            showAd();
        }
    }
}
