/*
 * Round-trips the local bookshelf through the stub cloud shelf. The test exports two books,
 * empties the shelf, then imports them back. Both directions go through ShelfSync.sync, which
 * shows a list dialog; item 1 exports and then asks for confirmation, and item 0 imports. A
 * success toast marks the end of each run. A separate test feeds ShelfSync.parseImport malformed
 * answers directly.
 */
package com.sun.zbook.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shelf export to the stub cloud shelf and import back. */
@RunWith(AppTestRunner.class)
public class ShelfSyncTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the stub server that the export and import requests talk to.
        StubEnv.start();
    }

    private static void clearShelf() {
        // Deletes each shelf book by id, so the tests start from an empty shelf whatever earlier
        // tests saved.
        for (ShelfBook b : BookManager.getInstance().getShelfBooks()) {
            BookManager.getInstance().deleteBook(b.resourceId);
        }
    }

    @Test
    public void exportThenImportRestoresShelf() throws Exception {
        clearShelf();
        // Fixes the sync-alert preference so the dialog sequence clicked below runs the same way
        // every time.
        PreferenceHelper.getInstance().putBoolean("key_is_show_sync_bookshelf_alert", true);
        for (String id : new String[] {"1001", "1002"}) {
            ShelfBook book = new ShelfBook();
            book.resourceId = id;
            book.resourceName = "book " + id;
            // A non-default chapter id is stored so the import can be shown to bring back book
            // fields, not only ids.
            book.cacheLastChapterId = 2;
            BookManager.getInstance().saveBook(book);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String success = activity.getString(R.string.toast_hint_bs_sync_success);
        ShelfSync sync = new ShelfSync();

        sync.sync(activity);
        // Item 1 of the list dialog starts an export, which opens a confirm dialog; clicking OK
        // sends the shelf.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        StubEnv.waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));

        clearShelf();
        // Clears the first success toast so the import's wait cannot pass on the export's toast.
        ShadowToast.reset();
        sync.sync(activity);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        StubEnv.waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        // The shelf was emptied before the import, so both books must come from the cloud copy,
        // with their chapter id unchanged.
        assertEquals(2, BookManager.getInstance().getShelfBooks().size());
        assertEquals(2, BookManager.getInstance().getBook("1002").cacheLastChapterId);
        // The import also broadcasts a bookshelf refresh, so open shelf screens can reload.
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.sun.zbook.action.REFRESH_BOOKSHELF".equals(i.getAction())));
    }

    @Test
    public void parseImportRejectsBadData() {
        // A negative result means rejected, in each of three cases: text that is not JSON, a
        // ret_code other than "0", and a "bs" field that will not parse.
        assertTrue(ShelfSync.parseImport("not json") < 0);
        assertTrue(ShelfSync.parseImport("{\"ret_code\":\"1\"}") < 0);
        assertTrue(ShelfSync.parseImport("{\"ret_code\":\"0\",\"bs\":\"{broken\"}") < 0);
    }
}
