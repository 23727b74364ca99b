/*
 * Listener for a dialog that has a switch. The positive button exports the book list through
 * ShelfSync, the negative button only logs, and toggling the switch stores a preference.
 */
package com.sun.zbook.fragment;

import android.content.Context;

import com.hunter.libs.util.LogUtil;
import com.sun.zbook.fragment.dialog.SwitchDialogHelper;
import com.sun.zbook.preference.PreferenceHelper;
import com.sun.zbook.bookshelf.ShelfBook;

import java.util.ArrayList;

final class ExportBookshelfDialogListener extends
		SwitchDialogHelper.Listener {

	private final Context context;

	private final ArrayList<ShelfBook> bookList;

	ExportBookshelfDialogListener(Context context, ArrayList<ShelfBook> bookList) {
		super();
		this.context = context;
		this.bookList = bookList;
	}

	@Override
	public final void onSwitchChanged(boolean isChecked) {
		LogUtil.d(
				"BookShelfSyncManager -> checkIsNeedToExportBookShelfToServer onCheckedChanged ："
						+ isChecked);
		// Stores the inverse of the switch: checking it writes false under
		// key_is_show_sync_bookshelf_alert, and unchecking it writes true.
		PreferenceHelper.getInstance().putBoolean(
				"key_is_show_sync_bookshelf_alert", !isChecked);
	}

	@Override
	public final void onPositiveClick() {
		LogUtil.d(
				"BookShelfSyncManager -> checkIsNeedToExportBookShelfToServer onPositiveButtonClick.");
		ShelfSync.exportBookshelf(context, bookList);
	}

	@Override
	public final void onNegativeClick() {
		LogUtil.d(
				"BookShelfSyncManager -> checkIsNeedToExportBookShelfToServer onNegativeButtonClick.");
	}
}
