/*
 * Checks that BookDetailFragment shows a description set before its view exists, and updates the
 * visible text when a new one is set afterwards.
 */
package com.sun.zbook.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.sun.zbook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import zbooktest.AppTestRunner;

/** BookDetailFragment's description, set before and after its view exists. */
@RunWith(AppTestRunner.class)
public class BookDetailFragmentTest {

    @Test
    public void descriptionIsShownWhenSetBeforeAndAfterTheView() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BookDetailFragment f = new BookDetailFragment();
        // The fragment is not attached yet, so the text must be kept and applied once the view is
        // built.
        f.setDescription("少年拾得一柄残剑。");
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        TextView desc = (TextView) f.getView().findViewById(R.id.book_desc);
        assertEquals("少年拾得一柄残剑。", desc.getText().toString());

        // The view now exists, so this call must update the shown TextView directly.
        f.setDescription("从此踏上星河。");
        assertEquals("从此踏上星河。", desc.getText().toString());
    }
}
