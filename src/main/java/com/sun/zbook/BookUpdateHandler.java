/*
 * Runs BookUpdateService.checkUpdate for messages whose what is 0, on the thread whose Looper the
 * handler was made on; every other what value is ignored.
 */
package com.sun.zbook;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the service's update check on message 0.
 */
final class BookUpdateHandler extends Handler {

    private final BookUpdateService service;

    BookUpdateHandler(BookUpdateService service) {
        super();
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            service.checkUpdate();
        }
    }
}
