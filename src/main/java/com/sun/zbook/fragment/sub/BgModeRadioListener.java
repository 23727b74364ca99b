/*
 * Maps the checked button in the reading background group to a BgMode and passes it to the owning
 * ModeSettingFragment through changeBgMode.
 */
package com.sun.zbook.fragment.sub;

import android.widget.RadioGroup;

import com.sun.zbook.R;
import com.sun.zbook.setting.ReadStyle.BgMode;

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
		// Switches on the group's current checked id rather than the checkedId argument. An id
		// outside the four cases changes nothing.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.rb_mode_huyan: {
			fragment.changeBgMode(BgMode.BG_MODE_HUYAN);
			break;
		}
		case R.id.rb_mode_brown: {
			fragment.changeBgMode(BgMode.BG_MODE_BROWN);
			break;
		}
		case R.id.rb_mode_book: {
			fragment.changeBgMode(BgMode.BG_MODE_BOOK);
			break;
		}
		case R.id.rb_mode_night: {
			fragment.changeBgMode(BgMode.BG_MODE_NIGHT);
			break;
		}
		}
	}
}
