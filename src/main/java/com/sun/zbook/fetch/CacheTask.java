/*
 * Saves the shelf books held by BookManager to one file each in the CacheDirs shelf directory, or
 * reads those files back and re-adds each one to BookManager, depending on the mode passed in.
 * run() does all the work on whatever thread calls it. It reports the outcome through the optional
 * TaskListener: onEmpty when there is nothing to save or restore, onFailed on a write or read
 * failure, and onComplete with the mode on success. A mode other than 1 or 2 does nothing and
 * calls no listener method.
 */
package com.sun.zbook.fetch;

import android.text.TextUtils;

import com.hunter.libs.util.DirectoryUtil;
import com.hunter.libs.util.LogUtil;
import com.sun.zbook.bookshelf.ShelfBook;
import com.sun.zbook.data.BookManager;
import com.sun.zbook.storage.CacheDirs;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 本地存储工具:
 *  1.批量存储或更新所有在书架上的书到本地书架
 *  2.从本地缓存中恢复出缓存的书架
 */
public class CacheTask implements Runnable {
    private static final String TAG = CacheTask.class.getSimpleName();
    private TaskListener listener = null;
    /**
     * 1 writes the shelf to disk and 2 restores it; the default 0 makes run() a no-op.
     */
    private int mode = 0;

    public CacheTask(int mode, TaskListener listener) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 1:
                ArrayList<ShelfBook> list = BookManager.getInstance().getShelfBooks();
                if (list == null || list.isEmpty()) {
                    if (listener != null) {
                        listener.onEmpty();
                    }
                    return;
                }

                // An existing directory is cleared first because restore loads every file it
                // finds, so files of books no longer on the shelf would otherwise come back.
                File file = CacheDirs.getBsDir();
                LogUtil.d(TAG, file.getAbsolutePath());
                if (!file.exists()) {
                    file.mkdirs();
                } else {
                    DirectoryUtil.deleteDir(file, false);
                }

                for (int i = 0; i < list.size(); i++) {
                    ShelfBook book = list.get(i);
                    // Stays null if UTF-8 encoding fails, and then this book is skipped while the
                    // loop goes on.
                    byte[] data = null;
                    try {
                        JSONObject json = book.toJson();
                        // A book whose toJson() is null is still written, as an empty byte array.
                        String str = (json != null) ? json.toString() : "";
                        data = str.trim().getBytes("utf-8");

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    if (data != null) {
                        // Each book is stored with its resourceId as the file name. The first
                        // non-zero result stops the loop and reports onFailed, leaving the books
                        // already written on disk.
                        if (DirectoryUtil.writeFile(file, book.resourceId, data) != 0) {
                            if (listener != null) {
                                listener.onFailed();
                            }
                            return;
                        }
                    }
                }
                // success
                if (listener != null) {
                    listener.onComplete(mode);
                }
                break;

            case 2:
                file = CacheDirs.getBsDir();

                if (!file.exists()) {
                    if (listener != null) {
                        listener.onEmpty();
                    }
                    return;
                }

                try {
                    // listFiles() returns null if the path is not a readable directory; the length
                    // check then throws, and the catch below turns that into onFailed.
                    File[] files = file.listFiles();
                    if (files.length <= 0) {
                        if (listener != null) {
                            listener.onEmpty();
                        }
                        return;
                    }

                    String str;
                    for (File f : files) {
                        str = DirectoryUtil.readFile(f, "utf-8");
                        // Empty files are skipped; the text of each other file is handed to
                        // addBook as one book.
                        if (!TextUtils.isEmpty(str)) {
                            BookManager.getInstance().addBook(str);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailed();
                    }
                    return;
                }

                // success
                if (listener != null) {
                    listener.onComplete(mode);
                }
                break;

            default:
                break;
        }
    }

}
