/*
 * Handles taps on the clear-history footer by disabling the view and opening a confirmation
 * dialog; its ClearHistoryCallback enables the view again.
 */
package com.sun.zbook.fragment.sub;

import android.view.View;

import com.sun.zbook.R;
import com.sun.zbook.fragment.dialog.DialogHelper;

final class ClearHistoryClickListener implements View.OnClickListener {

	ClearHistoryClickListener(SearchHistoryFragment fragment) {
		this.fragment = fragment;
	}
	
	final SearchHistoryFragment fragment;

	@Override
	public void onClick(View v) {
		// Disabled first, so repeated taps can't open more dialogs until the user answers.
		v.setClickable(false);
		
		DialogHelper.show(fragment.getActivity(), R.string.clear_search_history, R.string.dialog_clear_search_history_hint, 
				R.string.dialog_clear_search_history_ok_button, new ClearHistoryCallback(fragment, v));
	}
}
