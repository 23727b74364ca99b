/*
 * Shares one StubServer per JVM across all test classes. On the first call, start launches it on a
 * free port, writes a temporary JSON file that names its base URL for all four online hosts, and
 * publishes the file's path in a system property. Every call routes plain HTTP through the server
 * as a proxy. waitFor lets tests poll for background results while the main looper keeps running.
 */
package com.sun.zbook;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import zbookstub.StubServer;

/**
 * Test helper: starts the stub book server once per JVM, points the HTTP proxy and the online
 * params file at it, and waits for background work while running the main looper.
 */
public final class StubEnv {

    /**
     * Null until the first start; because it is static, every test class in the JVM reuses the
     * same server.
     */
    private static StubServer server;

    /**
     * Synchronized so two concurrent first calls cannot start two servers.
     */
    public static synchronized int start() throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port, which is read back with getPort.
            server = StubServer.start(0);
            String base = "http://127.0.0.1:" + server.getPort();
            File params = File.createTempFile("online-params", ".json");
            params.deleteOnExit();
            try (FileWriter w = new FileWriter(params)) {
                w.write("{\"classify_url\":\"" + base + "\",\"blacklist_url\":\"" + base
                        + "\",\"cloud_bookshelf_url\":\"" + base + "\",\"self_service_url\":\"" + base + "\"}");
            }
            // This must be set before the application reads its online params, which is why
            // callers use @BeforeClass.
            System.setProperty("zbook.online.params", params.getAbsolutePath());
        }
        // These are set on every call, not only the first, so each calling class leaves with the
        // proxy pointing at the shared server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("http.nonProxyHosts", "");
        return server.getPort();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs any main-thread work that background threads have posted, before
            // each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is tested before the deadline, so one that is met on the last poll
            // still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // The 20 ms pause gives background threads time to progress without busy-spinning.
            Thread.sleep(20);
        }
    }
}
