/*
 * Returns true for every touch, so events on the view it is attached to are not passed on to its
 * parent.
 */
package com.sun.zbook.fragment.sub;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件监控器
 */
final class ConsumeTouchListener implements View.OnTouchListener {
	
	ConsumeTouchListener(ModeSettingFragment fragment) {
		this.fragment = fragment;
	}
	
	final ModeSettingFragment fragment;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true; // 消耗事件
	}
}
