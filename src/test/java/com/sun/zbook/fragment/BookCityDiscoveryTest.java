/*
 * Drives the book city screen and the home screen's Discovery entries in Robolectric, against
 * StubEnv's local server. The first test clicks the four tabs, looks up each pager page by its
 * fragment tag, waits for the lists to fill and follows a category to its book list. The second
 * checks which activity, fragment and title each Discovery entry opens. The third exports a shelf
 * and checks the guess-you-like list that follows from it.
 */
package com.sun.zbook.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.zbook.BookListActivity;
import com.sun.zbook.ClassifyBookActivity;
import com.sun.zbook.CommonActivity;
import com.sun.zbook.CommonWithTitleActivity;
import com.sun.zbook.MainActivity;
import com.sun.zbook.R;
import com.sun.zbook.StubEnv;
import com.sun.zbook.bookshelf.BookDetail;
import com.sun.zbook.bookshelf.ShelfBook;
import com.sun.zbook.fragment.sub.DashenListFragment;
import com.sun.zbook.fragment.sub.FinishedBookFragment;
import com.sun.zbook.fragment.sub.HotSearchFragment;
import com.sun.zbook.fragment.sub.RankFragment;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import zbooktest.AppTestRunner;

/** Book city's four tabs and the Discovery page's entries. */
@RunWith(AppTestRunner.class)
public class BookCityDiscoveryTest {

    @BeforeClass
    public static void server() throws Exception {
        // The tab lists and the guess list load their data from this server.
        StubEnv.start();
    }

    @Test
    public void bookCityShowsFourTabs() throws Exception {
        // Extra tag 2 makes CommonActivity host the book city fragment, matching the bookcity
        // entry checked later.
        CommonActivity a = Robolectric.buildActivity(CommonActivity.class, new Intent().putExtra("tag", 2)).setup().get();
        Fragment city = a.getSupportFragmentManager().findFragmentById(R.id.frag_container);
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        int[] tabs = {R.id.btn_tab_hot, R.id.btn_tab_finished, R.id.btn_tab_classify, R.id.btn_tab_bangdan};
        Fragment[] pages = new Fragment[4];
        for (int i = 0; i < 4; i++) {
            // Each tab click must move the pager to the same index. Moving there also creates that
            // page, so its fragment can then be looked up.
            a.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            // This is the tag format the support FragmentPagerAdapter gives its pages: the pager's
            // view id and the page position.
            pages[i] = city.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
        }
        ListView hot = (ListView) pages[0].getView().findViewById(R.id.listview_common);
        ListView finished = (ListView) pages[1].getView().findViewById(R.id.listview_common);
        // Waits until the hot list has at least 5 books and the finished list exactly 4, both from
        // the server's replies.
        StubEnv.waitFor(() -> hot.getAdapter().getCount() >= 5 && finished.getAdapter().getCount() == 4);
        assertEquals("星河剑主", ((BookDetail) hot.getAdapter().getItem(0)).resourceName);
        // The finished tab's first book must carry the finished flag 1.
        assertEquals(1, ((BookDetail) finished.getAdapter().getItem(0)).isFinish);

        ExpandableListView classify = (ExpandableListView) pages[2].getView().findViewById(R.id.exlistview_classify);
        // The classify tab fills three groups from the server's reply, and group 1's header text
        // is then checked.
        StubEnv.waitFor(() -> classify.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("女生", ((TextView) classify.getExpandableListAdapter().getGroupView(1, true, null, classify)
                .findViewById(R.id.tv_classify_group_name)).getText().toString());
        // Flat position 5: group 1's first child, after group 0 and its three categories.
        classify.performItemClick(classify.getExpandableListAdapter().getChildView(1, 0, false, null, classify), 5, 0);
        // The child click starts ClassifyBookActivity with the category's name and group id.
        // getNextStartedActivity takes that intent from Robolectric's record of started
        // activities.
        Intent books = shadowOf(a).getNextStartedActivity();
        assertEquals(ClassifyBookActivity.class.getName(), books.getComponent().getClassName());
        assertEquals("言情", books.getStringExtra("name"));
        assertEquals("21", books.getStringExtra("groupid"));

        // The ranking tab is checked only by its fragment class.
        assertEquals(RankFragment.class, pages[3].getClass());
    }

    @Test
    public void discoveryEntriesOpenTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row holds a Discovery entry, the fragment CommonWithTitleActivity should host for
        // it, and the title string it should show.
        Object[][] pages = {
                {R.id.tv_discovery_dashen, DashenListFragment.class, R.string.label_discovery_dashen},
                {R.id.tv_discovery_hotsearch, HotSearchFragment.class, R.string.label_discovery_hotsearch},
                {R.id.tv_discovery_special, FinishedBookFragment.class, R.string.label_discovery_special},
                {R.id.tv_discovery_paihangbang, RankFragment.class, R.string.label_discovery_paihangbang},
                {R.id.tv_discovery_classify_female, ClassifyListFragment.class, R.string.title_classify_female}};
        for (Object[] p : pages) {
            main.findViewById((Integer) p[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            // Each click's intent builds a real CommonWithTitleActivity, so the page the entry
            // would open is actually created and inspected.
            CommonWithTitleActivity page = Robolectric.buildActivity(CommonWithTitleActivity.class, intent).setup().get();
            assertEquals(p[1], page.getSupportFragmentManager().findFragmentById(R.id.frag_container).getClass());
            assertEquals(main.getString((Integer) p[2]), ((TextView) page.findViewById(R.id.tv_top_title)).getText().toString());
        }
        // Entries that open other activities. Each is checked by its target class and one int
        // extra, given as the extra's key and the expected value.
        Object[][] others = {
                {R.id.tv_discovery_finish, ClassifyBookActivity.class, "tag", 1},
                {R.id.tv_discovery_bookcity, CommonActivity.class, "tag", 2},
                {R.id.tv_discovery_guess_love, BookListActivity.class, "key.frag.index", 33}};
        for (Object[] o : others) {
            main.findViewById((Integer) o[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) o[1]).getName(), intent.getComponent().getClassName());
            // getIntExtra falls back to 0, which differs from every expected value, so a missing
            // extra fails the check.
            assertEquals(o[3], intent.getIntExtra((String) o[2], 0));
        }
    }

    /** 猜你喜欢 lists the books that go with the shelf this device last exported. */
    @Test
    public void guessYouLikeFollowsTheExportedShelf() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShelfBook book = new ShelfBook();
        book.resourceId = "1001";
        book.resourceName = "星河剑主";
        ArrayList<ShelfBook> shelf = new ArrayList<ShelfBook>();
        shelf.add(book);
        // The export reports its result by toast. Waiting for the success text ensures the
        // exported shelf is in place before the guess list is requested.
        ShelfSync.exportBookshelf(main, shelf);
        String success = main.getString(R.string.toast_hint_bs_sync_success);
        StubEnv.waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));

        main.findViewById(R.id.tv_discovery_guess_love).performClick();
        // The entry's intent carries key.frag.index 33, as checked above, and builds the guess
        // list page.
        BookListActivity guess = Robolectric.buildActivity(BookListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) guess.findViewById(R.id.listview_common);
        StubEnv.waitFor(() -> list.getAdapter().getCount() > 0);
        // The other book by the same author and of the same subject, and not the shelf's own.
        assertEquals(1, list.getAdapter().getCount());
        // "星河剑主" itself is on the exported shelf, so the one listed book must be a different
        // title.
        assertEquals("万古灵尊", ((BookDetail) list.getAdapter().getItem(0)).resourceName);
    }
}
