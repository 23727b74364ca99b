/*
 * Fills adapter_booklist_item rows from BookDetail items and reuses recycled rows through a
 * ViewHolder kept in each row's tag.
 */
package com.sun.zbook.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.zbook.R;
import com.sun.zbook.bookshelf.BookDetail;

/**
 * Rows of books: name, author and latest chapter.
 */
public class BookAdapter extends BaseListAdapter<BookDetail> {

	public BookAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The holder is attached once here, so recycled rows skip the three findViewById
			// lookups.
			convertView = inflater.inflate(R.layout.adapter_booklist_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.book_name);
			holder.author = (TextView) convertView.findViewById(R.id.book_author);
			holder.lastChapter = (TextView) convertView.findViewById(R.id.book_last_chapter);
			convertView.setTag(holder);
		} else {
			// Recycled rows always come from this method, so their tag is a ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}

		BookDetail book = getItem(position);
		holder.name.setText(book.resourceName);
		holder.author.setText(book.author);
		holder.lastChapter.setText(book.lastSerialName);
		return convertView;
	}

	/**
	 * Caches the three text views of one row.
	 */
	private static final class ViewHolder {
		TextView name;
		TextView author;
		TextView lastChapter;
	}
}
