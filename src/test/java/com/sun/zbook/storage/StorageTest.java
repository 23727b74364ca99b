package com.sun.zbook.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sun.zbook.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import zbooktest.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DidUtil's device id and TimeFormatUtil's relative times. */
@RunWith(AppTestRunner.class)
public class StorageTest {

    /** Forgets the id held in memory, as a new launch does. */
    private static String didAfterRelaunch() throws Exception {
        Field did = DidUtil.class.getDeclaredField("did");
        did.setAccessible(true);
        did.set(null, null);
        return DidUtil.getDid();
    }

    @Test
    public void didStaysTheSameAcrossLaunches() throws Exception {
        String did = didAfterRelaunch();
        assertEquals(did, didAfterRelaunch());
        // no device id: 4 hash characters, a 13-digit time, "|" and a 6-character random part
        assertEquals(24, did.length());
        assertEquals('|', did.charAt(17));
    }

    @Test
    public void relativeTimeGoesFromMomentsToDates() {
        Context c = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis() / 1000;
        long[] ago = {90, 5 * 60 + 10, 3 * 3600 + 10, 2 * 86400 + 10, 15 * 86400, 40 * 86400};
        String[] expected = {c.getString(R.string.x_moment), "5" + c.getString(R.string.x_minute_ago),
                "3" + c.getString(R.string.x_hour_ago), "2" + c.getString(R.string.x_day_ago),
                "2" + c.getString(R.string.x_week_ago),
                new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date((now - 40 * 86400) * 1000))};
        for (int i = 0; i < ago.length; i++) {
            assertEquals(expected[i], TimeFormatUtil.formatRelativeTime(c, String.valueOf(now - ago[i])));
        }
        assertEquals("", TimeFormatUtil.formatRelativeTime(c, "abc"));
        assertEquals("", TimeFormatUtil.formatRelativeTime(c, ""));
    }
}
