/*
 * Covers the persistent stores through their singletons: PreferenceHelper as read by
 * NotifySettings and AccountInfo, DataManager's URL-keyed cache and chapter table,
 * DatabaseManager.clearAll, SearchHistoryStore and BookManager's shelf. It also checks CacheTask
 * backing the shelf up to files and restoring it. The stores outlive single tests, so the shelf is
 * emptied before each test and the history test clears first.
 */
package com.sun.zbook.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.zbook.StubEnv;
import com.sun.zbook.bookshelf.ShelfBook;
import com.sun.zbook.fetch.CacheTask;
import com.sun.zbook.fetch.TaskListener;
import com.sun.zbook.preference.PreferenceHelper;
import com.sun.zbook.settings.NotifySettings;
import com.sun.zbook.share.AccountInfo;
import com.sun.zbook.storage.CacheDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import zbooktest.AppTestRunner;

/** The preferences, the URL cache and chapters, search history and the shelf. */
@RunWith(AppTestRunner.class)
public class StoresTest {

    /**
     * The shared shelf; emptyShelf clears it before every test.
     */
    private final BookManager shelf = BookManager.getInstance();

    /**
     * Deletes every stored book, so no test sees or depends on books saved by another.
     */
    @Before
    public void emptyShelf() {
        for (ShelfBook b : shelf.getShelfBooks()) {
            shelf.deleteBook(b.resourceId);
        }
    }

    /**
     * A minimal book with an id, a name built from it and 10 chapters. This is enough for saveBook
     * to accept it and for the restore checks to recognize it.
     */
    private static ShelfBook book(String id) {
        ShelfBook b = new ShelfBook();
        b.resourceId = id;
        b.resourceName = "Book " + id;
        b.serialNum = 10;
        return b;
    }

    /**
     * Ids in the shelf's own order, so assertions check ordering as well as membership.
     */
    private List<String> shelfIds() {
        List<String> ids = new ArrayList<String>();
        for (ShelfBook b : shelf.getShelfBooks()) {
            ids.add(b.resourceId);
        }
        return ids;
    }

    @Test
    public void preferencesHoldTheNotifySwitchAndTheAccount() {
        // With the key unset, the update notice counts as enabled.
        assertTrue(NotifySettings.isUpdateNotifyEnabled());
        assertTrue(PreferenceHelper.getInstance().putBoolean("enable_update_notify", false));
        assertFalse(NotifySettings.isUpdateNotifyEnabled());

        PreferenceHelper prefs = PreferenceHelper.getInstance();
        // No user id is saved, so loadAccount returns an empty string for it rather than null.
        prefs.putBoolean("key.account.is.logined", true);
        prefs.putInt("key.account.type", 2);
        prefs.putString("key.account.username", "ann");
        AccountInfo account = AccountInfo.loadAccount();
        assertEquals(2, account.accountType);
        assertEquals("ann", account.username);
        assertEquals("", account.userId);
        AccountInfo.deleteAccount();
        // After deleteAccount, loadAccount returns null rather than an empty account.
        assertNull(AccountInfo.loadAccount());
    }

    @Test
    public void urlCacheKeepsTheLastSaveAndChaptersGoToTheChapterTable() {
        DataManager cache = DataManager.getInstance();
        assertTrue(cache.save("http://x/a", "{\"v\":1}"));
        // A second save under the same URL replaces the entry, so only the latest value is read
        // back.
        assertTrue(cache.save("http://x/a", "{\"v\":2}"));
        assertEquals("{\"v\":2}", cache.getCache("http://x/a"));
        assertNull(cache.getCache("http://x/none"));

        // The three-argument save takes a book id and a chapter id and writes to the chapter
        // table. DatabaseManager reads it back, and chapter 5 of the same book stays absent.
        assertTrue(cache.save("9", 4, "{\"serialid\":4}"));
        assertEquals("{\"serialid\":4}", DatabaseManager.getInstance().getChapter("9", 4));
        assertNull(DatabaseManager.getInstance().getChapter("9", 5));
    }

