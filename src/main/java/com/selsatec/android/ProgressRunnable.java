/*
 * Wraps a progress worker so its doWork can be handed to a thread or executor as a Runnable.
 */
package com.selsatec.android;

class ProgressRunnable implements Runnable {
    final ProgressService.ProgressWorker task;

    ProgressRunnable(ProgressService.ProgressWorker worker) {
        task = worker;
    }

    @Override
    public void run() {
        task.doWork();
    }
}
