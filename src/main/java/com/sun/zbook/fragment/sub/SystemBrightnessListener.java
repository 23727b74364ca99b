/*
 * Stores the follow-system choice in BrightnessSetting when the cb_system_bright box changes, then
 * has ModeSettingFragment refresh brightness. Other buttons are ignored.
 */
package com.sun.zbook.fragment.sub;

import android.widget.CompoundButton;

import com.sun.zbook.R;
import com.sun.zbook.setting.BrightnessSetting;

/**
 * 跟随系统选项监听器
 */
final class SystemBrightnessListener implements CompoundButton.OnCheckedChangeListener {

	SystemBrightnessListener(ModeSettingFragment fragment) {
		this.fragment = fragment;
	}
	
	final ModeSettingFragment fragment;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.cb_system_bright) {
			BrightnessSetting.setFollowSystem(isChecked);
			fragment.refreshBrightness();
		}
	}
}