    @Test
    public void clearAllEmptiesCacheAndChaptersOffTheMainThread() throws Exception {
        DataManager.getInstance().save("http://x/c", "{}");
        DatabaseManager.getInstance().save("9", 1, "{}");
        final AtomicReference<Thread> doneOn = new AtomicReference<Thread>();
        // The callback runs on a thread other than the main looper's, which is checked below.
        // waitFor polls until the callback has set the reference.
        DatabaseManager.getInstance().clearAll(() -> doneOn.set(Thread.currentThread()));
        StubEnv.waitFor(() -> doneOn.get() != null);

        assertNotSame(Looper.getMainLooper().getThread(), doneOn.get());
        assertNull(DataManager.getInstance().getCache("http://x/c"));
        assertNull(DatabaseManager.getInstance().getChapter("9", 1));
    }

    @Test
    public void searchHistoryIsNewestFirstAndMovesARepeatedWordUp() {
        SearchHistoryStore history = SearchHistoryStore.getInstance();
        history.clearHistory();
        // Saving "a" again moves it ahead of "b" without adding a duplicate.
        history.saveKeyword("a");
        history.saveKeyword("b");
        history.saveKeyword("a");
        assertEquals(Arrays.asList("a", "b"), history.getHistory());
        history.clearHistory();
        assertTrue(history.getHistory().isEmpty());
    }

    @Test
    public void shelfUpdatesBooksInPlaceAndKeepsFattenCounters() {
        assertTrue(shelf.saveBook(book("1")));
        // addBook takes the JSON text that toJsonWithStatus produces.
        assertTrue(shelf.addBook(book("2").toJsonWithStatus().toString()));
        ShelfBook first = shelf.getBook("1");
        first.serialNum = 12;
        first.readStatus.serialId = 7;
        // Saving an existing id updates it in place. The order stays 1, 2, and the new chapter
        // count and read position replace the old ones.
        assertTrue(shelf.saveBook(first));
        assertEquals(Arrays.asList("1", "2"), shelfIds());
        assertEquals(12, shelf.getBook("1").serialNum);
        assertEquals(7, shelf.getBook("1").readStatus.serialId);

        ShelfBook second = shelf.getBook("2");
        second.fattenStartChapterId = 10;
        second.fattenChapterCount = 3;
        // saveFattenBook keeps the fatten start and count, and the stored book then reports
        // isFatteningArea.
        assertTrue(shelf.saveFattenBook(second));
        ShelfBook fattening = shelf.getBook("2");
        assertTrue(fattening.isFatteningArea());
        assertEquals(10, fattening.fattenStartChapterId);
        assertEquals(3, fattening.fattenChapterCount);

        // Text that is not JSON and a blank ShelfBook are both rejected with false.
        assertFalse(shelf.addBook("not json"));
        assertFalse(shelf.saveBook(new ShelfBook()));
        assertTrue(shelf.deleteBook("1"));
        assertNull(shelf.getBook("1"));
        assertEquals(Arrays.asList("2"), shelfIds());
    }

    @Test
    public void cacheTaskWritesTheShelfToFilesAndRestoresIt() {
        final List<String> calls = new ArrayList<String>();
        // Records each callback in order, so the sequence across all three runs can be checked at
        // the end.
        TaskListener listener = new TaskListener() {
            public void onFailed() { calls.add("failed"); }
            public void onComplete(int mode) { calls.add("complete " + mode); }
            public void onEmpty() { calls.add("empty"); }
        };
        // Mode 1 on an empty shelf reports onEmpty.
        new CacheTask(1, listener).run();
        assertEquals(Arrays.asList("empty"), calls);

        shelf.saveBook(book("1"));
        shelf.saveBook(book("2"));
        // With two books, mode 1 writes one file per book, named by resourceId, in the shelf
        // backup directory.
        new CacheTask(1, listener).run();
        assertTrue(new File(CacheDirs.getBsDir(), "1").exists());
        assertTrue(new File(CacheDirs.getBsDir(), "2").exists());

        shelf.deleteBook("1");
        shelf.deleteBook("2");
        // With the shelf now empty, mode 2 rebuilds it from those files. Each successful run
        // reports complete with its own mode.
        new CacheTask(2, listener).run();
        assertEquals(Arrays.asList("empty", "complete 1", "complete 2"), calls);
        assertEquals("Book 1", shelf.getBook("1").resourceName);
        assertEquals(10, shelf.getBook("2").serialNum);
    }
}
