/*
 * Static accessors over two preference keys; each setter returns the commit result, and
 * PreferenceHelper must be initialised before any of them is called.
 */
package com.sun.zbook.setting;

import com.sun.zbook.preference.PreferenceHelper;

/**
 * The reading brightness (0 to MAX) and whether it follows the system, kept in the preferences.
 */
public final class BrightnessSetting {

	/**
	 * 255 matches the 0 to 255 range of the system's SCREEN_BRIGHTNESS, so one seek bar can show
	 * either value.
	 */
	public static final int MAX = 255;

	private static final String KEY_BRIGHTNESS = "read_brightness";
	private static final String KEY_FOLLOW_SYSTEM = "read_brightness_follow_system";

	/** The stored brightness, half of MAX until one is set. */
	public static int getBrightness() {
		return PreferenceHelper.getInstance().getInt(KEY_BRIGHTNESS, MAX / 2);
	}

	public static boolean setBrightness(int brightness) {
		// Nothing is clamped, so a value outside 0 to MAX is stored as given.
		return PreferenceHelper.getInstance().putInt(KEY_BRIGHTNESS, brightness);
	}

	/** True until the user sets a brightness of their own. */
	public static boolean isFollowSystem() {
		return PreferenceHelper.getInstance().getBoolean(KEY_FOLLOW_SYSTEM, true);
	}

	public static boolean setFollowSystem(boolean follow) {
		return PreferenceHelper.getInstance().putBoolean(KEY_FOLLOW_SYSTEM, follow);
	}
}
