/*
 * Queues preload tasks on a single-thread executor so they run one at a time, in the order addTask
 * received them. Each task fetches chapter pages by URL and hands them to ResourceDetailParser to
 * parse and store. Only after its loop does a task touch the shelf: the last chapter stored in an
 * unbroken run from startIndex is written to the book's cacheLastChapterId through BookManager.
 */
package com.sun.zbook.preload;

import com.hunter.libs.util.LogUtil;
import com.sun.zbook.bookshelf.ShelfBook;
import com.sun.zbook.config.UrlBuilder;
import com.sun.zbook.data.BookManager;
import com.sun.zbook.data.DataManager;
import com.sun.zbook.fetch.HttpUtil;
import com.sun.zbook.fetch.Request;
import com.sun.zbook.model.parse.DataParser;
import com.sun.zbook.model.parse.ResourceDetailParser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the chapters of queued tasks on one background thread, task after task, and records on
 * the shelf book the last chapter cached.
 */
public final class PreloadManager {

    private static final String TAG = PreloadManager.class.getSimpleName();

    private static PreloadManager instance = null;

    /**
     * One worker thread means tasks never overlap and run first in, first out.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized PreloadManager getInstance() {
        if (instance == null) {
            instance = new PreloadManager();
        }
        return instance;
    }

    public final void addTask(final PreloadTask task) {
        // A null task is dropped without being queued.
        if (task == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                preload(task);
            }
        });
    }

    /**
     * Chapters startIndex to min(startIndex + count - 1, serialCount). The first chapter that
     * cannot be fetched or saved ends the task, so the recorded chapter has every one before it.
     */
    private void preload(PreloadTask task) {
        // For example, startIndex 5, count 10 and serialCount 12 give min(14, 12) = 12, so
        // chapters 5 to 12 are fetched; a count of 0 makes end fall below startIndex and fetches
        // nothing.
        int end = Math.min(task.startIndex + task.count - 1, task.serialCount);
        DataParser parser = ResourceDetailParser.getInstance(DataManager.getInstance());
        // last stays 0 when nothing was stored, and 0 leaves the book untouched.
        int last = 0;
        for (int i = task.startIndex; i <= end; i++) {
            String url = UrlBuilder.getFragmentUrl(15) + "&resourceid=" + task.bookId + "&serialid=" + i;
            try {
                String data = HttpUtil.performRequest(Request.createGet(url, null));
                Object chapter = parser.parseInBackground(data);
                // A chapter that fails to parse or to be written stops the run, and last keeps the
                // chapter before it.
                if (chapter == null || !parser.writeDbInBackground(url, data, chapter)) {
                    break;
                }
            } catch (Exception e) {
                LogUtil.d(TAG, "preload " + url + " : " + e.getMessage());
                break;
            }
            // This is reached only after a successful write.
            last = i;
        }
        if (last > 0) {
            ShelfBook book = BookManager.getInstance().getBook(task.bookId);
            // A null book is skipped, and the chapters stay stored.
            if (book != null) {
                book.cacheLastChapterId = last;
                BookManager.getInstance().saveBook(book);
            }
        }
    }
}
