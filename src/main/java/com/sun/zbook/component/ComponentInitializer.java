/*
 * Two static entry points split the start-up work: a primary step, and a secondary step that
 * starts BookUpdateService. The class keeps no state of its own.
 */
package com.sun.zbook.component;

import android.content.Context;

import com.sun.zbook.BookUpdateService;
import com.sun.zbook.storage.DidUtil;
import com.sun.zbook.storage.TaskRunner;

/**
 * Sets going at app start what nothing else starts: the device id, the task runner and the
 * update service.
 */
public final class ComponentInitializer {

    /**
     * The device id and the background task runner.
     */
    public static void initPrimary(Context context) {
        DidUtil.generateDid(context);
        TaskRunner.init(context);
    }

    /**
     * Starts the update service with "from" 1, which checks at once and then on its timer.
     */
    public static void initSecondary(Context context) {
        BookUpdateService.start(context, 1);
    }
}
