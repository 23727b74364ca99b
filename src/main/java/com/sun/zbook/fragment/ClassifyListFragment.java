/*
 * Lists one group of book categories. The "type" argument, 0 to 2, picks which group of the parsed
 * result is shown. loadData shows loading and sends a GET request that ChannelListParser turns
 * into a list of category groups. onLoadSuccess selects the group into classifies and attaches a
 * fresh ClassifyAdapter. classifies is shared with ClassifyItemClickListener, which opens the
 * tapped category.
 */
package com.sun.zbook.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hunter.libs.http.HttpError;
import com.hunter.libs.util.LogUtil;
import com.sun.zbook.R;
import com.sun.zbook.config.UrlBuilder;
import com.sun.zbook.data.DataManager;
import com.sun.zbook.fetch.Request;
import com.sun.zbook.fragment.sub.BaseListFragment;
import com.sun.zbook.bookshelf.BookCategory;
import com.sun.zbook.model.parse.ChannelListParser;

import java.util.ArrayList;

/**
 * 分类接口：获取所有的分类信息
 */
public class ClassifyListFragment extends BaseListFragment {

	private static final String TAG = ClassifyListFragment.class.getName();

	/**
	 * The type is stored in the fragment arguments rather than a field, so it survives fragment
	 * recreation. initData reads it back.
	 */
	public static ClassifyListFragment newInstance(int type) {
		ClassifyListFragment instance = new ClassifyListFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		instance.setArguments(bundle);

		return instance;
	}

	private ListView listView = null;
	/**
	 * This stays 0 when no arguments were set, so the first group is shown by default.
	 */
	private int classifyType = 0;
	/**
	 * Package-visible so ClassifyItemClickListener can read it. It stays null until a load
	 * succeeds.
	 */
	ArrayList<BookCategory> classifies = null;

	public ClassifyListFragment() {
		super(R.layout.fragment_single_classify);
	}

	@Override
	protected final void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			classifyType = bundle.getInt("type");
		}
	}

	@Override
	protected final void initViews(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.listview_classify);
		listView.setOnItemClickListener(new ClassifyItemClickListener(this));
	}

	@Override
	protected final void loadData() {
		showLoading();
		loadClassifies();
	}

	private void loadClassifies() {
		// The request's response is parsed by ChannelListParser into the nested list that
		// onLoadSuccess casts.
		Request request = Request.createGetWithParser(UrlBuilder.getFragmentUrl(2),
				requestListener, ChannelListParser.getInstance(DataManager.getInstance()));
		LoadTask loadTask = new LoadTask(request, DataManager.getInstance());
		loadTask.execute();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onLoadSuccess(Object data) {
		// The parsed data is expected to be a list of groups, each a list of categories.
		ArrayList<ArrayList<BookCategory>> categories = (ArrayList<ArrayList<BookCategory>>) data;
		
		if (categories != null) {
			// A type outside 0..2 leaves classifies unchanged, null on the first load, so the list
			// shows no rows. The chosen group index must exist in categories.
			switch (classifyType) {
			case 0:
				classifies = categories.get(0);
				break;
			case 1:
				classifies = categories.get(1);
				break;
			case 2:
				classifies = categories.get(2);
				break;
			}
		}

		// A new adapter is attached on each success. It reads classifies lazily, so it reflects
		// whatever was just assigned.
		ClassifyAdapter adapter = new ClassifyAdapter();
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected final void onLoadError(HttpError error) {
		// A failed load is only logged; the list keeps its previous adapter, if any.
		LogUtil.d(error.getErrorMsg());
	}

	@Override
	protected final void reload() {
		// Unlike loadData, reload sends the request without calling showLoading.
		loadClassifies();
	}
	
	final class ClassifyAdapter extends BaseAdapter {

		@Override
		public final int getCount() {
			// A null list gives zero rows rather than failing.
			return classifies == null ? 0 : classifies.size();
		}

		@Override
		public final Object getItem(int position) {
			return getClassify(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// Row views are inflated once and then recycled. The holder saved in the view's tag
			// avoids repeated findViewById calls.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.adapter_single_classify_item, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.classify_name);
				holder.descView = (TextView) convertView
						.findViewById(R.id.classify_desc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BookCategory classify = getClassify(position);
			// A null entry leaves a recycled row showing the text of whichever category it last
			// displayed.
			if (classify != null) {
				holder.nameView.setText(classify.name);
				holder.descView.setText(classify.desc);
			}

			return convertView;
		}

		private BookCategory getClassify(int position) {
			return classifies == null ? null : classifies.get(position);
		}
	}

	final class ViewHolder {
		TextView nameView;
		TextView descView;
	}
}
