/*
 * Robolectric tests, run with a custom runner against a stub server that StubEnv starts once
 * before the tests. The first drives BrowserActivity's WebView download listener twice with the
 * same URL, waits until the downloaded list shows both finished files, then uses the activity's
 * buttons to select and delete one. The second switches the download tabs by click and by a
 * horizontal fling. The third checks that a failed download appears only in the downloading list
 * and disappears after select-all and delete.
 */
package com.sun.zbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.sun.zbook.util.download.DownloadItem;
import com.sun.zbook.util.download.DownloadManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import zbooktest.AppTestRunner;

/** App downloads: fetched from the stub server, listed as downloaded, selected and deleted. */
@RunWith(AppTestRunner.class)
public class AppDownloadTest {

    @BeforeClass
    public static void env() throws Exception {
        StubEnv.start();
    }

    /**
     * Two downloads of one file met in BrowserActivity (app 1001), handed to its download listener
     * with the type the server answers, as the WebView does; then the downloaded tab's list.
     */
    @Test
    public void browserDownloadsAreListedThenSelectedAndDeleted() throws Exception {
        // App id 1001 reaches the activity through the "key.app.id" extra, and the downloaded list
        // is later read for that id.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("key.app.id", 1001);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, start).setup().get();
        DownloadListener listener = shadowOf((WebView) browser.findViewById(R.id.webview)).getDownloadListener();
        String url = "http://apps.example.com/files/demo.apk";
        // Asks the stub for the content type that the real WebView would pass to the listener.
        HttpURLConnection head = (HttpURLConnection) new URL(url).openConnection();
        String type = head.getContentType();
        head.disconnect();
        // The same URL and length are passed twice; the assertions below expect two distinct
        // files.
        listener.onDownloadStart(url, "", null, type, 40);
        listener.onDownloadStart(url, "", null, type, 40);

        browser.findViewById(R.id.btn_download).performClick();
        // btn_download's started intent is used to build the tab activity, as tapping it would.
        Robolectric.buildActivity(DownloadAppTabActivity.class, shadowOf(browser).getNextStartedActivity()).setup();
        DownloadedAppListActivity activity = Robolectric.buildActivity(DownloadedAppListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.download_done_list);
        // The finish broadcasts reload the list.
        StubEnv.waitFor(() -> list.getAdapter().getCount() == 2);
        DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        List<DownloadItem> items = manager.getDownloadedList(1001);
        // items are ordered newest first, so first is the download that finished last.
        File first = new File(items.get(0).path);
        File second = new File(items.get(1).path);
        // Distinct paths come from the numbered names that startDownload gives a repeated file
        // name.
        assertNotEquals(first, second);
        for (DownloadItem item : items) {
            assertTrue(item.name.endsWith(".apk"));
            // Each file holds 40 bytes, the length handed to onDownloadStart.
            assertEquals(40, new File(item.path).length());
        }
        // Both downloads have ended, so none is running.
        assertEquals(0, manager.getDownloadingCount());

        // The clear button is pressed before row 0's checkbox is ticked, and the delete button is
        // then expected to be clickable.
        activity.findViewById(R.id.download_clear).performClick();
        // getView builds row 0 afresh, and its done_cb is the checkbox the test ticks.
        View row = list.getAdapter().getView(0, null, list);
        ((CheckBox) row.findViewById(R.id.done_cb)).performClick();
        assertTrue(activity.findViewById(R.id.download_delete_btn).isClickable());
        activity.findViewById(R.id.download_delete_btn).performClick();

        // Only the ticked download is removed: one row remains, and only the first file is gone.
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(first.exists());
        assertTrue(second.exists());
    }

    @Test
    public void tabsFollowClicksAndHorizontalFlings() {
        DownloadAppTabActivity activity = Robolectric.buildActivity(DownloadAppTabActivity.class).setup().get();
        // Nothing is downloading, so the downloaded tab shows first.
        assertEquals("downloadedlist", activity.getTabHost().getCurrentTabTag());
        activity.findViewById(R.id.group_downloading).performClick();
        assertEquals("downloadinglist", activity.getTabHost().getCurrentTabTag());
        assertTrue(activity.findViewById(R.id.group_downloading).isSelected());

        // The finger moves from x 300 to x 50, 250 pixels left, with velocityX -2000; the fling is
        // expected to switch to the downloaded tab.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0);
        MotionEvent up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 110, 0);
        assertTrue(new TabGestureListener(activity).onFling(down, up, -2000, 0));
        assertEquals("downloadedlist", activity.getTabHost().getCurrentTabTag());
        assertTrue(activity.findViewById(R.id.group_downloaded).isSelected());
        // A vertical fling leaves the tab alone.
        up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 310, 400, 0);
        assertFalse(new TabGestureListener(activity).onFling(down, up, 0, 2000));
        assertEquals("downloadedlist", activity.getTabHost().getCurrentTabTag());
    }

    @Test
    public void failedDownloadStaysInTheDownloadingListUntilDeleted() throws Exception {
        DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        // The test expects this URL to end as a failed download, which drops the running count to
        // 0 without producing a downloaded row.
        long id = manager.startDownload("http://apps.example.com/files/absent.apk", "1002", "absent.apk");
        StubEnv.waitFor(() -> manager.getDownloadingCount() == 0);
        assertTrue(manager.getDownloadedList(1002).isEmpty());
        // This static field is set before the list activity is built, and that activity shows only
        // this app's downloads.
        DownloadAppTabActivity.appId = 1002;
        DownloadingAppListActivity activity = Robolectric.buildActivity(DownloadingAppListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.downloading_list);
        assertEquals(1, list.getAdapter().getCount());
        // The list's item id is the row's _id, the same id that startDownload returned.
        assertEquals(id, list.getAdapter().getItemId(0));

        activity.findViewById(R.id.download_clear).performClick();
        ((CheckBox) activity.findViewById(R.id.download_selecte_all)).performClick();
        activity.findViewById(R.id.download_delete_btn).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }
}
