package com.sun.zbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.sun.zbook.util.download.DownloadManager;

import java.io.File;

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

    @Test
    public void downloadIsListedThenSelectedAndDeleted() throws Exception {
        DownloadAppTabActivity.appId = 1001;
        DownloadedAppListActivity activity = Robolectric.buildActivity(DownloadedAppListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.download_done_list);
        assertEquals(0, list.getAdapter().getCount());

        DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        manager.startDownload("http://apps.example.com/files/demo.apk", "1001", "demo.apk");
        // The finish broadcast reloads the list.
        StubEnv.waitFor(() -> list.getAdapter().getCount() == 1);
        File file = new File(manager.getDownloadedList(1001).get(0).path);
        assertEquals(40, file.length());
        assertEquals(0, manager.getDownloadingCount());

        activity.findViewById(R.id.download_clear).performClick();
        View row = list.getAdapter().getView(0, null, list);
        ((CheckBox) row.findViewById(R.id.done_cb)).performClick();
        assertTrue(activity.findViewById(R.id.download_delete_btn).isClickable());
        activity.findViewById(R.id.download_delete_btn).performClick();

        assertEquals(0, list.getAdapter().getCount());
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void tabsFollowClicksAndHorizontalFlings() {
        DownloadAppTabActivity activity = Robolectric.buildActivity(DownloadAppTabActivity.class).setup().get();
        // Nothing is downloading, so the downloaded tab shows first.
        assertEquals("downloadedlist", activity.getTabHost().getCurrentTabTag());
        activity.findViewById(R.id.group_downloading).performClick();
        assertEquals("downloadinglist", activity.getTabHost().getCurrentTabTag());
        assertTrue(activity.findViewById(R.id.group_downloading).isSelected());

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
        long id = manager.startDownload("http://apps.example.com/files/absent.apk", "1002", "absent.apk");
        StubEnv.waitFor(() -> manager.getDownloadingCount() == 0);
        assertTrue(manager.getDownloadedList(1002).isEmpty());
        DownloadAppTabActivity.appId = 1002;
        DownloadingAppListActivity activity = Robolectric.buildActivity(DownloadingAppListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.downloading_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(id, list.getAdapter().getItemId(0));

        activity.findViewById(R.id.download_clear).performClick();
        ((CheckBox) activity.findViewById(R.id.download_selecte_all)).performClick();
        activity.findViewById(R.id.download_delete_btn).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }
}
