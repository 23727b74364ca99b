/*
 * Drives BookUpdateService under Robolectric against the server StubEnv starts. Each test empties
 * the shelf, saves ShelfBook rows built by shelve, starts the service with from=1 through
 * runCheck, then polls with StubEnv.waitFor until the background answer shows up in BookManager.
 * The assertions then read back the stored chapter counts, the UPDATE_BOOKSHELF broadcast,
 * notifications looked up by the book's numeric id, chapters cached in DatabaseManager, and
 * whether message 0 (the next timed cycle) is queued on the service handler. The tests share the
 * shelf and preference stores, so setUp has to run first to give each test an empty shelf with
 * notifications on.
 */
package com.sun.zbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import com.sun.zbook.bookshelf.ShelfBook;
import com.sun.zbook.data.BookManager;
import com.sun.zbook.data.DatabaseManager;
import com.sun.zbook.fetch.Request;
import com.sun.zbook.preference.PreferenceHelper;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import zbooktest.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up, the update check against the stub server, notifications and cache-mode preloading. */
@RunWith(AppTestRunner.class)
public class BookUpdateServiceTest {

    private Application app;

    /**
     * Runs once per class, so the server and the proxy properties exist before any test starts the
     * application's network code.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubEnv.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The shelf persists between tests in a run, so books left by an earlier test are deleted
        // here; if they stayed, their updates would be checked too and would shift counts or
        // notifications.
        for (ShelfBook b : BookManager.getInstance().getShelfBooks()) {
            BookManager.getInstance().deleteBook(b.resourceId);
        }
        // Notifications are on by default here; the one test that needs them off overrides this
        // after setUp.
        PreferenceHelper.getInstance().putBoolean("enable_update_notify", true);
    }

    /** Puts a catalogue book on the shelf with only its first chapter known. */
    static ShelfBook shelve(String id, int isFinish) {
        ShelfBook book = new ShelfBook();
        book.resourceId = id;
        book.resourceName = "book " + id;
        // Chapter count 1 is the starting point the checks compare with: 1001 is expected to
        // become 3 and 1002 to become 2.
        book.serialNum = 1;
        // isFinish 1 marks a book that finishedBookSkippedAndNextCheckScheduled expects the check
        // to leave at serialNum 1.
        book.isFinish = isFinish;
        return book;
    }

    private BookUpdateService runCheck() {
        // The extra from=1 is the same value appStartStartsUpdateService expects the application
        // to send at start-up.
        Intent intent = new Intent(app, BookUpdateService.class).putExtra("from", 1);
        // startCommand runs onStartCommand synchronously, but the server's answers arrive later,
        // so callers must wait with StubEnv.waitFor before they assert.
        return Robolectric.buildService(BookUpdateService.class, intent).create().startCommand(0, 1).get();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void appStartStartsUpdateService() {
        // Relies on the application having started the service during its own start-up; nothing in
        // this test starts it first.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BookUpdateService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("from", 0));
    }

    @Test
    public void checkSavesNewCountBroadcastsAndNotifies() throws Exception {
        BookManager.getInstance().saveBook(shelve("1001", 0));
        runCheck();
        // For 1001 the server reports 3 chapters, so serialNum moving from 1 to 3 shows the answer
        // was stored.
        StubEnv.waitFor(() -> BookManager.getInstance().getBook("1001").serialNum == 3);
        Intent sent = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.sun.zbook.action.UPDATE_BOOKSHELF".equals(i.getAction())).findFirst().get();
        assertEquals("1001", sent.getStringExtra("resourceid"));
        assertEquals(3, sent.getIntExtra("serialnum", 0));
        // The notification is looked up under the book's numeric id, 1001.
        assertTrue(shadowOf(notifications()).getNotification(1001) != null);
    }

    @Test
    public void noNotificationWhenNotificationsOff() throws Exception {
        PreferenceHelper.getInstance().putBoolean("enable_update_notify", false);
        BookManager.getInstance().saveBook(shelve("1001", 0));
        runCheck();
        StubEnv.waitFor(() -> BookManager.getInstance().getBook("1001").serialNum == 3);
        // Zero posted notifications is checked only after waiting for the count to change, so the
        // check has already had its chance to post one.
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void fattenNotificationOpensFattenActivity() throws Exception {
        // With a limit of 2 and fatteningFlag 1 on the book, the check is expected to notify for
        // 1005 with an intent that opens FattenActivity and to store fattenChapterCount 3.
        PreferenceHelper.getInstance().putInt("fatten_max_count", 2);
        ShelfBook book = shelve("1005", 0);
        book.fatteningFlag = 1;
        BookManager.getInstance().saveBook(book);
        runCheck();
        StubEnv.waitFor(() -> shadowOf(notifications()).getNotification(1005) != null);
        Notification n = shadowOf(notifications()).getNotification(1005);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(FattenActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, BookManager.getInstance().getBook("1005").fattenChapterCount);

        // The notification's saved intent is replayed into FattenActivity to check that the list
        // holds exactly one item and that its text carries the count 3.
        FattenActivity activity = Robolectric.buildActivity(FattenActivity.class, open).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview_fatten);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("3"));
    }

