/*
 * Drives NativeAdManager with a Handler that records each message's what code. The test builds a
 * container holding the icon, name and description views the manager finds by id. It follows the
 * manager through a load that fails, a two-ad batch delivered through AdLoadListener, showing,
 * rotating, clicking and running past the batch's end. The test waits for 9004 after the empty
 * load and for 9003 after the batch arrives. Ad counts exposures and clicks so the reports to each
 * ad can be checked.
 */
package com.sun.zbook.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.gdtnativead.GDTNativeAdDataRef;
import com.sun.zbook.R;
import com.sun.zbook.StubEnv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import zbooktest.AppTestRunner;

/** NativeAdManager loads through the ad stand-in, shows a batch and rotates through it. */
@RunWith(AppTestRunner.class)
public class NativeAdManagerTest {

    /** An ad that records what is reported on it. */
    static final class Ad implements GDTNativeAdDataRef {
        final String title;
        int exposures;
        int clicks;

        Ad(String title) {
            this.title = title;
        }

        public String getTitle() { return title; }
        public String getDesc() { return title + " desc"; }
        public String getIconUrl() { return null; }
        /**
         * The counters let the test check that showing reports one exposure and that a container
         * click reports one click on the current ad.
         */
        public void onExposured(View view) { exposures++; }
        public void onClicked() { clicks++; }
    }

    /**
     * Each view gets the id the manager looks it up by; only the name view is read back.
     */
    private static TextView text(Activity a, LinearLayout parent, int id) {
        TextView view = new TextView(a);
        view.setId(id);
        parent.addView(view);
        return view;
    }

    @Test
    public void loadsShowsAndRotatesABatch() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> messages = new ArrayList<Integer>();
        // The handler runs on the main looper, so messages are recorded only while StubEnv.waitFor
        // idles it.
        NativeAdManager.init(activity, new Handler(Looper.getMainLooper(), m -> messages.add(m.what)));
        NativeAdManager manager = NativeAdManager.getInstance();
        LinearLayout container = new LinearLayout(activity);
        ImageView icon = new ImageView(activity);
        icon.setId(R.id.iv_game_icon);
        container.addView(icon);
        TextView name = text(activity, container, R.id.tv_game_name);
        text(activity, container, R.id.tv_game_desc);
        manager.setContainer(container);

        // The stand-in has no ads: the load fails and showing hides the container.
        manager.loadAd();
        StubEnv.waitFor(() -> messages.contains(9004));
        manager.showAd();
        assertEquals(View.GONE, container.getVisibility());

        Ad a = new Ad("A");
        Ad b = new Ad("B");
        // Calling the listener directly hands the manager a batch of A then B without any network
        // load.
        new AdLoadListener(manager).onGDTNativeAdLoaded(Arrays.<GDTNativeAdDataRef>asList(a, b));
        StubEnv.waitFor(() -> messages.contains(9003));
        manager.showAd();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("A", name.getText().toString());
        assertEquals(1, a.exposures);

        // Rotation moves to B, which becomes currentAd, so the container click below counts
        // against B.
        manager.rotateAd();
        assertEquals("B", name.getText().toString());
        container.performClick();
        assertEquals(1, b.clicks);
        assertSame(b, manager.currentAd);

        // Past the batch's end it loads again instead of showing.
        manager.rotateAd();
        assertEquals("B", name.getText().toString());
        // A 9004 recorded after the first 9003 shows that a new load began once the batch was used
        // up, and that it failed.
        StubEnv.waitFor(() -> messages.lastIndexOf(9004) > messages.indexOf(9003));
        // The count reads 0 once that reload has failed.
        assertEquals(0, manager.adCount);
    }
}
