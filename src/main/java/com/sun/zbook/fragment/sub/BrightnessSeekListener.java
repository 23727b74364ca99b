/*
 * Turns seek bar drags into brightness changes, applying each value on the owning
 * ModeSettingFragment and storing it in BrightnessSetting. The follow-system box is unticked when
 * a drag starts.
 */
package com.sun.zbook.fragment.sub;

import android.widget.SeekBar;

import com.sun.zbook.setting.BrightnessSetting;

/**
 * 亮度选项监听器
 */
final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

	BrightnessSeekListener(ModeSettingFragment fragment) {
		this.fragment = fragment;
	}
	
	final ModeSettingFragment fragment;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// 改变亮度调节进度
		if (fromUser) {
			fragment.applyBrightness(progress);
			BrightnessSetting.setBrightness(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// A drag means a manual value, so the follow-system box is unticked once at touch start
		// rather than on every progress step.
		if (BrightnessSetting.isFollowSystem()) {
			fragment.holder.systemBrightBox.setChecked(false);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
