/*
 * Shows a numbered list of hot search words, one server page at a time. loadHotWords requests the
 * page held in the inherited page field, parsed by PagedListParser with DataManager; onLoadSuccess
 * replaces the list and moves page on. Tapping a word sends it to the parent SearchFragment, and
 * the refresh button loads the next page. Data loads through loadData, and also through
 * setUserVisibleHint the first time the tab becomes visible while loaded is false.
 */
package com.sun.zbook.fragment.sub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hunter.libs.http.HttpError;
import com.hunter.libs.util.LogUtil;
import com.sun.zbook.R;
import com.sun.zbook.adapter.BaseListAdapter;
import com.sun.zbook.config.UrlBuilder;
import com.sun.zbook.data.DataManager;
import com.sun.zbook.fetch.Request;
import com.sun.zbook.fragment.SearchFragment;
import com.sun.zbook.bookshelf.PagedItems;
import com.sun.zbook.model.parse.PagedListParser;

public class HotWordFragment extends BaseListFragment implements AdapterView.OnItemClickListener {

	private static final String TAG = HotWordFragment.class.getName();
	
	private HotWordAdapter adapter = null;
	
	public HotWordFragment() {
		super(R.layout.fragment_hotword);
	}
	
	/**
	 * 创建fragment实例
	 */
	public static HotWordFragment newInstance() {
		return new HotWordFragment();
	}
	
	@Override
	protected void initData() {
		this.adapter = new HotWordAdapter(getActivity());
	}
	
	@Override
	protected void initViews(View view) {
		ListView lv = (ListView) view.findViewById(R.id.listivew_hotword);
		lv.setOnItemClickListener(this);
		lv.setAdapter(this.adapter);
		
		view.findViewById(R.id.btn_refresh_hotword).setOnClickListener(this);
	}
	
	@Override
	protected void loadData() {
		showLoading();
		loadHotWords();
	}

	private void loadHotWords() {
		StringBuilder url = new StringBuilder();
		url.append(UrlBuilder.getFragmentUrl(5));
		// Joined with &, so the base URL for 5 is expected to carry a query string already.
		url.append("&start=").append(page);
		
		Request request = Request.createGetWithParser(url.toString(), requestListener, 
				PagedListParser.getInstance(DataManager.getInstance()));
		new LoadTask(request, DataManager.getInstance()).execute();
	}
	
	@Override
	protected void onLoadSuccess(Object obj) {
		PagedItems items = (PagedItems) obj;
		// A null or empty result leaves both the list and the page unchanged.
		if (items != null && items.count != 0) {
			// Clearing first makes each page replace the old words instead of adding to them.
			adapter.clear();
			
			adapter.addItems(items.list);
			adapter.notifyDataSetChanged();
			
			// Pages cycle after each success: starting from 1, page goes to 2, 3 and then 4, and
			// after page 4 loads (4 > 3) it returns to 1.
			if (page > 3) {
				page = 1;
			} else {
				page++;
			}
		}
	}
	
	@Override
	protected void onLoadError(HttpError error) {
		LogUtil.d(error.getErrorMsg());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads through the list's own adapter. A null item is skipped, and the parent fragment
		// must be a SearchFragment or the cast fails.
		String item = (String) parent.getAdapter().getItem(position);
		
		if (item != null) {
			((SearchFragment) getParentFragment()).search(item);
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// The hint can arrive before initData has run, so a null adapter means the load is left to
		// loadData.
		if (isVisibleToUser && !loaded) {
			if (adapter != null) {
				showLoading();
				loadHotWords();
			}
		}
	}

	@Override
	protected void reload() {
		loadHotWords();
	}
	
	@Override
	public void onClick(View v) {
		// The load-error button keeps the base class behaviour. Refresh fetches the next page
		// without showing the loading state.
		if (v.getId() == R.id.btn_load_error_tips) {
			super.onClick(v);
		} else if (v.getId() == R.id.btn_refresh_hotword) {
			loadHotWords();
		}
	}
	
	/**
	 * 热词适配器
	 */
	final class HotWordAdapter extends BaseListAdapter<String> {
		
		public HotWordAdapter(Context context) {
			super(context);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HotWordViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_hotword_item, null);
				
				holder = new HotWordViewHolder();
				holder.index = (TextView) convertView.findViewById(R.id.hotword_xuhao);
				holder.name = (TextView) convertView.findViewById(R.id.hotword_name);
				
				convertView.setTag(holder);
			} else {
				holder = (HotWordViewHolder) convertView.getTag();
			}
			
			// Numbers are shown from 1, so position 0 reads "1".
			holder.index.setText(String.valueOf(position + 1));
			holder.name.setText(getItem(position));
			return convertView;
		}
	}
	
	/**
	 * 热词ViewHolder
	 */
	final class HotWordViewHolder {
		public TextView index;
		public TextView name;
	}
}
