/*
 * Base fragment that inflates the layout passed to its constructor, then calls initViews and
 * onViewInflated in that order. When a page name was given, it reports page start and end to
 * MobclickAgent on resume and pause. Its click and checked-change handlers have empty bodies, so
 * subclasses can register themselves as the listener and override only the handler they need.
 */
package com.sun.zbook.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	
	/** 统计用的页面名称 */
	private String pageName = null;

	private int layoutId = 0;

	protected Context activity = null;

	protected BaseFragment(int layoutId, String pageName) {
		super();
		this.layoutId = layoutId;
		this.pageName = pageName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		try {
			// Any exception from inflation or from either hook is caught below. onCreateView then
			// returns null if inflate itself failed, or the inflated view if a hook failed.
			view = inflater.inflate(layoutId, null);
			// Set before initViews runs, so subclasses can use it while wiring views.
			activity = getActivity();
			initViews(view);
			onViewInflated(inflater, view);
		} catch (Exception e) {
		}
		return view;
	}

	/** 子类重写，当子类视图内容填充完毕后会回调此 */
	protected void onViewInflated(LayoutInflater inflater, View view) {
	}

	/**
	 * 子类重写，根据需求选择实现该方法 <br/>
	 * <br/>
	 * 初始化UI控件的回调方法
	 * 
	 * @param view
	 *            当前页面的视图
	 */
	protected void initViews(View view) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// do nothing
	};

	@Override
	public void onClick(View v) {
		// do nothing
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (pageName != null) {
			MobclickAgent.onPageEnd(pageName);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (pageName != null) {
			MobclickAgent.onPageStart(pageName);
		}
	}
}
