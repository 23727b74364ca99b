/*
 * Keeps items in an internal list that only grows through addItems and empties through clear.
 * Count and lookup read that list, and an item's id is its position.
 */
package com.sun.zbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter over a growing list of items. Subclasses only write getView, inflating rows with
 * inflater.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater = null;

	private final ArrayList<T> items = new ArrayList<T>();

	public BaseListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends the items and refreshes the list; null adds nothing.
	 */
	public void addItems(ArrayList<T> list) {
		if (list != null) {
			items.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Drops every item; the caller refreshes the list.
	 */
	public void clear() {
		// Unlike addItems this does not notify, so call notifyDataSetChanged or addItems after it.
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
