/*
 * Wraps InputStreams for Gson: createReader returns a streaming JsonReader left open for the
 * caller, while parseStream reads a whole tree and closes its reader in every case.
 */
package com.sun.zbook.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class JsonUtil {
	
	public static JsonReader createReader(InputStream is){
		if(is == null){
			return null;
		}else{
			// Decodes with the platform default charset and returns null for a null stream.
			InputStreamReader reader = new InputStreamReader(is);
			return new JsonReader(reader);
		}
	}

	public static JsonElement parseStream(InputStream is) {
		JsonElement json = null;
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(is);
			// Malformed JSON or a read error is printed and leaves the result null, so callers
			// must check for null.
			json = new JsonParser().parse(reader);
		} catch (JsonIOException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return json;
	}
}
