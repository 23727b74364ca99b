/*
 * Holds a plain list of DownloadItem set from outside, draws each item as a DownloadItemView and
 * deletes the selected ones through the DownloadManager it is given. Edit mode and the change
 * listener are passed to every row as it is bound, so a change of mode shows only after the list
 * is redrawn.
 */
package com.sun.zbook.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sun.zbook.R;
import com.sun.zbook.util.download.DownloadItem;
import com.sun.zbook.util.download.DownloadItemView;
import com.sun.zbook.util.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The finished app downloads: name, size and time, with a checkbox in edit mode.
 */
public class DownloadedBookAdapter extends BaseAdapter {

	private final Context context;
	private final DownloadItemView.ItemChangeListener listener;
	private final DownloadManager manager;
	private List<DownloadItem> items = new ArrayList<DownloadItem>();
	private boolean editMode;

	public DownloadedBookAdapter(Context context, DownloadItemView.ItemChangeListener listener,
			DownloadManager manager) {
		this.context = context;
		this.listener = listener;
		this.manager = manager;
	}

	public void setData(List<DownloadItem> data) {
		// The list is kept as given, not copied; the caller redraws afterwards.
		items = data;
	}

	public void setEditMode(boolean editMode) {
		// Takes effect on rows as they are next bound.
		this.editMode = editMode;
	}

	public List<DownloadItem> getItems() {
		return items;
	}

	/** Deletes the selected downloads and drops them from the list; returns their ids. */
	public List<Long> deleteSelected() {
		List<Long> ids = new ArrayList<Long>();
		List<DownloadItem> kept = new ArrayList<DownloadItem>();
		for (DownloadItem item : items) {
			if (item.isSelected()) {
				ids.add(item.id);
			} else {
				kept.add(item);
			}
		}
		// E.g. items 1, 2 and 3 with only 2 selected: ids [2] go to the manager and the list
		// becomes 1, 3. The adapter does not notify, so the caller reloads.
		manager.delete(ids);
		items = kept;
		return ids;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the download id, not the position.
		return items.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a DownloadItemView is reused; any other view gets a new row.
		DownloadItemView row = convertView instanceof DownloadItemView ? (DownloadItemView) convertView
				: new DownloadItemView(context, R.layout.activity_downloaded_app_list_item, R.id.done_cb);
		DownloadItem item = items.get(position);
		((TextView) row.findViewById(R.id.done_name)).setText(item.name);
		((TextView) row.findViewById(R.id.done_size)).setText(Formatter.formatFileSize(context, item.totalBytes));
		((TextView) row.findViewById(R.id.done_time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", item.lastModified));
		row.setItem(item, editMode, listener);
		return row;
	}
}
