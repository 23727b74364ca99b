/*
 * Tests OnlineConfig and its helpers. init reloads parameters saved in shared preferences.
 * ConfigListener copies incoming parameters into the config, keeping only valid URLs and handling
 * the classify version. BlacklistManager fetches its list from StubEnv's local server only when
 * the configured channel list matches. Configs are made through the reflected constructor, so each
 * one starts as the app would while the shared instance stays untouched.
 */
package com.sun.zbook.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.zbook.StubEnv;
import com.sun.zbook.data.DataManager;

import java.lang.reflect.Constructor;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import zbooktest.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** OnlineConfig's saved params, ConfigListener applying new ones, and the blacklist fetch. */
@RunWith(AppTestRunner.class)
public class ConfigTest {

    /**
     * Port of the local server started by StubEnv; the blacklist URL is pointed at it.
     */
    private static int port;

    @BeforeClass
    public static void server() throws Exception {
        port = StubEnv.start();
    }

    /** A config as a fresh app start makes it, reading the current app's saved params. */
    private static OnlineConfig started(Application app) throws Exception {
        // Reflection lifts the constructor's access check, so each call returns a new instance
        // apart from the one getInstance hands out.
        Constructor<OnlineConfig> c = OnlineConfig.class.getDeclaredConstructor();
        c.setAccessible(true);
        OnlineConfig config = c.newInstance();
        config.init(app);
        return config;
    }

    @Test
    public void initRestoresSavedParamsOnceAClassifyUrlWasSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE);
        // Only a version is saved, with no classify_url, so init ignores it and keeps its default
        // of 220.
        prefs.edit().clear().putInt("classify_version", 300).commit();
        assertEquals(220, started(app).classifyVersion);

        // Once classify_url is saved, the saved version 300 is honored too and appears as the
        // version query parameter of the classify API URL.
        prefs.edit().putString("classify_url", "http://c.test").putString("cloud_bookshelf_url", "http://cloud.test")
                .putInt("bs_ad_play_interval_time", 30).commit();
        OnlineConfig config = started(app);
        assertEquals("http://c.test/get_classify_api.php?version=300", config.getClassifyApiUrl());
        assertEquals("http://cloud.test", config.getCloudBookshelfUrl());
        assertEquals(30, config.getAdPlayIntervalTime());
    }

    @Test
    public void paramsMoveOnlyValidUrlsAndARisingClassifyVersionClearsTheClassifyCache() throws Exception {
        OnlineConfig config = started(RuntimeEnvironment.getApplication());
        ConfigListener listener = new ConfigListener(config);
        String blacklistUrl = config.blacklistUrl;
        int version = config.classifyVersion;

        // The classify URL is trimmed and taken. "not a url" fails validation, so the old
        // blacklist URL stays. No version key means the version is left as it was.
        listener.onDataReceived(new JSONObject().put("classify_url", " http://new.test ").put("blacklist_url", "not a url"));
        assertEquals("http://new.test", config.classifyUrl);
        assertEquals(blacklistUrl, config.blacklistUrl);
        assertEquals(version, config.classifyVersion);

        String classifyApi = config.getClassifyApiUrl();
        // Seeds the URL cache under the classify API address, so the next steps can show whether a
        // version change clears it.
        DataManager.getInstance().save(classifyApi, "{}");
        // A lower version is ignored, and the cached classify reply is kept.
        listener.onDataReceived(new JSONObject().put("classify_version", version - 1));
        assertEquals(version, config.classifyVersion);
        assertEquals("{}", DataManager.getInstance().getCache(classifyApi));

        // A higher version is stored both in the field and in the preferences, and it removes the
        // cached classify reply.
        listener.onDataReceived(new JSONObject().put("classify_version", version + 1));
        assertEquals(version + 1, config.classifyVersion);
        assertEquals(version + 1, config.prefs.getInt("classify_version", 0));
        assertNull(DataManager.getInstance().getCache(classifyApi));
    }

    @Test
    public void blacklistIsFetchedOnlyForABlacklistedChannel() throws Exception {
        // lets the app start's online params arrive first: they turn the blacklist off
        shadowOf(Looper.getMainLooper()).idle();
        OnlineConfig config = OnlineConfig.getInstance();
        BlacklistManager blacklist = BlacklistManager.getInstance();
        assertNull(blacklist.getBlackList());
        // Points the fetch at the local server and enables it. The finally block restores the
        // singleton's switches so later tests are not affected.
        config.blacklistUrl = "http://127.0.0.1:" + port;
        config.enableBlacklist = true;
        try {
            config.blacklistChannelId = "other";
            blacklist.updateBlackList();
            // A skipped fetch gives no completion signal. The loop therefore spends about 400 ms
            // running main-looper tasks, so that a wrongly started request would have time to land
            // before the null check.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertNull(blacklist.getBlackList());

            // the manifest's UMENG_CHANNEL is "zbook"
            config.blacklistChannelId = "other;ZBOOK";
            // The channel list is split on semicolons and compared without regard to case, so
            // "ZBOOK" matches the app's channel.
            blacklist.updateBlackList();
            StubEnv.waitFor(() -> blacklist.getBlackList() != null);
            assertNotNull(blacklist.getBlackList());
        } finally {
            config.enableBlacklist = false;
            config.blacklistChannelId = "";
        }
    }
}
