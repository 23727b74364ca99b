/*
 * Search page with a text box, a debounced suggestion list, and hot-word and history tabs in a
 * ViewPager driven by radio buttons. SearchTextWatcher feeds prepareSearchSuggestion, which stores
 * the keyword, clears the list and posts message 1 to SuggestionHandler after 150 ms. The handler
 * runs SuggestionTask, which uses a cached reply or else submits the request so
 * SearchResultListener fills the list. Both paths show words only while the request tag equals
 * keyword, so stale replies are ignored. search saves the word to history, opens the result list
 * and broadcasts a history refresh.
 */
package com.sun.zbook.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hunter.libs.util.LogUtil;
import com.sun.zbook.BookListActivity;
import com.sun.zbook.R;
import com.sun.zbook.data.CacheStore;
import com.sun.zbook.data.SearchHistoryStore;
import com.sun.zbook.fetch.HttpUtil;
import com.sun.zbook.fetch.Request;

import java.util.ArrayList;

/**
 * 搜索首页，包含搜索词列表，联想词列表，历史搜索等
 * 
 */
public class SearchFragment extends BaseFragment {

	private static final String TAG = SearchFragment.class.getName();
	/** 标签页的viewpager */
	private ViewPager viewPager = null;

	/** 分页视图状态管理器 */
	private FragmentPagerAdapter pagerAdapter = null;

	/**
	 * Created in onCreate and filled in initViews in tabButtonIds order, so index 0 is the
	 * hot-word tab and index 1 is history.
	 */
	RadioButton[] tabButtons = null;

	/**
	 * Order matches the page indexes that onCheckedChanged maps to: hot words to 0, history to 1.
	 */
	private final int[] tabButtonIds = {  R.id.btn_tab_hotword,
			R.id.btn_tab_search_history };

	View suggestLayout = null;

	private ListView suggestList = null;

	SuggestionAdapter suggestAdapter = null;

	/**
	 * Last word passed to prepareSearchSuggestion. Replies are shown only when their tag equals
	 * it, and the adapter uses it for highlighting.
	 */
	String keyword = "";

	EditText searchEdit = null;

	/** 处理搜索联想的Handler */
	public Handler handler = new SuggestionHandler(this);

	/** 搜索提示的结果监听 */
	protected Request.Listener suggestionListener = new SearchResultListener(
			this);

