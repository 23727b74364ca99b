/*
 * A row view that inflates a layout given by the caller into itself and finds its checkbox by an
 * id the caller supplies. setItem must run before the box can be toggled, because onCheckedChanged
 * uses item and listener. Rows are meant to be reused: each setItem rebinds the item, the
 * listener, the checked state and the visibility.
 */
package com.sun.zbook.util.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A download row: its layout inflated into this view, with the selection checkbox shown in edit
 * mode. Checking the box selects the item and tells the listener.
 */
public class DownloadItemView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

	/** Told when the user checks or unchecks a row. */
	public interface ItemChangeListener {
		void onItemChanged(long id, boolean checked);
	}

	private final CheckBox checkBox;
	private DownloadItem item;
	private ItemChangeListener listener;

	public DownloadItemView(Context context, int layoutId, int checkBoxId) {
		super(context);
		LayoutInflater.from(context).inflate(layoutId, this, true);
		checkBox = (CheckBox) findViewById(checkBoxId);
	}

	/** Binds the row's checkbox to item. */
	public void setItem(DownloadItem item, boolean editMode, ItemChangeListener listener) {
		this.item = item;
		this.listener = listener;
		// The listener is detached while the checked state is restored, so a reused row does not
		// report its new item's stored selection as a user change.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(item.isSelected());
		checkBox.setOnCheckedChangeListener(this);
		// GONE hides the box outside edit mode, and the item's selection is kept.
		checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The item is updated before the listener runs, so the listener already sees the new
		// selection.
		item.setSelected(isChecked);
		listener.onItemChanged(item.id, isChecked);
	}
}
