package com.sun.zbook.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.sun.zbook.CommonActivity;
import com.sun.zbook.R;
import com.sun.zbook.StubEnv;
import com.sun.zbook.preference.PreferenceHelper;
import com.sun.zbook.settings.NotifySettings;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import zbooktest.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings page opened from the home menu. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void env() throws Exception {
        StubEnv.start();
    }

    private static CommonActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtra("tag", 3);
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    @Test
    public void togglesAreStored() {
        CommonActivity a = open();
        CheckBox notify = (CheckBox) a.findViewById(R.id.cb_update_notify);
        assertTrue(notify.isChecked());
        notify.performClick();
        assertFalse(NotifySettings.isUpdateNotifyEnabled());

        CheckBox search = (CheckBox) a.findViewById(R.id.cb_show_bs_search);
        assertFalse(search.isChecked());
        search.performClick();
        assertTrue(PreferenceHelper.getInstance().getBoolean("show_bs_search", false));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.sun.zbook.action.INIT_BOOKSHELF", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void clearCacheAsksThenToasts() throws Exception {
        CommonActivity a = open();
        android.view.View clear = a.findViewById(R.id.tv_clear_cache);
        clear.performClick();
        assertFalse(clear.isClickable());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(clear.isClickable());
        final String done = a.getString(R.string.toast_clear_cache_hint);
        StubEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(done));
    }
}
