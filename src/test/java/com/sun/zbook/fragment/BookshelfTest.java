/*
 * Tests the bookshelf page of MainActivity, with StubEnv's local server running. Books saved
 * through BookManager fill the list, but a book saved later shows only after the refresh
 * broadcast. The header search bar follows the show_bs_search preference and opens the search
 * page.
 */
package com.sun.zbook.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.zbook.CommonActivity;
import com.sun.zbook.MainActivity;
import com.sun.zbook.R;
import com.sun.zbook.StubEnv;
import com.sun.zbook.bookshelf.ShelfBook;
import com.sun.zbook.data.BookManager;
import com.sun.zbook.preference.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import zbooktest.AppTestRunner;

/** The home screen's bookshelf page. */
@RunWith(AppTestRunner.class)
public class BookshelfTest {

    @BeforeClass
    public static void env() throws Exception {
        StubEnv.start();
    }

    /**
     * Saves a shelf book with only an id, a name and the latest chapter's name, the fields a row
     * displays.
     */
    private static void store(String id, String name, String chapter) {
        ShelfBook book = new ShelfBook();
        book.resourceId = id;
        book.resourceName = name;
        book.lastSerialName = chapter;
        BookManager.getInstance().saveBook(book);
    }

    /**
     * Counts only book rows, since the adapter's count includes the list's header views.
     */
    private static int books(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void listsStoredBooksAndReloadsOnRefresh() {
        store("1001", "星河剑主", "第三章 出山");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.layout_bookshelf_listview);
        assertEquals(1, books(list));
        // With one book stored, the empty view is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.empty).getVisibility());
        // The first position after the headers is the stored book.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("星河剑主", ((TextView) row.findViewById(R.id.book_name)).getText().toString());
        assertEquals("第三章 出山", ((TextView) row.findViewById(R.id.book_last_chapter)).getText().toString());

        store("1002", "霓虹之下", "第二章 旧楼");
        // The list was loaded when the activity was created, so the newly saved book is not
        // counted until the refresh broadcast.
        assertEquals(1, books(list));
        a.sendBroadcast(new Intent("com.sun.zbook.action.REFRESH_BOOKSHELF"));
        // Runs the main looper, so the broadcast is delivered and the reload finishes before
        // counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, books(list));
    }

    @Test
    public void searchEntryFollowsTheSettingAndOpensSearch() {
        // Removes books left by the other test, because BookManager's shelf is shared.
        for (ShelfBook b : BookManager.getInstance().getShelfBooks()) {
            BookManager.getInstance().deleteBook(b.resourceId);
        }
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View entry = a.findViewById(R.id.layout_header_search);
        // With the preference unset, the search bar is hidden.
        assertEquals(View.GONE, entry.getVisibility());

        PreferenceHelper.getInstance().putBoolean("show_bs_search", true);
        // The init broadcast, once the main looper runs, makes the page read the setting again.
        a.sendBroadcast(new Intent("com.sun.zbook.action.INIT_BOOKSHELF"));
        shadowOf(Looper.getMainLooper()).idle();
        // The shelf is empty: the bar still shows, above the empty text.
        assertTrue(entry.isShown());
        assertTrue(a.findViewById(R.id.empty).isShown());
        entry.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), next.getComponent().getClassName());
        // Extra tag 1 is the search page, the same extra SearchTest uses to open it.
        assertEquals(1, next.getIntExtra("tag", 0));
    }
}
