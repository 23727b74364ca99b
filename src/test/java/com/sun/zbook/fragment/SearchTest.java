/*
 * Tests SearchFragment hosted in CommonActivity. Typed text fetches suggestions after the
 * main-looper clock moves on, and the search button opens BookListActivity with the typed words.
 * Suggestion replies are matched by their tag against the current text, so a reply for an older
 * word is discarded.
 */
package com.sun.zbook.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.zbook.BookListActivity;
import com.sun.zbook.CommonActivity;
import com.sun.zbook.R;
import com.sun.zbook.StubEnv;
import com.sun.zbook.fetch.Request;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import zbooktest.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search page: suggestions while typing, and the result list. */
@RunWith(AppTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void env() throws Exception {
        StubEnv.start();
    }

    private static CommonActivity open() {
        // Extra tag 1 makes CommonActivity host SearchFragment, which fragment() reads from the
        // container.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtra("tag", 1);
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    private static SearchFragment fragment(CommonActivity a) {
        return (SearchFragment) a.getSupportFragmentManager().findFragmentById(R.id.frag_container);
    }

    @Test
    public void typingShowsSuggestionsAndSearchOpensTheResultList() throws Exception {
        CommonActivity a = open();
        final SearchFragment f = fragment(a);
        ((EditText) a.findViewById(R.id.search_edit)).setText("星河");
        // Typing alone starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        // Advances the main-looper clock 200 ms, so the suggestion request goes out. waitFor then
        // polls until the server's reply fills the adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        StubEnv.waitFor(() -> f.suggestAdapter.getCount() > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_sugg_layout).getVisibility());
        assertEquals("星河剑主", f.suggestAdapter.getItem(0));

        // The search uses the box text, passed as the "words" extra, not the first suggestion.
        a.findViewById(R.id.btn_search).performClick();
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(BookListActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("星河", result.getStringExtra("words"));

        // Building the result page from that intent shows the words as its title and loads books
        // from the server.
        BookListActivity list = Robolectric.buildActivity(BookListActivity.class, result).setup().get();
        assertEquals("星河", ((TextView) list.findViewById(R.id.tv_top_title)).getText().toString());
        final ListView books = (ListView) list.findViewById(R.id.listview_common);
        StubEnv.waitFor(() -> books.getAdapter().getCount() > 0);
    }

    @Test
    public void aReplyForAnOlderWordIsDropped() {
        CommonActivity a = open();
        SearchFragment f = fragment(a);
        ((EditText) a.findViewById(R.id.search_edit)).setText("霓虹");
        // Builds a reply by hand. The tag is the word the request was made for, and result is the
        // list handed to the listener.
        Request stale = Request.createGet("stale", f.suggestionListener);
        stale.tag = "星";
        stale.result = new ArrayList<String>(Arrays.asList("星河剑主"));
        // The tag "星" differs from the box text "霓虹", so the reply is dropped and the suggestion
        // panel stays hidden.
        f.suggestionListener.onSuccess(stale);
        assertEquals(0, f.suggestAdapter.getCount());
        assertEquals(View.GONE, a.findViewById(R.id.search_sugg_layout).getVisibility());

        stale.tag = "霓虹";
        // The same reply, tagged with the current text, is accepted and fills the adapter.
        f.suggestionListener.onSuccess(stale);
        assertEquals(1, f.suggestAdapter.getCount());
    }
}
