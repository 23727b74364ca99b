package com.sun.zbook.fetch;

/**
 * Receives CacheTask outcomes; onComplete gets the mode that finished.
 */
public interface TaskListener {

    void onFailed();

    void onComplete(int mode);

    void onEmpty();

}
