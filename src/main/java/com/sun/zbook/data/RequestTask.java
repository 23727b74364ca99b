/*
 * Wraps a Request in a StringTask and runs it on an AsyncTask worker thread. The params given to
 * execute are ignored; the request alone says what to fetch and whom to tell.
 */
package com.sun.zbook.data;

import android.os.AsyncTask;

import com.sun.zbook.fetch.Request;
import com.sun.zbook.fetch.StringTask;

/**
 * Performs a request and parses its answer off the main thread through the request's StringTask,
 * which calls the listener on the main thread: onSuccess with request.result set, or onError
 * with request.error set.
 */
public final class RequestTask extends AsyncTask<String, Void, Void> {

    /**
     * Created here, on the main thread, so that its handler reports back there.
     */
    private final StringTask task;

    public RequestTask(Request request) {
        this.task = new StringTask(request);
    }

    @Override
    protected Void doInBackground(String... params) {
        task.run();
        // Returns null because results reach the listener through the StringTask, not through
        // onPostExecute.
        return null;
    }
}
