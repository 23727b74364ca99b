/*
 * Reads the stored search history off the main thread. Back on the main thread it gives the list
 * to the SearchHistoryFragment adapter, then sets the empty view, clear footer and footer divider
 * by whether any items exist. A null result leaves the screen as it is.
 */
package com.sun.zbook.fragment.sub;

import android.os.AsyncTask;
import android.view.View;

import com.sun.zbook.data.SearchHistoryStore;

import java.util.ArrayList;

final class LoadSearchHistoryTask extends AsyncTask<String, Integer, Object> {
	
	LoadSearchHistoryTask(SearchHistoryFragment fragment) {
		this.fragment = fragment;
	}
	
	final SearchHistoryFragment fragment;

	@Override
	protected Object doInBackground(String... params) {
		return SearchHistoryStore.getInstance().getHistory();
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result != null) {
			ArrayList<String> items = (ArrayList<String>) result;
			if (fragment.adapter != null) {
				// setItems also notifies the list, so the count checked below is already the new
				// one.
				fragment.adapter.setItems(items);
			}
			
			// With items, the list shows the clear footer and its divider. With none, the empty
			// view shows and the footer and divider are hidden. Each view is null-checked on its
			// own.
			if (fragment.adapter != null && fragment.adapter.getCount() > 0) {
				if (fragment.emptyView != null) {
					fragment.emptyView.setVisibility(View.GONE);
				}
				if (fragment.clearView != null) {
					fragment.clearView.setVisibility(View.VISIBLE);
				}
				if (fragment.historyList != null) {
					fragment.historyList.setFooterDividersEnabled(true);
				}
			} else {
				if (fragment.emptyView != null) {
					fragment.emptyView.setVisibility(View.VISIBLE);
				}
				if (fragment.clearView != null) {
					fragment.clearView.setVisibility(View.GONE);
				}
				if (fragment.historyList != null) {
					fragment.historyList.setFooterDividersEnabled(false);
				}
			}
		}
	}
}
