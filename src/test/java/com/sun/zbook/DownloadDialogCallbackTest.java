/*
 * Checks the main menu's download action. MainActivity gets a MENU key press, the download item is
 * clicked in the popup and the confirm dialog is accepted. After that, every shelf book should
 * have all its chapters cached, or a toast should appear when the shelf is empty. The shelf is
 * emptied before each test because BookManager state outlives a single test.
 */
package com.sun.zbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.sun.zbook.bookshelf.ShelfBook;
import com.sun.zbook.data.BookManager;
import com.sun.zbook.data.DatabaseManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import zbooktest.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Offline download of the shelf from the main menu. */
@RunWith(AppTestRunner.class)
public class DownloadDialogCallbackTest {

    @BeforeClass
    public static void server() throws Exception {
        StubEnv.start();
    }

    @Before
    public void setUp() {
        for (ShelfBook b : BookManager.getInstance().getShelfBooks()) {
            BookManager.getInstance().deleteBook(b.resourceId);
        }
    }

    /** Opens the menu, taps "download" and confirms the dialog. */
    private static void downloadFromMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A MENU key-down is what opens the popup, and the latest popup window is then read from
        // the application shadow.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.home_menu_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void downloadCachesEveryShelfBook() throws Exception {
        ShelfBook a = BookUpdateServiceTest.shelve("1001", 0);
        // serialNum sets how many chapters each book has, so the cache is complete when
        // cacheLastChapterId reaches 3 for 1001 and 2 for 1002.
        a.serialNum = 3;
        ShelfBook b = BookUpdateServiceTest.shelve("1002", 0);
        b.serialNum = 2;
        BookManager.getInstance().saveBook(a);
        BookManager.getInstance().saveBook(b);
        downloadFromMenu();
        // Both markers are checked in one condition because the two books may finish in either
        // order.
        StubEnv.waitFor(() -> BookManager.getInstance().getBook("1001").cacheLastChapterId == 3
                && BookManager.getInstance().getBook("1002").cacheLastChapterId == 2);
        // The first chapter of one book and the last chapter of the other are both expected to be
        // in the database.
        assertTrue(DatabaseManager.getInstance().getChapter("1001", 1) != null);
        assertTrue(DatabaseManager.getInstance().getChapter("1002", 2) != null);
    }

    @Test
    public void emptyShelfToasts() {
        downloadFromMenu();
        // The expected text is read from the string resource, so the test does not depend on its
        // wording.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_hint_no_book_to_download),
                ShadowToast.getTextOfLatestToast());
    }
}