    @Test
    public void cacheModeFourPreloadsNewChapters() throws Exception {
        ShelfBook book = shelve("1007", 0);
        // With cacheType 4 and chapter 1 already marked cached, the check is expected to fetch
        // chapters 2 and 3 and move cacheLastChapterId to 3.
        book.cacheType = 4;
        book.cacheLastChapterId = 1;
        BookManager.getInstance().saveBook(book);
        runCheck();
        StubEnv.waitFor(() -> BookManager.getInstance().getBook("1007").cacheLastChapterId == 3);
        assertTrue(DatabaseManager.getInstance().getChapter("1007", 2) != null);
        assertTrue(DatabaseManager.getInstance().getChapter("1007", 3) != null);
    }

    @Test
    public void finishedBookSkippedAndNextCheckScheduled() throws Exception {
        BookManager.getInstance().saveBook(shelve("1001", 0));
        BookManager.getInstance().saveBook(shelve("1003", 1));
        BookUpdateService service = runCheck();
        // Message 0 is queued once the cycle ends, so waiting for it means both books have been
        // handled before the counts are read.
        StubEnv.waitFor(() -> service.handler.hasMessages(0));
        assertEquals(3, BookManager.getInstance().getBook("1001").serialNum);
        // 1003 was saved as finished, so its count stays at the 1 it was saved with.
        assertEquals(1, BookManager.getInstance().getBook("1003").serialNum);
    }

    /** Started offline, the service checks the shelf once the network is back and the hour is up. */
    @Test
    public void offlineStartChecksOnTheNextTimedCycle() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline; the earlier info is kept so it can
        // be restored later.
        shadowOf(cm).setActiveNetworkInfo(null);
        BookManager.getInstance().saveBook(shelve("1001", 0));
        BookUpdateService service = runCheck();
        // Even when offline, the next cycle is queued straight away.
        assertTrue(service.handler.hasMessages(0));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Moving the main looper 61 minutes ahead passes the hourly delay, so the queued cycle
        // fires now that the network is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        StubEnv.waitFor(() -> BookManager.getInstance().getBook("1001").serialNum == 3);
    }

    /** A cycle over an empty shelf schedules the next one, which checks the books added since. */
    @Test
    public void emptyShelfCycleSchedulesTheNext() throws Exception {
        BookUpdateService service = runCheck();
        // idle runs the pending main-looper work, so the empty cycle finishes and queues the next
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.handler.hasMessages(0));

        // Saved after the first cycle, so only the next timed cycle can pick up 1002.
        BookManager.getInstance().saveBook(shelve("1002", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        StubEnv.waitFor(() -> BookManager.getInstance().getBook("1002").serialNum == 2);
    }

    @Test
    public void nextCheckScheduledOnlyOnceAllAnswersAreIn() {
        // Created without startCommand, so no cycle runs and the handler starts with no message 0.
        BookUpdateService service = Robolectric.buildService(BookUpdateService.class).create().get();
        Request first = Request.createGet("http://x/1", null);
        Request second = Request.createGet("http://x/2", null);
        // updatingBooks maps each request id to its book; the test fills it directly with two
        // pending requests.
        service.updatingBooks = new HashMap<Integer, ShelfBook>();
        service.updatingBooks.put(first.id, shelve("1001", 0));
        service.updatingBooks.put(second.id, shelve("1002", 0));
        // While one request is still unanswered no next cycle may be queued; it is queued only
        // after the second answer.
        service.onUpdateResult(first);
        assertFalse(service.handler.hasMessages(0));
        service.onUpdateResult(second);
        assertTrue(service.handler.hasMessages(0));
    }
}
