package com.sun.zbook.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import zbooktest.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ShareManager.shareBook's chooser. */
@RunWith(AppTestRunner.class)
public class ShareManagerTest {

    @Test
    public void chooserCarriesTheBookAndALongDescriptionCut() {
        Application app = RuntimeEnvironment.getApplication();
        String desc = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出来的字不会出现";
        ShareManager.shareBook(app, "星河剑主", desc);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("《星河剑主》"));
        assertTrue(body.contains(desc.substring(0, 30) + "..."));
        assertFalse(body.contains("多出来"));
        assertEquals(body, send.getStringExtra("sms_body"));
    }
}
