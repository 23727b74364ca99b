/*
 * Lists authors from a single getAuthorList request and opens a screen for the tapped one. The
 * response is parsed by StreamRecommendListParser into BookRecommend items, which onLoadSuccess
 * adds to DashenAdapter. The adapter both draws rows and handles taps, starting
 * CommonWithTitleActivity with the author's name.
 */
package com.sun.zbook.fragment.sub;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hunter.libs.http.HttpError;
import com.hunter.libs.util.LogUtil;
import com.sun.zbook.CommonWithTitleActivity;
import com.sun.zbook.R;
import com.sun.zbook.adapter.BaseListAdapter;
import com.sun.zbook.config.UrlBuilder;
import com.sun.zbook.fetch.Request;
import com.sun.zbook.fetch.StreamTask;
import com.sun.zbook.bookshelf.BookRecommend;
import com.sun.zbook.model.parse.StreamRecommendListParser;
import com.sun.zbook.storage.ImageLoaderHolder;

import java.util.ArrayList;

/**
 * 大神列表界面
 */
public class DashenListFragment extends BaseListFragment {

	private static final String TAG = DashenListFragment.class.getName();
	
	private ListView listView = null;
	private DashenAdapter adapter = null;
	
	public DashenListFragment() {
		super(R.layout.fragment_common_list);
	}

	@Override
	protected void initData() {
		this.adapter = new DashenAdapter(getActivity());
	}
	
	@Override
	protected void initViews(View view) {
		this.listView = (ListView) view.findViewById(R.id.listview_common);
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(this.adapter);
	}
	
	@Override
	protected void loadData() {
		showLoading();
		loadAuthorList();
	}
	
	private void loadAuthorList() {
		StringBuilder url = new StringBuilder();
		url.append(UrlBuilder.getFragmentUrl(41));
		// Builds the suffix "?m=getAuthorList&page=1&count=100": only the first page is asked for,
		// with up to 100 authors.
		url.append("?m=getAuthorList&page=").append(1).append("&count=").append(100);
		
		Request request = Request.createGetWithParser(url.toString(), requestListener, StreamRecommendListParser.getInstance());
		request.runnable = new StreamTask(request);
		new LoadTask(request).execute();
	}

	@Override
	protected void onLoadSuccess(Object obj) {
		if (obj != null && adapter != null) {
			// Unchecked cast: the parser's result must be an ArrayList of BookRecommend.
			adapter.addItems((ArrayList<BookRecommend>) obj);
		}
	}

	@Override
	protected void onLoadError(HttpError error) {
		LogUtil.d(error.getErrorMsg());
	}

	@Override
	protected void reload() {
		loadAuthorList();
	}

	/**
	 * 大神适配器
	 */
	final class DashenAdapter extends BaseListAdapter<BookRecommend> implements AdapterView.OnItemClickListener {
		
		public DashenAdapter(Context context) {
			super(context);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DashenViewHolder holder = null;
			if (convertView == null) {
				// Rows are built only when no recycled view is offered.
				convertView = inflater.inflate(R.layout.adapter_dashen_item, null);
				
				holder = new DashenViewHolder();
				holder.photo = (ImageView) convertView.findViewById(R.id.dashen_photo);
				holder.name = (TextView) convertView.findViewById(R.id.dashen_name);
				holder.desc = (TextView) convertView.findViewById(R.id.dashen_desc);
				holder.bookCount = (TextView) convertView.findViewById(R.id.dashen_book);
				
				// The holder is stored in the tag, so recycled rows skip the findViewById lookups.
				convertView.setTag(holder);
			} else {
				holder = (DashenViewHolder) convertView.getTag();
			}
			
			BookRecommend item = getItem(position);
			
			holder.name.setText(item.name);
			holder.desc.setText(item.desc);
			
			// Label text followed by the titles, for example "《A》,《B》" for books A and B. An empty
			// list adds nothing after the label.
			String bookNames = formatBookTitles(item.bookNames);
			StringBuilder bookNamesStr = new StringBuilder();
			bookNamesStr.append(getActivity().getString(R.string.label_dashen_books));
			bookNamesStr.append(bookNames);
			holder.bookCount.setText(bookNamesStr.toString());
			
			// Clearing the image first stops a recycled row from showing the previous author's
			// photo while the new one loads.
			holder.photo.setImageDrawable(null);
			ImageLoaderHolder.getImageLoader().displayImage(item.icon, holder.photo, 
					ImageLoaderHolder.getDisplayOptions(), ImageLoaderHolder.getListener());
			
			return convertView;
		}
		
		private String formatBookTitles(final ArrayList<String> bookList) {
			// bookList must be non-null, since size() is called on it directly.
			int size = bookList.size();
			
			String str = "";
			for (int i = 0; i < size; i++) {
				str += "《" + bookList.get(i) + "》";
				// A comma goes between titles but not after the last one.
				if (i < size -1) {
					str += ",";
				}
			}
			return str;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position maps straight to an adapter item because this list has no header views.
			BookRecommend item = getItem(position);
			
			Intent intent = new Intent(getActivity(), CommonWithTitleActivity.class);
			
			// The author name goes in twice: after 大神 in the title and on its own as keyword.
			intent.putExtra("tag", 18);
			intent.putExtra("title", "大神" + item.name);
			intent.putExtra("keyword", item.name);
			startActivity(intent);
		}
		
		/**
		 * 大神ViewHolder
		 */
		final class DashenViewHolder {
			ImageView photo;
			TextView name;
			TextView desc;
			TextView bookCount;
		}
	}
}
