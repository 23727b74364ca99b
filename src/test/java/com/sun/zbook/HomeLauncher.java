/*
 * Starts the server before MainApplication reads its settings, then builds MainActivity and checks
 * that all four URLs OnlineConfig returns point at the loopback address. It then lets the main
 * looper run for two seconds and prints every visible, non-empty text in the window, walking it
 * depth first.
 */
package com.sun.zbook;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.zbook.config.OnlineConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import zbooktest.AppTestRunner;

/**
 * The host's part of the README's start command: starts the stub server and writes the online
 * params before MainApplication starts, so every online host names this machine, then starts
 * MainActivity as a device would and prints the texts the home screen shows.
 */
@RunWith(AppTestRunner.class)
public class HomeLauncher {

    /** The stub server and the online params are ready before MainApplication reads them. */
    @BeforeClass
    public static void server() throws Exception {
        // StubEnv.start returns the port, which should also appear in each online host printed
        // below.
        System.out.println("stub server on port " + StubEnv.start());
    }

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OnlineConfig config = OnlineConfig.getInstance();
        for (String url : new String[] {config.getClassifyApiUrl(), config.getBlacklistApiUrl(),
                config.getCloudBookshelfUrl(), config.getSelfServiceUrl()}) {
            System.out.println("online host: " + url);
            // The URLs must come from the params file StubEnv wrote, and every value in it begins
            // with the loopback base.
            assertTrue(url.startsWith("http://127.0.0.1:"));
        }
        long end = System.currentTimeMillis() + 2000;
        // waitFor keeps running the main looper while the time passes, so work posted in those
        // 2000 ms is done before printing; this is well inside waitFor's ten-second limit.
        StubEnv.waitFor(() -> System.currentTimeMillis() > end);
        System.out.println("home screen:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so none of its children is visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited in index order, depth first, so texts print in the order the layout
        // nests them.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
