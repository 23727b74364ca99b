/*
 * Two-step contract: parse raw data, then persist it under a key.
 */
package com.sun.zbook.model.parse;

public interface DataParser {
    public Object parseInBackground(Object data);

    public boolean writeDbInBackground(String key, Object originData, Object parsedData);
}
