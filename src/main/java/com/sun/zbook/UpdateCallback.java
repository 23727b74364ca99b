/*
 * Success and error both go to the same service method, which must tell them apart from the
 * Request itself.
 */
package com.sun.zbook;

import com.sun.zbook.fetch.Request;

/**
 * Hands every update answer, success or error, to the service.
 */
final class UpdateCallback implements Request.Listener {

    private final BookUpdateService service;

    UpdateCallback(BookUpdateService service) {
        this.service = service;
    }

    @Override
    public final void onSuccess(Request request) {
        service.onUpdateResult(request);
    }

    @Override
    public final void onError(Request request) {
        service.onUpdateResult(request);
    }
}
