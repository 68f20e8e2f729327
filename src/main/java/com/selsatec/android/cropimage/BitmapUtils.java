/*
 * Static bitmap helpers: turning the display's rotation constant into degrees, rotating a bitmap,
 * scaling and center-cropping it to a target size, running work off the calling thread behind a
 * modal progress dialog, and closing resources while swallowing errors. runWithProgress shows the
 * dialog and starts a thread that runs a ProgressTask. When the work ends, that task posts a
 * DialogDismisser to the supplied Handler. Until then, the task is a lifecycle listener on the
 * activity, so the dialog follows its stop, start and destroy events.
 */
package com.selsatec.android.cropimage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Surface;

import java.io.Closeable;

/***
 * 图片工具包
 */
public class BitmapUtils {

    /**
     * 获取屏幕当前角度
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Any value other than the four Surface constants falls through to 0 degrees.
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                break;
        }
        return 0;
    }

    /**
     * 旋转角度
     */
    public static Bitmap rotateBitmap(Bitmap unrotatedBitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The matrix rotates about the origin, and createBitmap sizes the result to the rotated
        // bounds, so 90 or 270 degrees swaps width and height.
        return Bitmap.createBitmap(unrotatedBitmap, 0, 0, unrotatedBitmap.getWidth(), unrotatedBitmap.getHeight(),
                matrix, true);
    }

    /***
     * @param m Matrix reused to scale the bitmap before cropping.
     * @param toCrop Bitmap to crop.
     * @param width Desired width.
     * @param height Desired height.
     * @param scaleUp Allow image to be scaled up?
     */
    public static Bitmap cropBitmap(Matrix m, Bitmap toCrop, int width, int height, boolean scaleUp) {
        Matrix scaler = null;
        int deltaX = toCrop.getWidth() - width;
        int deltaY = toCrop.getHeight() - height;
        Bitmap cropped;

        if (!scaleUp && (deltaX < 0 || deltaY < 0)) {
            // The source is smaller than the target and may not be scaled up:
            // draw it centered on a new bitmap of the desired size.
            cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cropped);

            // Where the source is larger, the source window starts halfway into the excess,
            // otherwise at 0. Example: source 300x100 and target 200x200 give deltaX 100, deltaY
            // -100, src (50,0,250,100), dstX 0 and dstY 50. The 200x100 middle strip is drawn
            // centered vertically, and the rest of the new bitmap stays transparent.
            int deltaXHalf = Math.max(0, deltaX / 2);
            int deltaYHalf = Math.max(0, deltaY / 2);
            Rect src = new Rect(deltaXHalf, deltaYHalf, Math.min(width, toCrop.getWidth()) + deltaXHalf,
                    Math.min(height, toCrop.getHeight()) + deltaYHalf);
            int dstX = (width - src.width()) / 2;
            int dstY = (height - src.height()) / 2;
            canvas.drawBitmap(toCrop, src, new Rect(dstX, dstY, width - dstX, height - dstY), null);
        } else {
            float bitmapWidthF = toCrop.getWidth();
            float bitmapHeightF = toCrop.getHeight();

            // Work out which direction we need to scale by least
            if (bitmapWidthF / bitmapHeightF > (float) width / height) {
                // The source is relatively wider than the target, so heights are matched and the
                // excess width is cropped below. Example: source 400x200 and target 100x100 give
                // scale 0.5, a 200x100 bitmap and a crop starting at x 50.
                float scale = height / bitmapHeightF;
                // Scales from 0.9 to 1 inclusive are skipped, so the center is cropped from the
                // unscaled bitmap; the caller's matrix m is overwritten only when scaling happens.
                if (scale < 0.9F || scale > 1F) {
                    m.setScale(scale, scale);
                    scaler = m;
                }
            } else {
                float scale = width / bitmapWidthF;
                if (scale < 0.9F || scale > 1F) {
                    m.setScale(scale, scale);
                    scaler = m;
                }
            }

            Bitmap scaled;
            if (scaler != null) {
                scaled = Bitmap.createBitmap(toCrop, 0, 0, toCrop.getWidth(), toCrop.getHeight(), scaler, true);
            } else {
                scaled = toCrop;
            }

            // Create cropped Bitmap
            int offsetX = Math.max(0, scaled.getWidth() - width);
            int offsetY = Math.max(0, scaled.getHeight() - height);
            cropped = Bitmap.createBitmap(scaled, offsetX / 2, offsetY / 2, width, height);

            // createBitmap may return the scaled bitmap itself when the crop covers all of it, so
            // only a distinct intermediate copy is recycled, never the caller's input.
            if (scaled != toCrop && scaled != cropped) {
                scaled.recycle();
            }
        }
        return cropped;
    }

    public static void runWithProgress(MonitoredActivity activity, String title, String message, Runnable r,
            Handler handler) {
        // The dialog is indeterminate and not cancelable, so only the dismisser or a lifecycle
        // event removes it.
        ProgressDialog dismissProgress = ProgressDialog.show(activity, title, message, true, false);
        (new Thread(new ProgressTask(activity, r, dismissProgress, handler))).start();
    }


    static class ProgressTask extends MonitoredActivity.LifeCycleAdapter implements Runnable {
        final MonitoredActivity activity;
        final ProgressDialog dialog;
        private final Runnable runnable;
        private final Handler handler;
        private final Runnable dismisser;

        public ProgressTask(MonitoredActivity activity, Runnable runnable, ProgressDialog dismiss, Handler handler) {
            this.dismisser = new DialogDismisser(this);
            this.activity = activity;
            dialog = dismiss;
            this.runnable = runnable;
            // Registering before the worker thread starts lets lifecycle events reach the dialog
            // for the whole run; DialogDismisser removes the listener.
            this.activity.addLifeCycleListener(this);
            this.handler = handler;
        }

        @Override
        public void onActivityDestroyed(MonitoredActivity activity1) {
            dismisser.run();
            // The dialog is dismissed at once, and any already posted dismisser is dropped so it
            // does not run a second time.
            handler.removeCallbacks(dismisser);
        }

        @Override
        public void onActivityStarted(MonitoredActivity activity1) {
            dialog.show();
        }

        @Override
        public void onActivityStopped(MonitoredActivity activity1) {
            // Hiding rather than dismissing keeps the dialog so onActivityStarted can show it
            // again.
            dialog.hide();
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } finally {
                // The dismisser is posted even when the work throws; the exception still
                // propagates on the worker thread.
                handler.post(dismisser);
            }
        }
    }

    /**
     * Closes a {@link java.io.Closeable}, silently ignoring anything it
     * throws. Does nothing if passed {@code null}.
     *
     * @param closeable to close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

}
