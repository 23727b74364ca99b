/*
 * Builds the reading-mode panel, seeds its controls from ReadStyle and BrightnessSetting, and
 * wires listeners that receive this fragment. The panel's state lives in the preferences rather
 * than in the fragment: each change is stored, then applied to the host activity's window, either
 * to its decor background or to its brightness attribute. holder is only created in onCreateView,
 * and refreshBrightness reads it, so refreshBrightness needs the view to exist first.
 */
package com.sun.zbook.fragment.sub;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.sun.zbook.R;
import com.sun.zbook.setting.BrightnessSetting;
import com.sun.zbook.setting.ReadStyle;

/**
 * 阅读模式面板: the background mode and the brightness of the hosting activity, both kept in the
 * preferences. The panel claims every touch on it.
 */
public class ModeSettingFragment extends Fragment {

	/**
	 * Keeps the three controls that onCreateView finds once.
	 */
	static final class ViewHolder {
		RadioGroup modeGroup;
		SeekBar brightSeek;
		CheckBox systemBrightBox;
	}

	ViewHolder holder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_read_mode_setting, container, false);
		root.setOnTouchListener(new ConsumeTouchListener(this));
		holder = new ViewHolder();
		holder.modeGroup = (RadioGroup) root.findViewById(R.id.rd_group_setting);
		holder.brightSeek = (SeekBar) root.findViewById(R.id.read_seekbar_bright);
		holder.systemBrightBox = (CheckBox) root.findViewById(R.id.cb_system_bright);

		// MODE_IDS is indexed by ordinal, so it must keep the BgMode order; for example,
		// BG_MODE_BOOK, ordinal 2, checks rb_mode_book.
		holder.modeGroup.check(MODE_IDS[ReadStyle.getBgMode().ordinal()]);
		// The seek range is 0 to MAX, the same range as the stored brightness.
		holder.brightSeek.setMax(BrightnessSetting.MAX);
		holder.systemBrightBox.setChecked(BrightnessSetting.isFollowSystem());
		// Listeners are attached only after the controls are seeded, so the initial check and
		// setChecked do not fire them and rewrite the preferences.
		holder.modeGroup.setOnCheckedChangeListener(new BgModeRadioListener(this));
		holder.brightSeek.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
		holder.systemBrightBox.setOnCheckedChangeListener(new SystemBrightnessListener(this));
		// This runs after setMax, so setProgress lands inside the range; opening the panel also
		// applies the current brightness to the window.
		refreshBrightness();
		return root;
	}

	/** The radio button of each BgMode, in the enum's order. */
	private static final int[] MODE_IDS = { R.id.rb_mode_huyan, R.id.rb_mode_brown, R.id.rb_mode_book,
			R.id.rb_mode_night };

	/** The host's background colour of each BgMode, in the enum's order. */
	private static final int[] MODE_COLORS = { R.color.read_mode_huyan_bg_color,
			R.color.read_mode_brown_bg_color, R.color.read_mode_white_bg_color,
			R.color.read_mode_night_bg_color };

	/**
	 * Stores the mode and paints the host window's background with it.
	 */
	void changeBgMode(ReadStyle.BgMode mode) {
		ReadStyle.setBgMode(mode);
		// The colour is also picked by ordinal; for example, BG_MODE_NIGHT, ordinal 3, paints
		// read_mode_night_bg_color.
		getActivity().getWindow().getDecorView()
				.setBackgroundResource(MODE_COLORS[mode.ordinal()]);
	}

	/**
	 * Sets the host window's brightness, value out of BrightnessSetting.MAX; a negative value hands
	 * it back to the system.
	 */
	void applyBrightness(int value) {
		Window window = getActivity().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The window expects a 0 to 1 fraction, so 255 gives 1.0 and 128 gives about 0.502.
		// BRIGHTNESS_OVERRIDE_NONE drops the window's own override.
		params.screenBrightness = value < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
				: value / (float) BrightnessSetting.MAX;
		window.setAttributes(params);
	}

	/**
	 * Follows the system's brightness or applies the stored one, and moves the seek bar to it.
	 */
	void refreshBrightness() {
		int value;
		if (BrightnessSetting.isFollowSystem()) {
			// The system value is read only to place the seek bar; MAX / 2, which is 127, stands
			// in when the setting is absent.
			value = Settings.System.getInt(getActivity().getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, BrightnessSetting.MAX / 2);
			// -1 takes the negative branch of applyBrightness and clears the window override.
			applyBrightness(-1);
		} else {
			value = BrightnessSetting.getBrightness();
			applyBrightness(value);
		}
		holder.brightSeek.setProgress(value);
	}
}
