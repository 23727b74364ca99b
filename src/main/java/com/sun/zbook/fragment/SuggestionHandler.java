/*
 * Handles the delayed message 1 posted by SearchFragment.prepareSearchSuggestion. It builds a
 * suggestion request for the posted word and runs it through a SuggestionTask, which tries the
 * cache before the network. Other message codes are ignored.
 */
package com.sun.zbook.fragment;

import android.os.Handler;
import android.os.Message;

import com.hunter.libs.util.LogUtil;
import com.sun.zbook.config.UrlBuilder;
import com.sun.zbook.data.DataManager;
import com.sun.zbook.fetch.Request;
import com.sun.zbook.model.parse.NameListParser;

import java.net.URLEncoder;

final class SuggestionHandler extends Handler {

	final SearchFragment owner;

	SuggestionHandler(SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			String word = (String) msg.obj;
			// Skips words the box no longer holds, so a message that outlives further edits
			// fetches nothing.
			if (word.equals(owner.searchEdit.getText().toString())) {
				// 与输入框当前内容相同时才去取联想数据
				String suggestUrl = "";
				// If encoding throws, suggestUrl stays empty and the request is still built with
				// that empty URL.
				try {
					suggestUrl = UrlBuilder.getFragmentUrl(6)
							+ URLEncoder.encode(word, "utf-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				LogUtil.d("SearchFragment -> getSearchSuggestion" + " -> url : "
						+ suggestUrl);
				DataManager cache = DataManager.getInstance();
				Request request = Request.createGetWithParser(suggestUrl,
						owner.suggestionListener,
						NameListParser.getInstance(cache));
				// The tag lets the task and the listener compare the reply's word with the
				// fragment's current keyword.
				request.tag = word;
				SearchFragment.SuggestionTask task = owner.new SuggestionTask(request, cache);
				task.execute();
			}
		}
			break;
		}

	}

}
