package com.sun.zbook.fragment.sub;

import android.widget.RadioGroup;

import com.sun.zbook.R;

/**
 * 阅读背景模式监听器
 */
final class BgModeRadioListener implements RadioGroup.OnCheckedChangeListener {

	BgModeRadioListener(ModeSettingFragment fragment) {
		this.fragment = fragment;
	}
	
	final ModeSettingFragment fragment;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the group's current id. After clearCheck this is -1, which matches no case, so the
		// background mode stays unchanged.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.rb_mode_huyan: {
			ModeSettingFragment.changeBgMode(fragment, com.sun.zbook.setting.ReadStyle.BgMode.BG_MODE_HUYAN);
			break;
		}
		case R.id.rb_mode_brown: {
			ModeSettingFragment.changeBgMode(fragment, com.sun.zbook.setting.ReadStyle.BgMode.BG_MODE_BROWN);
			break;
		}
		case R.id.rb_mode_book: {
			ModeSettingFragment.changeBgMode(fragment, com.sun.zbook.setting.ReadStyle.BgMode.BG_MODE_BOOK);
			break;
		}
		case R.id.rb_mode_night: {
			ModeSettingFragment.changeBgMode(fragment, com.sun.zbook.setting.ReadStyle.BgMode.BG_MODE_NIGHT);
			break;
		}
		}
	}
}
