/*
 * Checks the settings page that CommonActivity opens for tag 3. Each test builds a fresh activity,
 * clicks one control and reads the result in a different place: preferences, sent broadcasts,
 * started intents, dialogs, toasts or rendered pixels. The stub environment is started once for
 * the class before any activity is built. The readability test draws the confirm dialog into a
 * bitmap and measures the contrast ratio with the WCAG relative-luminance formula.
 */
package com.sun.zbook.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings page opened from the home menu, and its confirm dialog. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void env() throws Exception {
        // Runs once, before any test builds an activity that reads from the stub environment.
        StubEnv.start();
    }

    private static CommonActivity open() {
        // Tag 3 is the extra that makes CommonActivity show the settings page. setup() takes the
        // activity through create, start and resume, so its views exist when this returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class).putExtra("tag", 3);
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    @Test
    public void togglesAreStored() {
        CommonActivity a = open();
        CheckBox notify = (CheckBox) a.findViewById(R.id.cb_update_notify);
        // The update-notify box starts checked, so one click turns the stored setting off.
        assertTrue(notify.isChecked());
        notify.performClick();
        assertFalse(NotifySettings.isUpdateNotifyEnabled());

        CheckBox search = (CheckBox) a.findViewById(R.id.cb_show_bs_search);
        // The bookshelf-search box starts unchecked, so one click stores true under
        // "show_bs_search".
        assertFalse(search.isChecked());
        search.performClick();
        assertTrue(PreferenceHelper.getInstance().getBoolean("show_bs_search", false));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked, because earlier setup may have sent others.
        assertEquals("com.sun.zbook.action.INIT_BOOKSHELF", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void shareOpensChooserWithTextWhenNoImageIsStored() {
        CommonActivity a = open();
        a.findViewById(R.id.tv_share_app).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the real share intent inside EXTRA_INTENT. The text share is the one
        // expected when no image is stored, and its text begins with the share_info string.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(a.getString(R.string.share_info)));
    }

    /** The confirm dialog's title and text stand out from its panel in the rendered dialog. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void confirmDialogTextIsReadable() {
        // NATIVE graphics mode makes draw() produce real pixels. Idling the main looper lets the
        // dialog be shown and laid out, so the decor view has a non-zero size before it is drawn.
        open().findViewById(R.id.tv_clear_cache).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The bitmap matches the decor view, so bitmap coordinates are the same as coordinates
        // inside the root view.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        for (int id : new int[] {R.id.title, R.id.tv_dialog_content}) {
            // 4.5:1 is the WCAG AA minimum contrast for normal text. Both the title and the
            // content text must reach it against their own backgrounds.
            assertTrue(contrast(shot, root, root.findViewById(id)) >= 4.5);
        }
    }

    /** The highest contrast ratio between the view's corner pixel (its background) and its other pixels. */
    private static double contrast(Bitmap shot, View root, View view) {
        // getLocationInWindow fills a two-element array with x and y.
        int[] at = new int[2];
        int[] base = new int[2];
        view.getLocationInWindow(at);
        root.getLocationInWindow(base);
        // The view's position minus the root's position gives its offset inside the bitmap,
        // because the bitmap was drawn from the root's origin.
        int x0 = at[0] - base[0];
        int y0 = at[1] - base[1];
        // The top-left pixel is taken as the background. This holds only while the text does not
        // reach that corner.
        double back = luminance(shot.getPixel(x0, y0));
        // Starts at 1, the ratio of a colour with itself, so a view of one flat colour scores
        // exactly 1.
        double best = 1;
        for (int x = x0; x < x0 + view.getWidth(); x++) {
            for (int y = y0; y < y0 + view.getHeight(); y++) {
                double l = luminance(shot.getPixel(x, y));
                // Contrast ratio is (lighter + 0.05) / (darker + 0.05). For white text (L=1) on
                // black (L=0) it is 1.05 / 0.05 = 21, the largest possible value.
                best = Math.max(best, (Math.max(l, back) + 0.05) / (Math.min(l, back) + 0.05));
            }
        }
        return best;
    }

    /**
     * Returns WCAG relative luminance, a value from 0 for black to 1 for white.
     */
    private static double luminance(int color) {
        double l = 0;
        double[] weight = {0.2126, 0.7152, 0.0722};
        int[] channel = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            double c = channel[i] / 255.0;
            // Each sRGB channel is linearised first. Values at or below 0.03928 are divided by
            // 12.92, and the rest follow the 2.4 power curve. Then the channels are weighted by
            // how bright the eye sees them; green weighs most.
            l += weight[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    @Test
    public void clearCacheAsksThenToasts() throws Exception {
        CommonActivity a = open();
        android.view.View clear = a.findViewById(R.id.tv_clear_cache);
        clear.performClick();
        // While the confirm dialog is open the entry cannot be clicked again, so a second dialog
        // cannot stack on top.
        assertFalse(clear.isClickable());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Confirming gives the entry back at once, before the clearing itself has finished.
        assertTrue(clear.isClickable());
        final String done = a.getString(R.string.toast_clear_cache_hint);
        // The done toast comes from work that finishes later, so the test polls for a toast that
        // begins with the hint text.
        StubEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(done));
    }
}
