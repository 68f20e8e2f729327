/*
 * A worker bound to a ProgressService instance through the qualified inner-class super call; it
 * reports progress by writing it into that service.
 */
package com.selsatec.android;

import android.content.Context;

class ProgressWorkerImpl extends ProgressService.ProgressWorker {
    final ProgressService service;

    ProgressWorkerImpl(ProgressService service, Context context) {
        service.super(context);
        this.service = service;
    }

    @Override
    protected void onProgress(long progress) {
        service.setProgress(service.getProgress());
        service.setProgress(progress);
    }
}
