/*
 * Lists finished downloads for the app id held in DownloadAppTabActivity.appId, inside that tab
 * host. onResume reloads the list and sets the clear button and empty view. Edit mode swaps the
 * clear button for a delete bar, and refreshButtons keeps the select-all box and delete button in
 * step with the items' selection. The activity is the adapter's item change listener, so each
 * check change refreshes those controls. A receiver for finished downloads is registered in init
 * and unregistered in onDestroy.
 */
package com.sun.zbook;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.hunter.libs.util.LogUtil;
import com.sun.zbook.adapter.DownloadedBookAdapter;
import com.sun.zbook.util.download.DownloadItem;
import com.sun.zbook.util.download.DownloadItemView;
import com.sun.zbook.util.download.DownloadManager;

import java.util.List;

/**
 * 已下载列表
 */
public class DownloadedAppListActivity extends Activity implements
        DownloadItemView.ItemChangeListener {

    private int pendingCount = 0;

    private Button deleteButton;
    private CheckBox selectAllBox;
    private ListView listView;
    private View emptyView;
    DownloadedBookAdapter adapter;
    View deleteLayout;
    private DownloadManager downloadManager;
    /**
     * Mirrors the mode last given to the adapter, so updateEditMode can tell whether it changed.
     */
    boolean editMode;
    Button clearButton;
    /**
     * Kept so it can be detached and re-attached around programmatic changes to the select-all
     * box.
     */
    private CompoundButton.OnCheckedChangeListener checkListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_app_list);
        init();
    }

    /**
     * Every view and the adapter exist before the receiver is registered, so an early broadcast
     * finds them ready.
     */
    void init() {

        downloadManager = DownloadManager.getInstance(getApplicationContext());

        emptyView = findViewById(R.id.empty);
        emptyView.setVisibility(View.INVISIBLE);

        deleteLayout = findViewById(R.id.download_delete_ll);

        findViewById(R.id.download_cancel).setOnClickListener(new CancelClickListener(this));

        selectAllBox = (CheckBox)findViewById(R.id.download_selecte_all);
        checkListener = new SelectAllCheckListener(this);
        selectAllBox.setOnCheckedChangeListener(checkListener);

        deleteButton = (Button)findViewById(R.id.download_delete_btn);
        deleteButton.setOnClickListener(new DeleteClickListener(this));

        clearButton = (Button)findViewById(R.id.download_clear);
        clearButton.setOnClickListener(new ClearClickListener(this));

        listView = (ListView)findViewById(R.id.download_done_list);
        adapter = new DownloadedBookAdapter(this, this, downloadManager);
        listView.setAdapter(adapter);

        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction(DownloadManager.ACTION_DOWNLOAD_FINISHED);
        registerReceiver(finishReceiver, finishFilter);

    }

    /**
     * Built with this activity, which must unregister it in onDestroy.
     */
    private BroadcastReceiver finishReceiver = new DownloadFinishReceiver(this);

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("DownloadedListActivity -> onResume().");
        loadDownloadedData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    /**
     * The visible buttons always follow isEdit, but the adapter is told and redrawn only when the
     * mode actually changes.
     */
    void updateEditMode(boolean isEdit) {
        if (isEdit) {
            clearButton.setVisibility(View.INVISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
            refreshButtons();
        } else {
            clearButton.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.INVISIBLE);
        }
        if (editMode != isEdit) {
            editMode = isEdit;
            adapter.setEditMode(editMode);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Select-all is checked only when every item is selected and the list is not empty; an empty
     * list leaves it unchecked even though the loop finds no unselected item.
     */
    final void refreshButtons() {
        boolean selectAll = true;
        List<DownloadItem> items = adapter.getItems();
        for (DownloadItem item : items) {
            if (!item.isSelected()) {
                selectAll = false;
                break;
            }
        }

        if (selectAll && items.size() > 0) {
            // Detaching the listener keeps this programmatic change from firing
            // SelectAllCheckListener and changing every item.
            selectAllBox.setOnCheckedChangeListener(null);
            selectAllBox.setChecked(true);
            selectAllBox.setOnCheckedChangeListener(checkListener);
        } else {
            selectAllBox.setOnCheckedChangeListener(null);
            selectAllBox.setChecked(false);
            selectAllBox.setOnCheckedChangeListener(checkListener);
        }

        // Delete is clickable only while at least one item is selected, e.g. one of three selected
        // enables it.
        boolean unSelect = true;
        for (DownloadItem item : items) {
            if (item.isSelected()) {
                unSelect = false;
                break;
            }
        }

        if (unSelect) {
            deleteButton.setClickable(false);
            deleteButton.setTextColor(getResources().getColor(R.color.bottom_btn_unclick));
        } else {
            deleteButton.setClickable(true);
            deleteButton.setTextColor(getResources().getColor(R.color.generic_text_normal));
        }
    }

    @Override
    public final void onItemChanged(final long id, final boolean isChecked) {
        refreshButtons();
    }

    /**
     * Loads the list for the app id kept in DownloadAppTabActivity.appId, so that activity must
     * have set it.
     */
    public final void loadDownloadedData() {
        LogUtil.d("DownloadedListActivity -> loadDownloadedData().");

        List<DownloadItem> downloaded = downloadManager.getDownloadedList(DownloadAppTabActivity.appId);
        LogUtil.d("DownloadedListActivity -> loadDownloadedData  downloaded size : " + downloaded.size());

        if (adapter != null) {
            adapter.setData(downloaded);
            adapter.notifyDataSetChanged();
        }

        // Clear is enabled only when the list has at least one row.
        if (adapter.getCount() != 0) {
            clearButton.setClickable(true);
            clearButton.setTextColor(getResources().getColor(R.color.generic_text_normal));
        } else {
            clearButton.setClickable(false);
            clearButton.setTextColor(getResources().getColor(R.color.bottom_btn_unclick));
        }

        // The empty view shows only when pendingCount is zero and the adapter has no rows.
        if (pendingCount == 0 && adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Back goes to the parent tab activity, which finishes.
     */
    @Override
    public void onBackPressed() {
        getParent().onBackPressed();
    }

}
