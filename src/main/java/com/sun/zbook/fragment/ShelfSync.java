/*
 * Drives the bookshelf sync dialogs: sync offers import or export, and each path shows progress
 * and posts a task to TaskRunner. Export first asks for confirmation, using the switch dialog
 * while its alert setting is on. The static helpers convert between the shelf and the "bs" text:
 * serializeBookshelf builds it for upload, and parseImport writes the books of an answer into
 * BookManager. The context field is set by sync and read by the steps it starts, so those run only
 * after sync.
 */
package com.sun.zbook.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.hunter.libs.util.LogUtil;
import com.sun.zbook.R;
import com.sun.zbook.bookshelf.ShelfBook;
import com.sun.zbook.data.BookManager;
import com.sun.zbook.fragment.dialog.DialogHelper;
import com.sun.zbook.fragment.dialog.SwitchDialogHelper;
import com.sun.zbook.preference.PreferenceHelper;
import com.sun.zbook.storage.ProgressUtil;
import com.sun.zbook.storage.TaskRunner;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Shelf sync with the cloud shelf: import puts the stored shelf back, export uploads this one.
 */
public final class ShelfSync {

	Context context = null;

	/**
	 * Offers import (item 0) and export (item 1).
	 */
	public final void sync(Context context) {
		this.context = context;
		new AlertDialog.Builder(context).setTitle(R.string.sync_bookshelf_title)
				.setItems(R.array.book_shelf_sync_labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Any item other than 0 goes to export.
						if (which == 0) {
							importBookshelf();
						} else {
							confirmExport();
						}
					}
				}).show();
	}

	private void importBookshelf() {
		ProgressUtil.showProgress(context, context.getString(R.string.progress_bs_sync_tips));
		TaskRunner.getInstance().post(new ImportBookshelfTask(context));
	}

	/**
	 * Asks with the "don't show again" switch while key_is_show_sync_bookshelf_alert is on, else
	 * with the plain confirm.
	 */
	private void confirmExport() {
		// The books are read now, before the dialog opens, so the export sends the shelf as it was
		// when export was chosen.
		ArrayList<ShelfBook> books = BookManager.getInstance().getShelfBooks();
		if (PreferenceHelper.getInstance().getBoolean("key_is_show_sync_bookshelf_alert", true)) {
			SwitchDialogHelper.show(context, R.string.alert_sync_bookshelf_tips_title,
					R.string.alert_sync_bookshelf_tips_msg, R.string.dialog_sync_no_long_show,
					R.string.dialog_button_sync, new ExportBookshelfDialogListener(context, books));
		} else {
			DialogHelper.show(context, R.string.alert_sync_bookshelf_tips_title,
					R.string.alert_sync_bookshelf_tips_msg, R.string.dialog_button_sync,
					new ExportBookshelfConfirmListener(context, books));
		}
	}

	/**
	 * Shows progress and uploads the books on the task runner's thread.
	 */
	public static void exportBookshelf(Context context, ArrayList<ShelfBook> bookList) {
		ProgressUtil.showProgress(context, context.getString(R.string.progress_bs_sync_tips));
		TaskRunner.getInstance().post(new ExportBookshelfTask(bookList, context));
	}

	/**
	 * Reads the cloud shelf answer and puts its books on the shelf. Returns how many were put
	 * there, or -1 when the answer is not a successful one in the serializeBookshelf form.
	 */
	public static int parseImport(Object result) {
		try {
			// A null result, or text that is no JSON object, ends in the catch and gives -1.
			JSONObject jo = new JSONObject(result.toString());
			// ret_code is compared as text; optString turns a numeric 0 into "0", so either form
			// counts as success.
			if (!"0".equals(jo.optString("ret_code"))) {
				return -1;
			}
			String bs = jo.optString("bs");
			// A missing or empty "bs" counts as no books and gives 0, not -1.
			JSONArray books = new JSONArray(bs.length() == 0 ? "[]" : bs);
			int count = 0;
			for (int i = 0; i < books.length(); i++) {
				// saveBook updates a book already on the shelf in place, so an import never
				// duplicates a book; a book without an id is refused and not counted. Example:
				// three entries, one of them without an id, give 2.
				if (BookManager.getInstance().addBook(books.getJSONObject(i).toString())) {
					count++;
				}
			}
			return count;
		} catch (Exception e) {
			LogUtil.d("BookShelfSyncManager -> parseImport : " + e.getMessage());
			return -1;
		}
	}

	/**
	 * The "bs" text: a JSON array of each book's toJsonWithStatusNoSummary.
	 */
	public static String serializeBookshelf(ArrayList<ShelfBook> bookList) {
		JSONArray array = new JSONArray();
		// A null list gives the empty array text "[]".
		if (bookList != null) {
			for (ShelfBook book : bookList) {
				array.put(book.toJsonWithStatusNoSummary());
			}
		}
		return array.toString();
	}
}
