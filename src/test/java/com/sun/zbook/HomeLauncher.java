package com.sun.zbook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import zbooktest.AppTestRunner;

/**
 * The host's part of the README's start command: starts the stub server, then MainApplication and
 * MainActivity as a device would, and prints the texts the home screen shows.
 */
@RunWith(AppTestRunner.class)
public class HomeLauncher {

    @Test
    public void launch() throws Exception {
        System.out.println("stub server on port " + StubEnv.start());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 2000;
        StubEnv.waitFor(() -> System.currentTimeMillis() > end);
        System.out.println("home screen:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