	public SearchFragment() {
		super(R.layout.fragment_search, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built with the child fragment manager, so the tab pages are nested in this fragment.
		// onCreate runs before onCreateView, so the adapter and tab array exist when initViews
		// uses them.
		pagerAdapter = new TwoTabPagerAdapter(this, getChildFragmentManager());
		tabButtons = new RadioButton[2];
	}

	@Override
	protected final void initViews(View view) {
		view.findViewById(R.id.btn_search_back).setOnClickListener(this);
		view.findViewById(R.id.btn_search).setOnClickListener(this);
		view.findViewById(R.id.btn_clear_word).setOnClickListener(this);

		searchEdit = (EditText) view.findViewById(R.id.search_edit);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		suggestLayout = view.findViewById(R.id.search_sugg_layout);
		suggestList = (ListView) view.findViewById(R.id.lv_search_sugg);
		suggestAdapter = new SuggestionAdapter(this,
				LayoutInflater.from(getActivity()));
		suggestList.setAdapter(suggestAdapter);

		viewPager = (ViewPager) view.findViewById(R.id.pager);
		// A limit of 2 with two pages keeps both tab pages alive while switching.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		viewPager.setAdapter(pagerAdapter);

		RadioButton tabButton = null;
		int tabSize = tabButtons.length;
		// Listeners are attached before tab 0 is checked below, so that check reaches
		// onCheckedChanged and moves the pager to page 0.
		for (int i = 0; i < tabSize; i++) {
			tabButton = (RadioButton) view.findViewById(tabButtonIds[i]);
			tabButtons[i] = tabButton;
			tabButton.setOnCheckedChangeListener(this);
		}

		// 设置第一个tab为选中状态
		tabButtons[0].setChecked(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int index = 0;
		// Unchecking events are ignored, so each switch moves the pager once, for the newly
		// checked button; an unknown id falls back to page 0.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.btn_tab_hotword: {
				index = 0;
			}
				break;
			case R.id.btn_tab_search_history: {
				index = 1;
			}
				break;
			}
			viewPager.setCurrentItem(index, true);
		}
	}

	/**
	 * 输入变化时，延迟发起搜索联想
	 */
	final void prepareSearchSuggestion(String word) {
		// Repeating the same word does nothing, so unchanged text does not restart the 150 ms
		// timer.
		if (keyword == null || !keyword.equals(word)) {
			LogUtil.d("SearchFragment -> prepareSearchSuggestion");
			keyword = word;
			clearSuggestions();
			// Removing any pending message 1 first means only the last word typed within 150 ms
			// reaches SuggestionHandler. For example, 'a' followed by 'ab' 100 ms later sends only
			// 'ab'.
			handler.removeMessages(1);
			Message message = handler.obtainMessage(1, keyword);
			handler.sendMessageDelayed(message, 150L);
		}
	}

	/**
	 * 清除搜索联想列表
	 */
	final void clearSuggestions() {
		if (suggestAdapter != null) {
			// A null list makes getCount return 0, so the list empties.
			suggestAdapter.setSuggestions(null);
			suggestAdapter.notifyDataSetChanged();
		}
		if (suggestLayout != null) {
			suggestLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_search_back:
			getActivity().finish();
			break;

		case R.id.btn_clear_word: {// 清空文字

			searchEdit.setText("");

		}
			break;

		case R.id.btn_search:
			// search is called even when the trimmed text is empty.
			search(searchEdit.getText().toString().trim());
			break;
		}
	}

	/**
	 * 执行关键词搜索
	 * 
	 * @param word
	 */
	public final void search(String word) {
		SearchHistoryStore sHistory = SearchHistoryStore.getInstance();
		// History is saved before the screen opens, and the broadcast below is sent even if
		// starting the activity threw.
		sHistory.saveKeyword(word);
		try {
			Intent intent = new Intent(getActivity(), BookListActivity.class);
			intent.putExtra("key.frag.index", 4);
			intent.putExtra("words", word);
			startActivity(intent);
		} catch (Exception e) {
		}
		activity.sendBroadcast(new Intent("com.sun.zbook.action.REFRESH_SEARCH_HISTORY"));
	}

	/**
	 * 填充搜索框
	 * 
	 * @param result
	 */
	public final void setSearchText(String result) {
		// Null or empty text leaves the box unchanged. Otherwise the cursor is placed after the
		// new text.
		if (searchEdit != null && !TextUtils.isEmpty(result)) {
			searchEdit.setText(result);
			searchEdit.setSelection(result.length());
		}
	}

	/**
	 * Adapter over the current suggestion list. getView reuses rows through ViewHolder and
	 * highlights the keyword from the enclosing fragment.
	 */
	final class SuggestionAdapter extends BaseAdapter {

		SearchFragment owner = null;

		private LayoutInflater inflater = null;

		private ArrayList<String> suggestions = null;

		public SuggestionAdapter(SearchFragment owner, LayoutInflater inflater) {
			super();
			this.inflater = inflater;
			this.owner = owner;
		}

		public final void setSuggestions(ArrayList<String> suggestions) {
			this.suggestions = suggestions;
		}

		@Override
		public final int getCount() {
			return (suggestions != null) ? suggestions.size() : 0;
		}

		/**
		 * An index at or past the end, or a missing list, gives null instead of throwing.
		 */
		private String getSuggestion(int index) {
			return (suggestions != null && index < suggestions.size()) ? suggestions
					.get(index) : null;
		}

		@Override
		public final Object getItem(int position) {
			return getSuggestion(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated only when none is recycled; recycled rows carry their ViewHolder
			// as the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_search_sugg_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.sugg_name);
				holder.upView = (ImageView) convertView
						.findViewById(R.id.sugg_up_bt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String suggestion = getSuggestion(position);
			if (suggestion != null) {
				SpannableStringBuilder ss = new SpannableStringBuilder(
						suggestion);
				// Colors the text from the first character through the end of the first keyword
				// match. For suggestion 'abcde' and keyword 'cd', indexOf gives 2, offset becomes
				// 4, and 'abcd' is colored. If the keyword does not occur, nothing is colored.
				if (!TextUtils.isEmpty(keyword)) {
					int offset = suggestion.indexOf(keyword);
					if (offset >= 0) {
						int len = keyword.length();
						offset += len;
						int fontColor = getResources().getColor(
								R.color.search_suggestion_highlight);
						ForegroundColorSpan fcolor = new ForegroundColorSpan(
								fontColor);
						ss.setSpan(fcolor, 0, offset, Spannable.SPAN_POINT_MARK);
					}
				}
				holder.nameView.setText(ss);
			}
			// 设置搜索事件
			convertView
					.setOnClickListener(new ItemClickListener(this, suggestion));
			holder.upView
					.setOnClickListener(new ItemActionClickListener(this,
							suggestion));
			return convertView;
		}

		final class ViewHolder {

			TextView nameView;

			ImageView upView;
		}

	}

	/**
	 * Reads the request URL's cached body off the main thread and parses it with the request's
	 * parser. On the main thread, it shows the parsed words, or submits the request to the network
	 * when there was no cache or the parse gave null.
	 */
	public final class SuggestionTask extends AsyncTask<String, Integer, Object> {

		private Request request = null;

		private CacheStore dataSource = null;

		public SuggestionTask(Request request, CacheStore dataSource) {
			this.request = request;
			this.dataSource = dataSource;
		}

		@Override
		protected final Object doInBackground(String... params) {
			Object result = null;

			if (dataSource != null) {
				// The request URL is the cache key, so request must be non-null.
				String data = dataSource.getCache(request.url);
				if (data != null) {
					result = request.parser.parseInBackground(data);
				}
			}
			return result;
		}

		@Override
		protected final void onPostExecute(Object result) {
			if (result != null) {
				// The tag holds the word the request was made for. Words are shown only if it
				// still equals keyword; an outdated reply is dropped without clearing the list.
				String key = (String) request.tag;
				ArrayList<String> words = (ArrayList<String>) result;
				LogUtil.d("SearchFragment -> showSearchSuggestion" + " key : "
						+ key);
				if (!TextUtils.isEmpty(keyword) && words != null
						&& words.size() > 0) {
					if (keyword.equals(key)) {
						if (suggestAdapter != null) {
							suggestAdapter.setSuggestions(words);
							suggestAdapter.notifyDataSetChanged();
						}
						if (suggestLayout != null) {
							suggestLayout.setVisibility(View.VISIBLE);
						}
					}
				} else {
					// An empty keyword or an empty word list clears the list.
					clearSuggestions();
				}
			} else {
				// The network reply goes to the request's listener, which is SearchResultListener
				// when the request comes from SuggestionHandler.
				HttpUtil.submitRequest(request);
			}
		}
	}


}
