/*
 * Static access to one preference holding the name of a BgMode constant.
 */
package com.sun.zbook.setting;

import com.sun.zbook.preference.PreferenceHelper;

/**
 * The reading style: its background mode, kept in the preferences.
 */
public final class ReadStyle {

	public enum BgMode {
		/**
		 * The constant order is relied on by ModeSettingFragment's ordinal-indexed arrays, and the
		 * names are what get stored, so reordering or renaming breaks saved choices or the panel.
		 */
		BG_MODE_HUYAN, BG_MODE_BROWN, BG_MODE_BOOK, BG_MODE_NIGHT
	}

	private static final String KEY_BG_MODE = "read_bg_mode";

	/** The stored mode, BG_MODE_BOOK until one is chosen. */
	public static BgMode getBgMode() {
		// valueOf throws IllegalArgumentException for a stored name that is no longer a constant.
		return BgMode.valueOf(PreferenceHelper.getInstance().getString(KEY_BG_MODE,
				BgMode.BG_MODE_BOOK.name()));
	}

	public static boolean setBgMode(BgMode mode) {
		return PreferenceHelper.getInstance().putString(KEY_BG_MODE, mode.name());
	}
}
