/*
 * Click listener for one search history row. It passes the row's text to
 * SearchHistoryFragment.search through the adapter's fragment reference, and that method ignores
 * null text.
 */
package com.sun.zbook.fragment.sub;

import android.view.View;

final class HistoryItemClickListener implements View.OnClickListener {

	HistoryItemClickListener(SearchHistoryFragment.SearchHistoryAdapter adapter, String text) {
		this.adapter = adapter;
		this.text = text;
	}
	
	final SearchHistoryFragment.SearchHistoryAdapter adapter;

	@Override
	public void onClick(View v) {
		adapter.fragment.search(text);
	}
	
	private final String text;
}
