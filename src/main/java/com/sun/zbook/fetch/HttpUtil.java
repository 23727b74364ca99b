/*
 * Runs Request objects over HTTP. The submit and execute methods hand either the request's own
 * runnable or a new StringTask wrapping it to ThreadPoolUtil. performRequest is the blocking call
 * those tasks use: it builds a GET or POST, adds fixed headers, executes it on the shared
 * HttpManager client, and decodes the body according to the response's Content-Encoding.
 */
package com.sun.zbook.fetch;

import com.hunter.libs.http.HttpManager;
import com.hunter.libs.util.GzipUtil;
import com.hunter.libs.util.TextUtil;
import com.hunter.libs.util.ThreadPoolUtil;
import com.hunter.libs.util.ZlibUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.util.EntityUtils;

public final class HttpUtil {

	public static void submitRequest(Request request) {// 把request放到线程池中.
		if (request == null)
			return;

		// A request that carries its own runnable is dispatched as is; otherwise a StringTask
		// performs it and posts the result to its listener.
		Runnable runnable = request.runnable;
		if (runnable == null) {
			runnable = new StringTask(request);
		}
		ThreadPoolUtil.submit(runnable);
	}

	public static void executeRequest(Request request) {
		if (request == null)
			return;

		Runnable runnable = request.runnable;

		if (runnable == null) {
			runnable = new StringTask(request);
		}

		ThreadPoolUtil.execute(runnable);
	}

	public static void submitTask(Runnable runnable) {
		if (runnable != null) {
			ThreadPoolUtil.execute(runnable);
		}
	}
	
	public static void executeTask(Runnable runnable) {
		if (runnable != null) {
			ThreadPoolUtil.submit(runnable);
		}
	}

	@SuppressWarnings("deprecation")
	public static String performRequest(Request req)
			throws ClientProtocolException, IOException {

		HttpUriRequest request = null;
		// Only type 2 is a GET; any other value, including the 1 set by Request.createPost, is
		// sent as a POST.
		if (req.type == 2) {
			request = new HttpGet(req.url);
		} else {
			HttpPost httpPost = new HttpPost(req.url);
			request = httpPost;
			if (req.params != null) {
				if (req.encoding != null) {
					// With an encoding set, the parameters go as one key-value string,
					// zlib-compressed for "deflate"; getBytes() uses the platform default charset.
					// With no encoding they go as the form entity from getPostParams.
					String str = req.params.getKeyValueString();
					if (req.encoding.equals("deflate")) {
						byte[] data = ZlibUtil.compress(str.getBytes());
						InputStreamEntity entity = new InputStreamEntity(
								new ByteArrayInputStream(data), data.length);
						entity.setContentEncoding("deflate");
						httpPost.setHeader("Content-Type",
								"deflate"); 
						httpPost.setEntity(entity);
					} else if (req.encoding.equals("gzip")) {
					}
				} else {
					httpPost.setEntity(req.params.getPostParams());
				}
			}

		}
		request.addHeader("Accept", "application/json");
		request.addHeader("Accept-Encoding","gzip,deflate,sdch");
		request.addHeader("Referer", "http://book.soso.com/");
		request.addHeader("X-Requested-With", "XMLHttpRequest");
		
		HttpClient client = HttpManager.getInstance().getHttpClient();
		HttpResponse response = client.execute(request);

		// Only a 200 status with a readable body yields text; anything else returns null, which
		// StringTask reports as error 504.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity responseEntity = response.getEntity();
			if (responseEntity != null) {
				try {
					// gzip and deflate bodies are decompressed straight from the stream; a missing
					// or different Content-Encoding falls through to reading the raw bytes as
					// UTF-8.
					Header ceheader = response.getFirstHeader("Content-Encoding");
					if (ceheader != null) {
						String ceStr = ceheader.getValue();
						if (ceStr.equalsIgnoreCase("gzip")) {
							return GzipUtil.unGZip(responseEntity.getContent());
						} else if (ceStr
								.equalsIgnoreCase("deflate")) {
							return ZlibUtil.decompress2String(responseEntity.getContent());
						}
					}
					
					byte[] data = TextUtil.inputStream2Bytes(responseEntity
							.getContent());
					if (data != null) {
						return TextUtil.bytes2String(data,
								"UTF-8");
					}
				} catch (Exception exp) {
					exp.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
		} else {
			// Consuming the entity releases the connection back to the shared client.
			EntityUtils.consume(response.getEntity());
		}
		return null;
	}
}
