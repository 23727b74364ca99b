/*
 * Checks the search history tab. A keyword is saved first, then the test opens the search page
 * (CommonActivity tag 1) and selects the history tab. It then finds SearchHistoryFragment among
 * the search fragment's child fragments and works through its adapter and views. Clearing happens
 * only through a confirm dialog: Cancel keeps the stored history, and OK empties both the list and
 * the store.
 */
package com.sun.zbook.fragment.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sun.zbook.CommonActivity;
import com.sun.zbook.R;
import com.sun.zbook.StubEnv;
import com.sun.zbook.data.SearchHistoryStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import zbooktest.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The search page's history tab. */
@RunWith(AppTestRunner.class)
public class SearchHistoryTest {

    @BeforeClass
    public static void env() throws Exception {
        StubEnv.start();
    }

    @Test
    public void listsHistoryAndClearsOnlyAfterConfirm() throws Exception {
        // Saved before the activity opens, so the history tab has one entry when it first loads.
        SearchHistoryStore.getInstance().saveKeyword("墨川");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtra("tag", 1);
        CommonActivity a = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        a.findViewById(R.id.btn_tab_search_history).performClick();
        Fragment search = a.getSupportFragmentManager().findFragmentById(R.id.frag_container);
        SearchHistoryFragment history = null;
        // The history tab is a child of the search fragment, not of the activity, so it must be
        // looked up in the child manager.
        for (Fragment f : search.getChildFragmentManager().getFragments()) {
            if (f instanceof SearchHistoryFragment) {
                history = (SearchHistoryFragment) f;
            }
        }
        // Copied into a final local so the waitFor lambda can use it.
        final SearchHistoryFragment h = history;
        StubEnv.waitFor(() -> h.adapter.getCount() == 1);
        assertEquals("墨川", h.adapter.getItem(0));

        h.clearView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Idles the main looper so any work queued by Cancel has run before the store is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SearchHistoryStore.getInstance().getHistory().size());
        // Cancel gives the clear button back, so it can be used again.
        assertTrue(h.clearView.isClickable());

        h.clearView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        StubEnv.waitFor(() -> h.adapter.getCount() == 0);
        assertEquals(View.VISIBLE, h.emptyView.getVisibility());
        // Once the list is empty, the empty view takes the clear button's place.
        assertEquals(View.GONE, h.clearView.getVisibility());
    }
}
