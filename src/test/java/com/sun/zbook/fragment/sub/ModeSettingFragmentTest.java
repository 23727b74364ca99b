/*
 * Checks that ModeSettingFragment saves the reading mode and brightness to ReadStyle and
 * BrightnessSetting, and applies brightness to the host window. Each open() builds a new
 * FragmentActivity and attaches a new panel. A second open therefore shows what was stored, not
 * what was left in memory.
 */
package com.sun.zbook.fragment.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.sun.zbook.R;
import com.sun.zbook.setting.BrightnessSetting;
import com.sun.zbook.setting.ReadStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import zbooktest.AppTestRunner;

/** The reading-mode panel stores the chosen mode and brightness and applies them to its host. */
@RunWith(AppTestRunner.class)
public class ModeSettingFragmentTest {

    private FragmentActivity activity;

    private View open() {
        // Stores the activity in a field so windowBrightness reads the window of the panel opened
        // last.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ModeSettingFragment fragment = new ModeSettingFragment();
        // commitNow attaches the fragment at once, so getView() below already returns its inflated
        // panel.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private float windowBrightness() {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    @Test
    public void storesModeAndBrightness() {
        View panel = open();
        ((RadioButton) panel.findViewById(R.id.rb_mode_night)).performClick();
        assertEquals(ReadStyle.BgMode.BG_MODE_NIGHT, ReadStyle.getBgMode());

        // A drag on the bar while following the system takes the brightness over.
        SeekBar bar = (SeekBar) panel.findViewById(R.id.read_seekbar_bright);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // Starting a touch before the change marks the change as the user's own drag, not a
        // programmatic set.
        drag.onStartTrackingTouch(bar);
        drag.onProgressChanged(bar, 51, true);
        assertFalse(((CheckBox) panel.findViewById(R.id.cb_system_bright)).isChecked());
        assertFalse(BrightnessSetting.isFollowSystem());
        assertEquals(51, BrightnessSetting.getBrightness());
        // Progress 51 out of 255 gives a window brightness of 51 / 255 = 0.2.
        assertEquals(0.2f, windowBrightness(), 0.001f);

        // A new panel shows what was stored.
        panel = open();
        assertEquals(R.id.rb_mode_night, ((RadioGroup) panel.findViewById(R.id.rd_group_setting)).getCheckedRadioButtonId());
        assertEquals(51, ((SeekBar) panel.findViewById(R.id.read_seekbar_bright)).getProgress());
        // The new activity shows the stored brightness as soon as the panel opens, without any
        // drag.
        assertEquals(0.2f, windowBrightness(), 0.001f);
    }

    @Test
    public void followingTheSystemHandsBrightnessBack() {
        // Starts from manual brightness so the single click below turns following the system on.
        BrightnessSetting.setFollowSystem(false);
        View panel = open();
        ((CheckBox) panel.findViewById(R.id.cb_system_bright)).performClick();
        assertTrue(BrightnessSetting.isFollowSystem());
        // BRIGHTNESS_OVERRIDE_NONE removes the window's own value, so the system brightness
        // applies again.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, windowBrightness(), 0f);
    }
}
