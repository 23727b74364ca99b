/*
 * Shows the bookshelf list: reload reads every book from BookManager and the search-entry setting
 * from PreferenceHelper, then refills the adapter and shows or hides the empty text. initViews
 * builds the header, adapter and receiver once per view and calls reload; the receiver then
 * repeats reload for each of the three shelf broadcasts until onDestroyView unregisters it. reload
 * touches the views and the adapter, so it depends on initViews having run first.
 */
package com.sun.zbook.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.zbook.CommonActivity;
import com.sun.zbook.R;
import com.sun.zbook.adapter.BaseListAdapter;
import com.sun.zbook.bookshelf.ShelfBook;
import com.sun.zbook.data.BookManager;
import com.sun.zbook.preference.PreferenceHelper;

import java.util.ArrayList;

/**
 * The bookshelf page: the shelf store's books by name and latest chapter, with the search entry
 * on top while the "show_bs_search" setting is on. It reloads on the shelf broadcasts.
 */
public class BookshelfFragment extends BaseFragment {

	private static final String TAG = BookshelfFragment.class.getName();

	private ListView listView = null;

	private View searchEntry = null;

	private View emptyView = null;

	private ShelfAdapter adapter = null;

	/** Reloads the shelf on REFRESH_BOOKSHELF, UPDATE_BOOKSHELF and INIT_BOOKSHELF. */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reload();
		}
	};

	public BookshelfFragment() {
		super(R.layout.fragment_bookshelf, TAG);
	}

	@Override
	protected final void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.layout_bookshelf_listview);
		// The header is added before setAdapter, which ListView requires on older platform
		// versions; later only the search entry inside it is shown or hidden, never the header
		// itself.
		View header = LayoutInflater.from(activity).inflate(
				R.layout.layout_bookshelf_header_search, null);
		searchEntry = header.findViewById(R.id.layout_header_search);
		searchEntry.setOnClickListener(this);
		listView.addHeaderView(header);
		// The empty text is shown by reload() rather than as the list's empty view, which would
		// hide the search header with the list.
		emptyView = view.findViewById(R.id.empty);
		adapter = new ShelfAdapter(activity);
		listView.setAdapter(adapter);
		reload();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sun.zbook.action.REFRESH_BOOKSHELF");
		filter.addAction("com.sun.zbook.action.UPDATE_BOOKSHELF");
		filter.addAction("com.sun.zbook.action.INIT_BOOKSHELF");
		// Registered on the activity without a handler, so each broadcast runs reload on the main
		// thread, where touching the views is allowed.
		activity.registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroyView() {
		if (activity != null) {
			activity.unregisterReceiver(receiver);
		}
		super.onDestroyView();
	}

	/**
	 * Reads the shelf and the search setting again.
	 */
	final void reload() {
		// Defaults to off, so the search entry stays hidden until the setting is turned on.
		boolean showSearch = PreferenceHelper.getInstance().getBoolean("show_bs_search", false);
		searchEntry.setVisibility(showSearch ? View.VISIBLE : View.GONE);
		// Replaces the whole list on each call, so a reload after any broadcast shows exactly what
		// is on the shelf now.
		adapter.setBooks(BookManager.getInstance().getShelfBooks());
		// Checked after setBooks; the adapter's count does not include the header, so an empty
		// shelf shows the text even while the search entry is visible.
		emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_header_search) {
			Intent intent = new Intent(activity, CommonActivity.class);
			intent.putExtra("tag", 1);
			startActivity(intent);
		}
	}

	/**
	 * One row a shelf book: its name and its latest chapter.
	 */
	static final class ShelfAdapter extends BaseListAdapter<ShelfBook> {

		ShelfAdapter(Context context) {
			super(context);
		}

		final void setBooks(ArrayList<ShelfBook> books) {
			// Clears before adding so that repeated reloads never duplicate books.
			clear();
			addItems(books);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new view is inflated only when the list has none to reuse, and
			// both texts are set every time so a reused row never keeps another book's text.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_bookshelf_item, null);
			}
			ShelfBook book = getItem(position);
			((TextView) convertView.findViewById(R.id.book_name)).setText(book.resourceName);
			((TextView) convertView.findViewById(R.id.book_last_chapter)).setText(book.lastSerialName);
			return convertView;
		}
	}
}
