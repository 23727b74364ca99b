/*
 * Lets a parser store what it fetched without knowing which table holds it; DataManager implements
 * it and passes chapters on to DatabaseManager.
 */
package com.sun.zbook.data;

/**
 * Where the parsers keep what they fetched: JSON by key (usually the request URL), and chapters by
 * book and serial id. The saves report whether the row was written.
 */
public interface CacheStore {

    /**
     * The stored JSON, or null when nothing is stored under the key.
     */
    public String getCache(String key);

    public boolean save(String key, String json);

    public boolean save(String resourceId, int serialId, String json);
}
