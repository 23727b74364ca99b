/*
 * Shows one category's books page by page. loadPage builds the URL from the type's base URL, the
 * group id, the page and PAGE_SIZE, and hands the request to a LoadTask that tries DataManager's
 * cache first; PageDataParser gets the same store. onLoadSuccess advances page and the counters,
 * and onScroll asks for the next page once the last row shows, no load is running and fewer rows
 * than the total have arrived.
 */
package com.sun.zbook.fragment.sub;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.hunter.libs.http.HttpError;
import com.hunter.libs.util.LogUtil;
import com.sun.zbook.R;
import com.sun.zbook.adapter.BookAdapter;
import com.sun.zbook.config.UrlBuilder;
import com.sun.zbook.data.DataManager;
import com.sun.zbook.fetch.Request;
import com.sun.zbook.model.parse.PageDataParser;

/**
 * Paged book list of UrlBuilder.getFragmentUrl(type) followed by a group id: the next page is
 * loaded when the list's end shows, until the server's total count is reached.
 */
public class ClassifyBookFragment extends BaseListFragment implements AbsListView.OnScrollListener {

	/** Books asked for per page. */
	private static final int PAGE_SIZE = 5;

	private BookAdapter adapter = null;
	private int type = 0;
	private String groupId = "";
	/** Rows received so far and the total the server reported. */
	private int received = 0;
	private int totalCount = 0;
	private boolean loading = false;

	public ClassifyBookFragment() {
		super(R.layout.fragment_common_list);
	}

	/**
	 * Book city tabs: 0 hot, 1 finished.
	 */
	public static ClassifyBookFragment newInstance(int type) {
		return newInstance(type, "");
	}

	/**
	 * The list of getFragmentUrl(tag) followed by groupId (e.g. 7 and a category id).
	 */
	public static ClassifyBookFragment newInstance(int tag, String groupId) {
		ClassifyBookFragment f = new ClassifyBookFragment();
		f.setArguments(arguments(tag, groupId));
		return f;
	}

	static Bundle arguments(int tag, String groupId) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", tag);
		bundle.putString("groupid", groupId);
		return bundle;
	}

	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getInt("type");
			groupId = bundle.getString("groupid");
		}
		// A missing bundle or key leaves null here; empty text keeps the URL from containing
		// "null".
		if (groupId == null) {
			groupId = "";
		}
		adapter = new BookAdapter(getActivity());
	}

	@Override
	protected void initViews(View view) {
		ListView listView = (ListView) view.findViewById(R.id.listview_common);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void loadData() {
		showLoading();
		loadPage();
	}

	private void loadPage() {
		// Set before the task starts so that onScroll cannot start a second request for the same
		// page.
		loading = true;
		StringBuilder url = new StringBuilder(UrlBuilder.getFragmentUrl(type));
		// Example: page 2 with group id 12 appends 12&start=2&count=5 to the base URL; start
		// carries the page number, not a row offset.
		url.append(groupId).append("&start=").append(page).append("&count=").append(PAGE_SIZE);
		Request request = Request.createGetWithParser(url.toString(), requestListener,
				new PageDataParser(DataManager.getInstance()));
		new LoadTask(request, DataManager.getInstance()).execute();
	}

	@Override
	protected void onLoadSuccess(Object obj) {
		loading = false;
		ListResult result = (ListResult) obj;
		// A null result leaves page and the counters unchanged, so the next scroll asks for the
		// same page again.
		if (result == null) {
			return;
		}
		page++;
		// Example: a total of 12 with pages of 5, 5 and 2 leaves received at 12, equal to
		// totalCount, so loading stops.
		received += result.count;
		// An empty page ends the list even when the total promised more.
		totalCount = result.count == 0 ? received : result.totalCount;
		adapter.addItems(result.items);
	}

	@Override
	protected void onLoadError(HttpError error) {
		loading = false;
		LogUtil.d(error.getErrorMsg());
	}

	@Override
	protected void reload() {
		// Asks for the page that failed again, since page only moves on success.
		loadPage();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalCount starts at 0, so before the first answer received < totalCount is false and
		// scrolling cannot start a load.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& !loading && received < totalCount) {
			loadPage();
		}
	}
}
