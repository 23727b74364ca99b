/*
 * Wraps a cursor of downloads and turns each row into a DownloadItem cached in a map by the row's
 * _id, so the same object is reused across binds and requeries. getItems walks the whole cursor
 * and rebuilds that map from the current rows only. deleteSelected relies on getItems and then
 * requeries. bindView fills the row view and hands the item, edit mode and listener to the row.
 */
package com.sun.zbook.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.sun.zbook.R;
import com.sun.zbook.util.download.DownloadItem;
import com.sun.zbook.util.download.DownloadItemView;
import com.sun.zbook.util.download.DownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The unfinished app downloads of a cursor: name, state and size, with a checkbox in edit mode.
 * Items are kept by id, so a row's selection outlives a requery.
 */
public class DownloadingAdapter extends CursorAdapter {

	private final DownloadItemView.ItemChangeListener listener;
	private final DownloadManager manager;
	private Map<Long, DownloadItem> items = new HashMap<Long, DownloadItem>();
	private boolean editMode;

	public DownloadingAdapter(Context context, Cursor cursor,
			DownloadItemView.ItemChangeListener listener, DownloadManager manager) {
		super(context, cursor, 0);
		this.listener = listener;
		this.manager = manager;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/** The items of the cursor's rows, in its order. */
	public List<DownloadItem> getItems() {
		List<DownloadItem> list = new ArrayList<DownloadItem>();
		Map<Long, DownloadItem> current = new HashMap<Long, DownloadItem>();
		Cursor c = getCursor();
		// moveToPosition returns false past the last row, which ends the walk; a null cursor gives
		// an empty list. The walk moves the cursor's position.
		for (int i = 0; c != null && c.moveToPosition(i); i++) {
			DownloadItem item = itemAt(c);
			current.put(item.id, item);
			list.add(item);
		}
		// Ids no longer in the cursor drop out of the map here.
		items = current;
		return list;
	}

	/** Deletes the selected downloads and reloads the cursor; returns their ids. */
	public List<Long> deleteSelected() {
		List<Long> ids = new ArrayList<Long>();
		// getItems runs first so the selection is read from the current rows.
		for (DownloadItem item : getItems()) {
			if (item.isSelected()) {
				ids.add(item.id);
			}
		}
		manager.delete(ids);
		getCursor().requery();
		return ids;
	}

	private DownloadItem itemAt(Cursor c) {
		// A known _id gives back the same item and keeps its selection; the row is then read
		// through DownloadManager.readItem with that item.
		DownloadItem item = items.get(c.getLong(c.getColumnIndexOrThrow("_id")));
		if (item == null) {
			item = new DownloadItem();
			items.put(c.getLong(c.getColumnIndexOrThrow("_id")), item);
		}
		return DownloadManager.readItem(c, item);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return new DownloadItemView(context, R.layout.activity_downloading_app_list_item, R.id.download_cb);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Sizes below zero show as empty text; any status other than STATUS_FAILED shows as
		// running.
		DownloadItem item = itemAt(cursor);
		((TextView) view.findViewById(R.id.download_title)).setText(item.name);
		((TextView) view.findViewById(R.id.status_text)).setText(item.status == DownloadManager.STATUS_FAILED
				? R.string.download_failed : R.string.download_running);
		((TextView) view.findViewById(R.id.size_text)).setText(item.totalBytes < 0 ? ""
				: Formatter.formatFileSize(context, item.totalBytes));
		((DownloadItemView) view).setItem(item, editMode, listener);
	}
}
