// A plain stand-in for the Umeng service SDK (analytics and online parameters); it talks to no server.
package com.umeng.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Keeps page records in memory while enabled. The online parameters come from the JSON file that
 * the system property zbook.online.params names.
 */
public final class MobclickAgent {

	private static final List<String> records = new ArrayList<String>();
	private static boolean enabled = true;
	private static Context context = null;

	public static synchronized void setEnabled(boolean on) {
		enabled = on;
	}

	public static synchronized boolean isEnabled() {
		return enabled;
	}

	/** The page records handed on so far, as "start:NAME" and "end:NAME". */
	public static synchronized List<String> getRecords() {
		return new ArrayList<String>(records);
	}

	public static void setAutoLocation(boolean on) {
	}

	public static void setDebugMode(boolean on) {
	}

	public static void onPageStart(String page) {
		record("start:" + page);
	}

	public static void onPageEnd(String page) {
		record("end:" + page);
	}

	private static synchronized void record(String entry) {
		if (enabled) {
			records.add(entry);
		}
	}

	/** Remembers the context that asks for the online parameters. */
	public static synchronized void updateOnlineConfig(Context c) {
		context = c;
	}

	/**
	 * When zbook.online.params names a readable JSON file, hands its object to the listener on the
	 * main thread; does nothing otherwise.
	 */
	public static void setOnlineConfigureListener(final UmengOnlineConfigureListener listener) {
		String path = System.getProperty("zbook.online.params");
		if (listener == null || path == null || !new File(path).canRead()) {
			return;
		}
		final JSONObject json;
		Scanner in = null;
		try {
			in = new Scanner(new File(path), "UTF-8");
			json = new JSONObject(in.useDelimiter("\\A").next());
		} catch (IOException | JSONException | RuntimeException e) {
			return;
		} finally {
			if (in != null) {
				in.close();
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onDataReceived(json);
			}
		});
	}
}
