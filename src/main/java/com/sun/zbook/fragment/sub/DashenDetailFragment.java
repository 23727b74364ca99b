/*
 * Shows one author's profile header and that author's book list. newInstance puts the author name
 * into the arguments under "keyword", and the request uses the inherited keyword field. loadData
 * shows the loading state, builds a getAuthorInfo request parsed by StreamItemParser and runs it
 * through LoadTask; the base class then hands the result to onLoadSuccess, which fills the header
 * and adds the books to the adapter. reload sends the same request again without showing loading.
 */
package com.sun.zbook.fragment.sub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hunter.libs.http.HttpError;
import com.hunter.libs.util.LogUtil;
import com.sun.zbook.R;
import com.sun.zbook.adapter.BookAdapter;
import com.sun.zbook.config.UrlBuilder;
import com.sun.zbook.fetch.Request;
import com.sun.zbook.fetch.StreamTask;
import com.sun.zbook.bookshelf.BookRanking;
import com.sun.zbook.model.parse.StreamItemParser;
import com.sun.zbook.storage.ImageLoaderHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 大神详情界面
 */
public class DashenDetailFragment extends BaseListFragment {

	private static final String TAG = DashenDetailFragment.class.getName();
	
	private ListView listView = null;
	private View headerView = null;
	private BookAdapter adapter = null;
	
	public DashenDetailFragment() {
		super(R.layout.fragment_common_list);
	}
	
	/**
	 * The name is kept in the arguments Bundle, so it stays with the fragment when the system
	 * recreates it.
	 */
	public static DashenDetailFragment newInstance(String keyword) {
		Bundle bundle = new Bundle();
		bundle.putString("keyword", keyword);
		
		DashenDetailFragment f = new DashenDetailFragment();
		f.setArguments(bundle);
		
		return f;
	}

	@Override
	protected void initData() {
		this.adapter = new BookAdapter(getActivity());
	}
	
	@Override
	protected void initViews(View view) {
		this.listView = (ListView) view.findViewById(R.id.listview_common);
		
		// Inflated without a parent and added before setAdapter, which older ListView versions
		// require for header views.
		this.headerView = LayoutInflater.from(getActivity()).inflate(R.layout.dashen_detail_header, null);
		listView.addHeaderView(this.headerView);
		
		listView.setAdapter(this.adapter);
	}

	@Override
	protected void loadData() {
		showLoading();
		loadAuthorInfo();
	}

	private void loadAuthorInfo() {
		String authorName = null;
		try {
			// Non-ASCII characters become percent-encoded UTF-8 bytes and a space becomes +, so "a
			// b" is sent as name=a+b. If encoding threw, authorName would stay null and the URL
			// would end in name=null.
			authorName = URLEncoder.encode(keyword, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		StringBuilder url = new StringBuilder();
		url.append(UrlBuilder.getFragmentUrl(41));
		url.append("?m=getAuthorInfo&name=").append(authorName);
		
		Request request = Request.createGetWithParser(url.toString(), requestListener, StreamItemParser.getInstance());
		// The StreamTask is attached before execute, so it is already set when LoadTask runs the
		// request.
		request.runnable = new StreamTask(request);
		new LoadTask(request).execute();
	}
	
	@Override
	protected void onLoadSuccess(Object obj) {
		// A null result is ignored. The adapter, header and activity checks skip the update when
		// the fragment is detached or its views were never built.
		if (obj != null) {
			BookRanking dashen = (BookRanking) obj;
			if (adapter != null && headerView != null && getActivity() != null) {
				// 设置大神信息
				String numStr = getActivity().getString(R.string.label_dashen_book_number);
				((TextView) headerView.findViewById(R.id.dashen_book_number)).setText(numStr.replace("%d", String.valueOf(dashen.books.size())));
				((TextView) headerView.findViewById(R.id.dashen_desc)).setText(dashen.desc);
				
				ImageLoaderHolder.getImageLoader().displayImage(dashen.icon, (ImageView) headerView.findViewById(R.id.dashen_photo), 
						ImageLoaderHolder.getDisplayOptions(), ImageLoaderHolder.getListener());
				
				// 大神书籍列表
				adapter.addItems(dashen.books);
				// addItems appends to whatever the adapter already holds.
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected void onLoadError(HttpError error) {
		// Errors are only logged here.
		LogUtil.d(error.getErrorMsg());
	}

	@Override
	protected void reload() {
		loadAuthorInfo();
	}
}
