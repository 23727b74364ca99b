/*
 * Shows saved search words, with an empty view and a clear-history footer, and hands a tapped word
 * to the parent SearchFragment. onCreateView builds the list and starts LoadSearchHistoryTask,
 * which fills the adapter and sets views through the package-private fields. A receiver registered
 * on the activity reloads the list whenever the refresh-history broadcast arrives, and onDestroy
 * unregisters it. Rows get HistoryItemClickListener, and the footer gets
 * ClearHistoryClickListener, whose callback reloads after clearing.
 */
package com.sun.zbook.fragment.sub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hunter.libs.util.LogUtil;
import com.sun.zbook.R;
import com.sun.zbook.fragment.SearchFragment;

import java.util.ArrayList;

/**
 * 搜索历史界面
 */
public final class SearchHistoryFragment extends Fragment {

	/**
	 * Package-private so LoadSearchHistoryTask can update these views directly.
	 */
	ListView historyList = null;
	SearchHistoryAdapter adapter = null;
	View emptyView = null;	// 空视图
	View clearView = null;	// 清除搜索历史按钮
	
	public static SearchHistoryFragment newInstance() {
		return new SearchHistoryFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_search_history, null);
		
		this.historyList = (ListView) rootView.findViewById(R.id.listview_search_history);
		this.emptyView = rootView.findViewById(R.id.empty);
		
		// The clear button is a footer in the list, so it scrolls along with the history rows.
		this.clearView = inflater.inflate(R.layout.history_clear_layout, null);
		this.clearView.setOnClickListener(new ClearHistoryClickListener(this));
		
		historyList.setFooterDividersEnabled(true);
		// Added before setAdapter, which older ListView versions require for footers.
		historyList.addFooterView(clearView);
		
		this.adapter = new SearchHistoryAdapter(inflater);
		historyList.setAdapter(this.adapter);
		
		// 加载搜索记录
		loadSearchHistory();
		
		// 刷新搜索历史的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sun.zbook.action.REFRESH_SEARCH_HISTORY");
		// Registered with the activity rather than the view, so it must be unregistered in
		// onDestroy.
		getActivity().registerReceiver(receiver, filter);
		
		return rootView;
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Checks the action again even though the filter already limits it to this one.
			if ("com.sun.zbook.action.REFRESH_SEARCH_HISTORY".equals(action)) {
				loadSearchHistory();
			}
		}
	};
	
	@Override
	public void onDestroy() {
		// Skipped if the fragment is no longer attached. Setting the field to null keeps the same
		// receiver from being unregistered twice.
		if (receiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}
	
	void loadSearchHistory() {
		LogUtil.d("SearchHistoryFragment -> loadSearchHistory.");
		new LoadSearchHistoryTask(this).execute();
	}
	
	/**
	 * Null keywords are ignored. The parent fragment must be a SearchFragment for the cast to
	 * work.
	 */
	public final void search(String keyword) {
		if (keyword != null) {
			SearchFragment parent = (SearchFragment) getParentFragment();
			parent.search(keyword);
		}
	}
	
	/**
	 * 搜索历史适配器
	 */
	final class SearchHistoryAdapter extends BaseAdapter {
		
		// 所属的搜索历史界面，供条目点击监听器使用
		final SearchHistoryFragment fragment = SearchHistoryFragment.this;
		
		private LayoutInflater inflater = null;
		private ArrayList<String> items = null;
		
		public SearchHistoryAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}
		
		public void setItems(final ArrayList<String> items) {
			this.items = items;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// Returns 0 until the first load has set items.
			return (items != null ? items.size() : 0);
		}
		
		private String getItemAt(int index) {
			// An index past the end returns null instead of throwing.
			if (items != null && index < items.size()) {
				return items.get(index);
			}
			return null;
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchHistoryViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_search_history_item, null);
				
				holder = new SearchHistoryViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.sugg_name);
				
				convertView.setTag(holder);
			} else {
				holder = (SearchHistoryViewHolder) convertView.getTag();
			}
			
			// getItemAt may return null, and then the row keeps whatever text it already showed.
			String text = getItemAt(position);
			if (text != null) {
				holder.title.setText(text);
			}
			// A new listener is set on every bind, so a recycled row searches its current word
			// rather than the one it showed before.
			convertView.setOnClickListener(new HistoryItemClickListener(this, text));
			
			return convertView;
		}
		
		/**
		 * 搜索历史ViewHolder
		 */
		final class SearchHistoryViewHolder {
			TextView title;
		}
	}
}
