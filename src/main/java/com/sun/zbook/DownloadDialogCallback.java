/*
 * Runs when the user confirms the offline download dialog from MainActivity. It reads the shelf
 * from BookManager and shows a toast if the shelf is empty. Otherwise it queues one PreloadTask
 * per book with PreloadManager.
 */
package com.sun.zbook;

import android.widget.Toast;

import com.sun.zbook.bookshelf.ShelfBook;
import com.sun.zbook.data.BookManager;
import com.sun.zbook.fragment.dialog.DialogHelper;
import com.sun.zbook.preload.PreloadManager;
import com.sun.zbook.preload.PreloadTask;

import java.util.ArrayList;

/**
 * Offline download from the menu: on confirm every shelf book gets a user-triggered preload of
 * the chapters after its last cached one.
 */
final class DownloadDialogCallback extends DialogHelper.DialogCallback {

    private final MainActivity activity;

    DownloadDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        ArrayList<ShelfBook> books = BookManager.getInstance().getShelfBooks();
        // A null shelf is treated like an empty one.
        if (books == null || books.isEmpty()) {
            Toast.makeText(activity, R.string.toast_hint_no_book_to_download, Toast.LENGTH_SHORT).show();
            return;
        }
        for (ShelfBook book : books) {
            PreloadTask task = new PreloadTask();
            task.bookId = book.resourceId;
            task.bookName = book.resourceName;
            task.serialCount = book.serialNum;
            // E.g. serialNum 120 and cacheLastChapterId 100 give startIndex 101 and count 20; a
            // fully cached book gets count 0.
            task.startIndex = book.cacheLastChapterId + 1;
            task.count = book.serialNum - book.cacheLastChapterId;
            task.mode = book.cacheType;
            task.userTriggered = true;
            PreloadManager.getInstance().addTask(task);
        }
    }
}
