// A small replacement of the outside utility library com.hunter.libs, written from the project's calls.
package com.hunter.libs.http;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/** Holds the app's one HttpClient. */
public final class HttpManager {

	private static HttpManager instance = null;

	private final HttpClient client;

	private HttpManager() {
		// Only plain http is registered: the app's hosts are all http, and the SSL factory of
		// httpclient 4.5 clashes with the older org.apache.http classes that Android carries.
		PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		manager.setDefaultMaxPerRoute(20);
		manager.setMaxTotal(40);
		client = HttpClientBuilder.create().useSystemProperties().setConnectionManager(manager).build();
	}

	public static synchronized HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	/** A shared client that follows the JVM's proxy settings (http.proxyHost, http.proxyPort). */
	public HttpClient getHttpClient() {
		return client;
	}
}
