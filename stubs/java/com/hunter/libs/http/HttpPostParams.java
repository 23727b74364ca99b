// A small replacement of the outside utility library com.hunter.libs, written from the project's calls.
package com.hunter.libs.http;

import org.apache.http.Consts;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The key/value params of a POST request, in the order they were added. */
public class HttpPostParams {

	private final List<NameValuePair> params = new ArrayList<NameValuePair>();

	public static HttpPostParams newInstance() {
		return new HttpPostParams();
	}

	public void clear() {
		params.clear();
	}

	public void addParams(String key, String value) {
		params.add(new BasicNameValuePair(key, value));
	}

	/** k=v&k2=v2 as added; callers encode the values that need it (ExportBookshelfTask does "bs"). */
	public String getKeyValueString() {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(p.getName()).append('=').append(p.getValue() == null ? "" : p.getValue());
		}
		return sb.toString();
	}

	/** The params as a form body (application/x-www-form-urlencoded, UTF-8). */
	public UrlEncodedFormEntity getPostParams() {
		return new UrlEncodedFormEntity(params, Consts.UTF_8);
	}

	/** The params as a JSON object's text. */
	public String getJsonString() {
		JSONObject json = new JSONObject();
		try {
			for (NameValuePair p : params) {
				json.put(p.getName(), p.getValue());
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json.toString();
	}
}
