/*
 * Runs background parsing in a fixed order. parseInBackground calls the subclass's parse on
 * non-null input. writeDbInBackground then stores the data. cacheAfterParse decides what is
 * stored: either the parsed result through the writeDb hook, or the raw response string through
 * the cache. With a null cache nothing is stored and false is returned.
 */
package com.sun.zbook.model.parse;

import com.hunter.libs.util.LogUtil;
import com.sun.zbook.data.CacheStore;

public abstract class BaseParser implements DataParser {

    protected CacheStore cache = null;
    protected boolean returnData = true;
    protected boolean cacheAfterParse = true;

    public BaseParser(CacheStore cacheStore) {
        this(cacheStore, true);
    }

    public BaseParser(CacheStore cacheStore, boolean cacheAfterParse) {
        this.cache = cacheStore;
        this.cacheAfterParse = cacheAfterParse;
        this.returnData = true;
    }

    @Override
    public final Object parseInBackground(Object data) {
        Object result = data;

        // Null input, or returnData false, passes the input through unchanged without calling
        // parse.
        if (returnData && result != null) {
            LogUtil.d("BaseParser -> parseInBackground.");

            result = parse(data);
        }

        return result;
    }

    @Override
    public final boolean writeDbInBackground(String key, Object originData, Object parsedData) {
        boolean result = false;

        if (cache != null) {
            LogUtil.d("BaseParser -> writeDbInBackground mCacheAfterParse : " + cacheAfterParse);
            LogUtil.d("BaseParser -> writeDbInBackground mIsParserReturnData : " + returnData);

            // When true, the parsed form is saved through writeDb. When false, the original
            // response text is saved directly, so subclasses built with false never reach writeDb.
            if (cacheAfterParse) {
                if (returnData) {
                    result = writeDb(key, parsedData);
                } else {
                    // With returnData false, parseInBackground hands back the input unparsed, so
                    // parsedData is still raw here and is parsed now.
                    result = writeDb(key, parse(parsedData));
                }
            } else {
                // originData must be a String, or the cast throws ClassCastException.
                result = cache.save(key, (String) originData);
            }
        }

        return result;
    }


    protected abstract Object parse(Object data);

    // sub class should override this method and save parsed data to db.
    protected boolean writeDb(String key, Object parsedData) {
        return false;
    }


}
