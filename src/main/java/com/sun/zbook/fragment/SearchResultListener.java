/*
 * Handles network replies for search suggestions. It shows the returned word list when the
 * request's tag still matches the fragment's keyword, and leaves the list untouched for a stale
 * tag. It clears the list on an empty keyword, an empty or null word list, a null result, or an
 * error. The same checks appear in SearchFragment.SuggestionTask.onPostExecute for cached replies.
 */
package com.sun.zbook.fragment;

import android.text.TextUtils;
import android.view.View;

import com.hunter.libs.util.LogUtil;
import com.sun.zbook.fetch.Request;

import java.util.ArrayList;

final class SearchResultListener implements Request.Listener {

	final SearchFragment owner;

	SearchResultListener(SearchFragment owner) {
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(Request request) {
		LogUtil.d("SearchFragment -> onResult.");
		if (request.result != null) {
			String key = (String) request.tag;
			// Cast without checking, so the request's parser must produce a list of strings.
			ArrayList<String> words = (ArrayList<String>) request.result;
			LogUtil.d("SearchFragment -> showSearchSuggestion" + " key : "
					+ key);
			if (!TextUtils.isEmpty(owner.keyword) && words != null
					&& words.size() > 0) {
				if (owner.keyword.equals(key)) {
					if (owner.suggestAdapter != null) {
						owner.suggestAdapter.setSuggestions(words);
						owner.suggestAdapter.notifyDataSetChanged();
					}
					if (owner.suggestLayout != null) {
						owner.suggestLayout.setVisibility(View.VISIBLE);
					}
				}
			} else {
				owner.clearSuggestions();
			}
		} else {
			owner.clearSuggestions();
		}
	}

	@Override
	public final void onError(Request request) {
		owner.clearSuggestions();
	}
}
