/*
 * Maps a numeric page type to the request URL it loads, taking the base addresses from
 * OnlineConfig. Types 100, 101 and 30 to 33 use the cloud bookshelf or self-service base, 41 and
 * 42 a fixed host, and 2 the classify API. Every other type appends a path to the book base URL.
 */
package com.sun.zbook.config;

import com.hunter.libs.util.LogUtil;
import com.sun.zbook.storage.DidUtil;

import java.net.URLEncoder;

/**
 * url构建器。
 **/
public final class UrlBuilder
{
	/**
	 * 获取Fragement的URL。
	 */
	public static String getFragmentUrl(int type) 
	{
		if (type == 100) {
			return OnlineConfig.getInstance().getCloudBookshelfUrl() + "/ajax?n=update_user_bookshelf";
		} else if (type == 101) {
			// The one-argument encode uses the platform's default charset for the device id.
			return OnlineConfig.getInstance().getCloudBookshelfUrl() + "/ajax?m=list_user_bookshelf&app_id=1&user_type=2&device_id="
					+ URLEncoder.encode(DidUtil.getDid());
		} else if (type == 6) {
			// URLs that end in "=" expect the caller to append a value, such as a resource name or
			// group id.
			return OnlineConfig.getInstance().getBookUrl() + "/ajax?m=list_book&start=1&hotwords=1&count=10&resourcename=";
		} else if (type == 30) {
			return OnlineConfig.getInstance().getSelfServiceUrl() + "/ajax?m=list_bangdan";
		} else if (type == 31) {
			return OnlineConfig.getInstance().getSelfServiceUrl() + "/ajax?m=list_bangdan_detail&name=";
		} else if (type == 32) {
			return OnlineConfig.getInstance().getSelfServiceUrl() + "/ajax?m=get_recommend_book&resourcename=";
		} else if (type == 33) {
			return OnlineConfig.getInstance().getSelfServiceUrl() + "/ajax?m=guess_you_like&user_type=2&device_id="
					+ URLEncoder.encode(DidUtil.getDid()) + "&name=";
		} else if (type == 41) {
			return "http://bookshelf.html5.qq.com/ajax";
		} else if (type == 42) {
			return "http://bookshelf.html5.qq.com/ajax?m=list_book&recomm=1&groupid=";
		}
		
		String path = "";
		
		if (type == 0) {
			path = "/ajax?m=list_book&groupid=3";
		} else if (type == 1) {
			path = "/ajax?m=list_book&groupid=6";
		} else if (type == 2) {
			return OnlineConfig.getInstance().getClassifyApiUrl();
		} else if (type == 3) {
			path = "/ajax?m=list_book&groupid=9";
		} else if (type == 4 || type == 11) {
			path = "/ajax?m=list_book&groupid=3&resourcename=";
		} else if (type == 5) {
			path = "/ajax?m=list_hotword";
		} else if (type == 7) {
			path = "/ajax?m=list_book&groupid=";
		} else if (type == 10) {
			path = "/ajax?m=show_bookcatalog&resourceid=";
		} else if (type == 15) {
			path = "/ajax?m=show_bookdetail&encrypt=1&readSerialid=1";
		} else if (type == 20) {
			path = "/ajax?m=list_charpter";
		} else if (type == 21) {
			path = "/ajax?m=list_detail_source";
		} else if (type == 40) {
			path = "/ajax?m=listGroupInfo&cover=1&page=1&count=100";
		}
		
		String url = OnlineConfig.getInstance().getBookUrl() + path;
		
		LogUtil.d("UrlBuilder -> getFragmentUrl url : " + url);
		return url;
	}
}
