/*
 * Unregisters the progress task from activity lifecycle events, then dismisses its dialog only if
 * the dialog still has a window.
 */
package com.selsatec.android.cropimage;

class DialogDismisser implements Runnable {
    final BitmapUtils.ProgressTask task;

    DialogDismisser(BitmapUtils.ProgressTask progresstask) {
        task = progresstask;
    }

    @Override
    public void run() {
        task.activity.removeLifeCycleListener(task);
        if (task.dialog.getWindow() != null) {
            task.dialog.dismiss();
        }
    }
}
