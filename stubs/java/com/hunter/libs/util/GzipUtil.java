// A small replacement of the outside utility library com.hunter.libs, written from the project's calls.
package com.hunter.libs.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/** Reads gzip streams. */
public final class GzipUtil {

	/** The gunzipped stream as UTF-8 text; null when it is not gzip or cannot be read. */
	public static String unGZip(InputStream in) {
		try {
			return TextUtil.inputStream2String(new GZIPInputStream(in));
		} catch (IOException e) {
			return null;
		}
	}
}
