/*
 * Checks that SourceListAdapter marks only the row whose source name matches the name given to its
 * constructor, comparing without regard to case. Once a marked row is reused for another source,
 * that row must be drawn plain again.
 */
package com.sun.zbook.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.zbook.R;
import com.sun.zbook.bookshelf.SiteInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import zbooktest.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SourceListAdapter marks the selected source, and only it. */
@RunWith(AppTestRunner.class)
public class SourceListAdapterTest {

    @Test
    public void selectedSourceIsMarkedIgnoringCase() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<SiteInfo> sources = new ArrayList<SiteInfo>();
        for (String name : new String[] {"Star", "City"}) {
            SiteInfo info = new SiteInfo();
            info.siteName = name;
            sources.add(info);
        }
        // The selected name is "city" while the source is "City", so the row is marked only if the
        // adapter's comparison ignores case.
        SourceListAdapter adapter = new SourceListAdapter(app, "city");
        adapter.setSources(sources);
        FrameLayout parent = new FrameLayout(app);
        // The expected color is read from resources, so the test keeps working if the color value
        // in resources changes.
        int selected = app.getResources().getColor(R.color.source_selected_color);

        // Row 0, "Star", is built first and serves as the reference for the unselected color and
        // style.
        TextView other = (TextView) adapter.getView(0, null, parent).findViewById(R.id.tv_source_name);
        android.view.View cityRow = adapter.getView(1, null, parent);
        TextView city = (TextView) cityRow.findViewById(R.id.tv_source_name);
        assertEquals("City", city.getText().toString());
        assertEquals(selected, city.getCurrentTextColor());
        assertEquals(android.graphics.Typeface.BOLD, city.getTypeface().getStyle());
        assertNotEquals(selected, other.getCurrentTextColor());

        // The selected row recycled for an unselected source is drawn plain again.
        TextView recycled = (TextView) adapter.getView(0, cityRow, parent).findViewById(R.id.tv_source_name);
        // cityRow was passed in as the convertView, so the adapter reuses the bold, colored view.
        // These asserts require getView to reset both color and typeface for an unselected source,
        // not only set them on a match.
        assertEquals("Star", recycled.getText().toString());
        assertEquals(other.getCurrentTextColor(), recycled.getCurrentTextColor());
        assertFalse(recycled.getTypeface().isBold());
    }
}
