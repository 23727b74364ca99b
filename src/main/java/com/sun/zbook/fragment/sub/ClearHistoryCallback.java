/*
 * Confirmation callback for clearing search history. Either answer makes the tapped view clickable
 * again, and confirm also wipes the stored history and reloads the list in SearchHistoryFragment.
 */
package com.sun.zbook.fragment.sub;

import android.view.View;

import com.sun.zbook.data.SearchHistoryStore;
import com.sun.zbook.fragment.dialog.DialogHelper;

final class ClearHistoryCallback extends DialogHelper.DialogCallback {

	final SearchHistoryFragment fragment;
	
	ClearHistoryCallback(SearchHistoryFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void onCancel() {
		view.setClickable(true);
	}

	@Override
	public void onConfirm() {
		view.setClickable(true);
		SearchHistoryStore.getInstance().clearHistory();
		fragment.loadSearchHistory();
	}

	/**
	 * The view that ClearHistoryClickListener disabled before showing the dialog.
	 */
	private final View view;
}
