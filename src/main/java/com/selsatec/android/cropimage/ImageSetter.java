/*
 * Holds a view, a rotated bitmap and a reset flag so that view.setRotatedBitmap can be run later
 * as a Runnable.
 */
package com.selsatec.android.cropimage;

class ImageSetter implements Runnable {
    final ImageViewTouchBase view;
    private final RotatedBitmap bitmap;
    private final boolean resetBase;

    ImageSetter(ImageViewTouchBase view, RotatedBitmap rotatedBitmap, boolean resetSupport) {
        this.view = view;
        bitmap = rotatedBitmap;
        resetBase = resetSupport;
    }

    @Override
    public void run() {
        view.setRotatedBitmap(bitmap, resetBase);
    }
}
