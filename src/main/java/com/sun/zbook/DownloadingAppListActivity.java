/*
 * Shows the download entries for the app chosen in DownloadAppTabActivity and lets the user select
 * entries for deletion. The rows come from a cursor that the DownloadManager singleton returns,
 * shown through a DownloadingAdapter. onCreate wires the bottom-bar buttons to listener classes
 * and registers a receiver for the download-finished broadcast. onDestroy unregisters that
 * receiver and closes the cursor. Checkbox changes on rows arrive through onItemChanged, which
 * keeps selectedIds and keeps the select-all box and delete button in step. updateListState shows
 * the empty view when the manager's count is zero and, in that case, also leaves edit mode.
 */
package com.sun.zbook;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.sun.zbook.adapter.DownloadingAdapter;
import com.sun.zbook.util.download.DownloadItem;
import com.sun.zbook.util.download.DownloadItemView;
import com.sun.zbook.util.download.DownloadManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DownloadingAppListActivity extends Activity implements
		DownloadItemView.ItemChangeListener {
	private DownloadManager downloadManager;
	private ListView listView;
	DownloadingAdapter adapter;
	private boolean editMode;
	private View emptyView;
	private Button clearButton;
	private View deleteLayout;
	private Button deleteButton;
	private Cursor cursor;
	/**
	 * Kept in a field so onItemChanged can detach it and then reattach it around its own
	 * setChecked calls.
	 */
	private CompoundButton.OnCheckedChangeListener selectAllListener;
	private CheckBox selectAllCheckBox;
	private boolean sortedBySize = false;
	/**
	 * Ids the user has checked, kept by onItemChanged; saved as a long array in
	 * onSaveInstanceState and rebuilt in onRestoreInstanceState.
	 */
	private Set<Long> selectedIds = new HashSet<Long>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloading_app_list);
		sortedBySize = true;

		emptyView = findViewById(R.id.empty);
		deleteLayout = findViewById(R.id.download_delete_ll);
		findViewById(R.id.download_cancel).setOnClickListener(
				new DownloadingCancelClickListener(this));

		selectAllCheckBox = (CheckBox) findViewById(R.id.download_selecte_all);
		selectAllListener = new SelectAllListener(this);
		selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);

		deleteButton = (Button) findViewById(R.id.download_delete_btn);
		deleteButton.setOnClickListener(new DownloadingDeleteClickListener(this));
		// Delete starts out not clickable; onItemChanged enables it once any adapter item is
		// selected.
		deleteButton.setClickable(false);

		clearButton = (Button) findViewById(R.id.download_clear);
		clearButton.setOnClickListener(new DownloadingClearClickListener(this));

		listView = (ListView) findViewById(R.id.downloading_list);
		downloadManager = DownloadManager
				.getInstance(getApplicationContext());

		// The cursor belongs to this activity and is closed in onDestroy; if the query returns
		// null, no adapter is attached to the list.
		cursor = downloadManager.queryByAppId(DownloadAppTabActivity.appId);
		if (cursor != null) {
			adapter = new DownloadingAdapter(this, cursor, this, downloadManager);
			listView.setAdapter(adapter);
		}

		updateListState();

		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_FINISHED);
		// Registered here and unregistered in onDestroy, so the receiver stays live for the whole
		// life of the activity.
		registerReceiver(finishReceiver, filter);
	}

	/**
	 * Field initializers run before onCreate, so the receiver already exists when onCreate
	 * registers it.
	 */
	private BroadcastReceiver finishReceiver = new DownloadFinishedReceiver(this);

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the foreground leaves edit mode, which hides the delete bar and shows
		// the clear button.
		setEditMode(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isSortedBySize", sortedBySize);
		// A HashSet has no fixed order, so the saved ids are in arbitrary order; the iterator is
		// advanced exactly size() times, once per array slot.
		long[] selection = new long[selectedIds.size()];
		Iterator<Long> iterator = selectedIds.iterator();
		for (int i = 0; i < selection.length; i++) {
			selection[i] = iterator.next();
		}
		outState.putLongArray("selection", selection);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		sortedBySize = savedInstanceState.getBoolean("isSortedBySize");
		selectedIds.clear();
		for (long i : savedInstanceState.getLongArray("selection")) {
			selectedIds.add(i);
		}
		updateListState();
	}

	/**
	 * Switch edit mode to show or hide deletion bar at the bottom
	 */
	protected final void setEditMode(boolean isEdit) {
		// Visibility is set before the early return, so the bars match isEdit even when the mode
		// is unchanged, such as on the first onResume while editMode is still false.
		if (isEdit) {
			clearButton.setVisibility(View.INVISIBLE);
			deleteLayout.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
			deleteLayout.setVisibility(View.INVISIBLE);
		}
		if (editMode == isEdit) {
			return;
		}
		editMode = isEdit;
		adapter.setEditMode(editMode);
		adapter.notifyDataSetChanged();
	}

	final void updateListState() {
		// Example: with a count of 0, the empty view appears, edit mode ends, select-all is
		// unchecked, and the clear button is greyed out and made non-clickable.
		if (downloadManager.getCount() != 0) {
			emptyView.setVisibility(View.INVISIBLE);
			clearButton.setClickable(true);
			clearButton.setTextColor(this.getResources().getColor(
					R.color.generic_text_normal));
		} else {
			emptyView.setVisibility(View.VISIBLE);
			setEditMode(false);
			selectAllCheckBox.setChecked(false);
			clearButton.setClickable(false);
			clearButton.setTextColor(this.getResources().getColor(
					R.color.bottom_btn_unclick));
		}
	}

	@Override
	public final void onItemChanged(long id, boolean checked) {
		if (checked) {
			selectedIds.add(id);
		} else {
			selectedIds.remove(id);
		}
		// The select-all and delete states are computed from the adapter items' isSelected flags,
		// not from selectedIds; an empty item list gives true for both allSelected and
		// allUnSelected.
		List<DownloadItem> items = adapter.getItems();
		boolean allSelected = true;
		for (DownloadItem i : items) {
			if (!i.isSelected()) {
				allSelected = false;
				break;
			}
		}
		if (allSelected) {
			// The listener is detached so this programmatic change to the box does not invoke
			// selectAllListener; it is reattached right after.
			selectAllCheckBox.setOnCheckedChangeListener(null);
			selectAllCheckBox.setChecked(true);
			selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);
		} else {
			selectAllCheckBox.setOnCheckedChangeListener(null);
			selectAllCheckBox.setChecked(false);
			selectAllCheckBox.setOnCheckedChangeListener(selectAllListener);
		}

		boolean allUnSelected = true;
		for (DownloadItem i : items) {
			if (i.isSelected()) {
				allUnSelected = false;
				break;
			}
		}
		if (allUnSelected) {
			deleteButton.setClickable(false);
			deleteButton.setTextColor(this.getResources().getColor(
					R.color.bottom_btn_unclick));
		} else {
			deleteButton.setClickable(true);
			deleteButton.setTextColor(this.getResources().getColor(
					R.color.generic_text_normal));
		}
	}

	@Override
	public void onBackPressed() {
		// Back is forwarded to the parent activity's handler instead of running this activity's
		// default back behaviour.
		getParent().onBackPressed();
	}

}
