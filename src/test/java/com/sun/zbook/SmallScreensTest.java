/*
 * Opens single-purpose screens one per test and checks what they show and how they close. The
 * profile screen logs out through a confirm dialog and the notice dialog shows its title and
 * content extras. The browser keeps link clicks inside its WebView and copies the page title into
 * its top bar. The help screen switches between help and disclaimer texts based on its from extra,
 * and the titled host shows its title extra.
 */
package com.sun.zbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sun.zbook.preference.PreferenceHelper;
import com.sun.zbook.share.AccountInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import zbooktest.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Profile, notice dialog, browser and the help / disclaimer screen. */
@RunWith(AppTestRunner.class)
public class SmallScreensTest {

    @BeforeClass
    public static void env() throws Exception {
        StubEnv.start();
    }

    /**
     * Reads the current text of a TextView found by id; this throws if the id is missing or is not
     * a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileLogoutAsksThenClosesTheScreen() {
        // The account is seeded in preferences before the activity is built, so ProfileActivity
        // shows the name as soon as it is created.
        PreferenceHelper.getInstance().putBoolean("key.account.is.logined", true);
        PreferenceHelper.getInstance().putString("key.account.username", "reader");
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("reader", text(a, R.id.tv_profile_name));

        a.findViewById(R.id.top_btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertNull(AccountInfo.loadAccount());
        // Unlike the home menu, confirming here also finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void noticeDialogShowsItsTextAndClosesOnOk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDialogActivity.class)
                .putExtra("title", "公告").putExtra("content", "今晚维护");
        NoticeDialogActivity a = Robolectric.buildActivity(NoticeDialogActivity.class, intent).setup().get();
        assertEquals("公告", text(a, R.id.title));
        assertEquals("今晚维护", text(a, R.id.content));
        a.findViewById(R.id.ok_btn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void browserKeepsLinksAndShowsThePageTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("key.app.id", 1001);
        BrowserActivity a = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView web = (WebView) a.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String link = "http://example.org/game.html";
        // Returning true means the client handles the link itself; getLastLoadedUrl shows it was
        // loaded into the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        client.onPageFinished(web, link);
        // Compared with web.getTitle() rather than a fixed string, so the check holds whatever
        // title the WebView reports.
        assertEquals(web.getTitle(), text(a, R.id.top_title_name));
    }

    @Test
    public void mianzeShowsHelpOrDisclaimerAndBackCloses() {
        Intent help = new Intent(RuntimeEnvironment.getApplication(), MianzeActivity.class)
                .putExtra("from", "HELP");
        MianzeActivity a = Robolectric.buildActivity(MianzeActivity.class, help).setup().get();
        assertEquals(a.getString(R.string.help_title), text(a, R.id.tv_top_title));
        assertEquals(a.getString(R.string.help_content), text(a, R.id.tv_help_content));
        a.findViewById(R.id.top_btn_back).performClick();
        assertTrue(a.isFinishing());

        MianzeActivity b = Robolectric.buildActivity(MianzeActivity.class).setup().get();
        assertEquals(b.getString(R.string.mianze_title), text(b, R.id.tv_top_title));
        assertEquals(b.getString(R.string.mianze_content), text(b, R.id.tv_help_content));
    }

    @Test
    public void titledHostShowsItsTitleAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWithTitleActivity.class)
                .putExtra("title", "排行榜");
        CommonWithTitleActivity a = Robolectric.buildActivity(CommonWithTitleActivity.class, intent).setup().get();
        assertEquals("排行榜", text(a, R.id.tv_top_title));
        a.findViewById(R.id.top_btn_back).performClick();
        assertTrue(a.isFinishing());
    }
}
