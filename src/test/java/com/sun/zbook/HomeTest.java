/*
 * Exercises MainActivity's home screen. The pager holds the bookshelf and discovery fragments and
 * stays in step with the two tab radio buttons. The search button and the popup menu start
 * CommonActivity with different tag extras, and the menu's account entry logs out after a confirm
 * dialog. Each test builds a fresh activity, and openMenu clicks the more button and returns the
 * popup only after checking that it is showing.
 */
package com.sun.zbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sun.zbook.fragment.BookshelfFragment;
import com.sun.zbook.fragment.DiscoveryFragment;
import com.sun.zbook.preference.PreferenceHelper;
import com.sun.zbook.share.AccountInfo;
import com.umeng.analytics.MobclickAgent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import zbooktest.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home screen: its two tabs and pages, and the popup menu. */
@RunWith(AppTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void env() throws Exception {
        StubEnv.start();
    }

    @Test
    public void tabsAndPagerMoveTogether() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.home_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // so positions 0 and 1 can be found without going through the adapter.
        String tag = "android:switcher:" + R.id.home_pager + ":";
        assertTrue(a.getSupportFragmentManager().findFragmentByTag(tag + 0) instanceof BookshelfFragment);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag(tag + 1) instanceof DiscoveryFragment);

        ((RadioButton) a.findViewById(R.id.btn_tab_games)).setChecked(true);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(((RadioButton) a.findViewById(R.id.btn_tab_bookshelf)).isChecked());
    }

    @Test
    public void searchButtonAndMenuOpenSearchAndSettings() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.top_btn_search).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), search.getComponent().getClassName());
        // Search sends tag 1 and the settings item below sends tag 3; these are the values
        // CommonActivity receives.
        assertEquals(1, search.getIntExtra("tag", 0));

        PopupWindow menu = openMenu(a);
        menu.getContentView().findViewById(R.id.home_menu_setting).performClick();
        assertEquals(3, shadowOf(a).getNextStartedActivity().getIntExtra("tag", 0));
        // Each menu action closes the popup, so openMenu is called again before the next item is
        // clicked.
        assertFalse(menu.isShowing());

        menu = openMenu(a);
        menu.getContentView().findViewById(R.id.home_menu_update).performClick();
        // The update item is checked only through the analytics agent being enabled and the popup
        // closing.
        assertTrue(MobclickAgent.isEnabled());
        assertFalse(menu.isShowing());
    }

    @Test
    public void menuLogoutAsksThenShowsLoggedOut() {
        // The logged-in state is written to preferences before the activity is built, so the menu
        // reads it when it fills in the user name.
        PreferenceHelper.getInstance().putBoolean("key.account.is.logined", true);
        PreferenceHelper.getInstance().putString("key.account.username", "reader");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        PopupWindow menu = openMenu(a);
        TextView name = (TextView) menu.getContentView().findViewById(R.id.user_name);
        assertEquals("reader", name.getText().toString());

        menu.getContentView().findViewById(R.id.ll_account).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        // Confirming clears the stored account, so loadAccount returns null; the same name view
        // switches to the logged-out prompt and the menu stays open.
        assertNull(AccountInfo.loadAccount());
        assertEquals("请登录", name.getText().toString());
        assertTrue(menu.isShowing());
    }

    private static PopupWindow openMenu(MainActivity a) {
        a.findViewById(R.id.top_btn_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }
}
