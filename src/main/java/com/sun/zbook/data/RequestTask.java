package com.sun.zbook.data;

import android.os.AsyncTask;

import com.hunter.libs.http.HttpError;
import com.sun.zbook.fetch.HttpUtil;
import com.sun.zbook.fetch.Request;

import java.io.IOException;

/**
 * Performs a request and parses its answer off the main thread, then calls the listener on the
 * main thread: onSuccess with request.result set, or onError with request.error set.
 */
public final class RequestTask extends AsyncTask<String, Void, Request> {

    private final Request request;

    public RequestTask(Request request) {
        this.request = request;
    }

    @Override
    protected Request doInBackground(String... params) {
        try {
            String data = HttpUtil.performRequest(request);
            if (data == null) {
                request.error = new HttpError(504, "no data return");
            } else {
                request.result = request.parser != null ? request.parser.parseInBackground(data) : data;
            }
        } catch (IOException e) {
            request.error = new HttpError(301, e.getMessage());
        } catch (Exception e) {
            request.error = new HttpError(1001, e.getMessage());
        }
        return request;
    }

    @Override
    protected void onPostExecute(Request result) {
        if (request.listener == null) {
            return;
        }
        if (request.error != null) {
            request.listener.onError(request);
        } else {
            request.listener.onSuccess(request);
        }
    }
}
