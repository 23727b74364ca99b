/*
 * A single static helper that sends a GET with 15-second connect and read timeouts and hands back
 * the live body stream only for status 200.
 */
package com.sun.zbook.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a URL for streaming parsers. HttpURLConnection follows the JVM's proxy settings.
 */
public final class StreamLoader {

    /**
     * GETs the URL and returns the body's stream, or null when the request fails or the status
     * is not 200. The caller closes the stream.
     */
    public static InputStream openStream(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // The connection is made on this call; for example, a 404 answer skips the return and
            // yields null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return conn.getInputStream();
            }
            // A non-200 answer releases the connection here, while a 200 leaves it to the stream's
            // owner.
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
