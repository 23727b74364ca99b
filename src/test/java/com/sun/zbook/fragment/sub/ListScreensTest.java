/*
 * Drives the list screens built on stub-server data and checks rows, titles and the intents their
 * clicks start. Tags on CommonActivity and CommonWithTitleActivity choose the screen.
 * ClassifyBookActivity shows the book list that category, rank and hot-search clicks lead to. The
 * static helpers chain together: click returns the started intent, and books opens it and renders
 * its list as one comma-joined string. Later tests cover paging up to a total count, and a load
 * error whose retry works once requests succeed again.
 */
package com.sun.zbook.fragment.sub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.zbook.ClassifyBookActivity;
import com.sun.zbook.CommonActivity;
import com.sun.zbook.CommonWithTitleActivity;
import com.sun.zbook.R;
import com.sun.zbook.StubEnv;
import com.sun.zbook.bookshelf.BookDetail;

import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import zbooktest.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list screens fed by the stub server: hot words, authors, categories, ranks, paging, retry. */
@RunWith(AppTestRunner.class)
public class ListScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the stub server once for the class. loadErrorOffersRetry calls it again to
        // restore a working setup after breaking the proxy port.
        StubEnv.start();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity to resumed, so its fragments have begun loading before the
        // test waits.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent titled(int tag) {
        // Builds an intent for the titled host; the tag decides which list screen it shows.
        return new Intent(RuntimeEnvironment.getApplication(), CommonWithTitleActivity.class).putExtra("tag", tag);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_top_title)).getText().toString();
    }

    /** Clicks row pos and returns the activity intent it started. */
    static Intent click(Activity host, ListView list, int pos) {
        // Builds the row view fresh from the adapter and passes pos as both position and id, the
        // same as a tap on that row would.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        return shadowOf(host).getNextStartedActivity();
    }

    /** The book names a ClassifyBookActivity lists once count books have come. */
    static String books(Intent intent, int count) throws Exception {
        ClassifyBookActivity a = start(ClassifyBookActivity.class, intent);
        ListView list = (ListView) a.findViewById(R.id.listview_common);
        // Waits for at least count rows, so a later page arriving during the loop only adds names
        // at the end.
        StubEnv.waitFor(() -> list.getAdapter().getCount() >= count);
        // The result starts with the screen title, and each listed book name follows after a
        // comma. With two books this gives "title,name1,name2".
        StringBuilder names = new StringBuilder(title(a));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(',').append(((BookDetail) list.getAdapter().getItem(i)).resourceName);
        }
        return names.toString();
    }

    @Test
    public void hotWordsAndRefresh() throws Exception {
        CommonActivity a = start(CommonActivity.class, new Intent().putExtra("tag", 1));
        ListView list = (ListView) a.findViewById(R.id.listivew_hotword);
        // The hot-word list shows five entries. Each row numbers itself from "1".
        StubEnv.waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("1", text(list.getAdapter().getView(0, null, list), R.id.hotword_xuhao));
        assertEquals("星河剑主", list.getAdapter().getItem(0));
        a.findViewById(R.id.btn_refresh_hotword).performClick();
        // Refresh swaps in a new set of five words; the test detects the new set by its first
        // word.
        StubEnv.waitFor(() -> "风起青衫".equals(list.getAdapter().getItem(0)));
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void authorListOpensAuthorDetail() throws Exception {
        CommonWithTitleActivity a = start(CommonWithTitleActivity.class, titled(16));
        ListView list = (ListView) a.findViewById(R.id.listview_common);
        StubEnv.waitFor(() -> list.getAdapter().getCount() == 5);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("墨川", text(row, R.id.dashen_name));
        assertEquals("代表作：《星河剑主》,《万古灵尊》", text(row, R.id.dashen_book));

        Intent detail = click(a, list, 0);
        // A click on an author row opens the author-detail screen, tag 18, on the same titled
        // host.
        assertEquals(18, detail.getIntExtra("tag", 0));
        CommonWithTitleActivity d = start(CommonWithTitleActivity.class, detail);
        assertEquals("大神墨川", title(d));
        ListView books = (ListView) d.findViewById(R.id.listview_common);
        // Three rows for an author with two books: the list adapter is wrapped to add a header,
        // and that header counts as a row.
        StubEnv.waitFor(() -> books.getAdapter().getCount() == 3);
        assertEquals("共2本书", text(d.getWindow().getDecorView(), R.id.dashen_book_number));
        // The wrapped adapter has no header, so index 1 there is the author's second book.
        ListAdapter inner = ((HeaderViewListAdapter) books.getAdapter()).getWrappedAdapter();
        View bookRow = inner.getView(1, null, books);
        assertEquals("万古灵尊", text(bookRow, R.id.book_name));
        assertEquals("墨川", text(bookRow, R.id.book_author));
    }

    @Test
    public void categoryListOpensItsBookList() throws Exception {
        CommonWithTitleActivity a = start(CommonWithTitleActivity.class, titled(4));
        ListView list = (ListView) a.findViewById(R.id.listview_classify);
        StubEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        Intent books = click(a, list, 0);
        // The first category row passes its group id "11" to the book list it opens.
        assertEquals("11", books.getStringExtra("groupid"));
        assertEquals("玄幻,星河剑主,万古灵尊", books(books, 2));
    }

    @Test
    public void rankEntriesOpenRankLists() throws Exception {
        CommonWithTitleActivity a = start(CommonWithTitleActivity.class, titled(8));
        a.findViewById(R.id.tv_rank_17k_click).performClick();
        Intent rank = shadowOf(a).getNextStartedActivity();
        // Each rank entry opens a book list through tag 42, with the rank name as its title.
        assertEquals(42, rank.getIntExtra("tag", 0));
        assertEquals("17K点击榜,星河剑主,万古灵尊", books(rank, 2));

        a.findViewById(R.id.tv_rank_baidu_newbook).performClick();
        Intent words = shadowOf(a).getNextStartedActivity();
        // The Baidu new-book entry goes a different way. It sends fragment index 31 and the word
        // "新书榜" in place of a rank tag.
        assertEquals(31, words.getIntExtra("key.frag.index", 0));
        assertEquals("新书榜", words.getStringExtra("words"));
    }

    @Test
    public void hotSearchShortcutsListTheirGroups() throws Exception {
        CommonWithTitleActivity a = start(CommonWithTitleActivity.class, titled(9));
        Object[][] shortcuts = {
                {R.id.tv_hotsearch_bangdan, "热搜榜单,星河剑主,晚晴"},
                {R.id.tv_hotsearch_newbook, "新书,春风不渡,逆光而行,江湖夜雨"},
                {R.id.tv_hotsearch_male, "男生,霓虹之下,万古灵尊"},
                {R.id.tv_hotsearch_female, "女生,梦回长安,一梦千年"},
                {R.id.tv_hotsearch_publish, "出版,青锋问道"}};
        for (Object[] s : shortcuts) {
            a.findViewById((Integer) s[0]).performClick();
            String expected = (String) s[1];
            // Each expected string is the title followed by its books, so one less than the number
            // of comma-separated parts is the book count. For example, "出版,青锋问道" has 2 parts and
            // waits for 1 book.
            assertEquals(expected, books(shadowOf(a).getNextStartedActivity(), expected.split(",").length - 1));
        }
    }

    @Test
    public void listPagesUntilTotalCount() throws Exception {
        Intent hot = new Intent(RuntimeEnvironment.getApplication(), ClassifyBookActivity.class)
                .putExtra("name", "hot").putExtra("groupid", "3");
        ClassifyBookActivity a = start(ClassifyBookActivity.class, hot);
        ListView list = (ListView) a.findViewById(R.id.listview_common);
        // Group 3 holds six books: a page of five, then one more once the end shows.
        StubEnv.waitFor(() -> list.getAdapter().getCount() >= 5);
        StubEnv.waitFor(() -> {
            // Selecting the last row reaches the end of the list, which asks for the next page.
            // The selection is repeated on every poll in case the first page was still settling.
            list.setSelection(list.getCount() - 1);
            return list.getAdapter().getCount() == 6;
        });
        // At the total, the end of the list asks for no further page.
        list.setSelection(5);
        // Gives any wrongly triggered extra load time to land before the count is checked.
        Thread.sleep(300);
        StubEnv.waitFor(() -> true);
        assertEquals(6, list.getAdapter().getCount());
        // Group 3 was loaded in two pages. The page counter stands at 3 after those two loads, so
        // reaching the end at the total did not advance it.
        assertEquals(3, ((BaseListFragment) a.getSupportFragmentManager().findFragmentById(R.id.frag_container)).page);
    }

    @Test
    public void loadErrorOffersRetry() throws Exception {
        int closed;
        // Port 0 asks the system for a free port. Closing the socket at once leaves a port that
        // nothing listens on.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Sends HTTP through a proxy on that closed port, so every request fails to connect and
        // the screen shows its error tips.
        System.setProperty("http.proxyPort", String.valueOf(closed));
        CommonWithTitleActivity a = start(CommonWithTitleActivity.class, titled(16));
        View error = a.findViewById(R.id.layout_load_error_tips);
        try {
            StubEnv.waitFor(() -> error.getVisibility() == View.VISIBLE);
        } finally {
            // Runs even if the wait fails, so later tests still get working requests.
            StubEnv.start();
        }
        a.findViewById(R.id.btn_load_error_tips).performClick();
        // Retry shows the loading spinner straight away, before any answer comes back.
        assertEquals(View.VISIBLE, a.findViewById(R.id.pb_loading).getVisibility());
        ListView list = (ListView) a.findViewById(R.id.listview_common);
        StubEnv.waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals(View.GONE, error.getVisibility());
        // After a successful reload, both the error tips and the spinner are hidden.
        assertEquals(View.GONE, a.findViewById(R.id.pb_loading).getVisibility());
    }
}
