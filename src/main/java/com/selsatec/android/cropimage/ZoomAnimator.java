/*
 * Drives a linear zoom: each run sets the view's scale for the elapsed milliseconds around a fixed
 * center and reposts itself to the view's handler until the duration is reached.
 */
package com.selsatec.android.cropimage;

class ZoomAnimator implements Runnable {
    final ImageViewTouchBase view;
    private final float duration, scaleRate, startScale, centerX, centerY;
    private final long startTime;

    ZoomAnimator(ImageViewTouchBase imagetouch, float duration, long startTime, float ss, float scaleRate, float centerX, float centerY) {
        view = imagetouch;
        this.duration = duration;
        this.startTime = startTime;
        startScale = ss;
        this.scaleRate = scaleRate;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void run() {
        long currentTime = System.currentTimeMillis();
        // Clamping to duration makes the last frame land on startScale + scaleRate * duration,
        // e.g. 1 + 0.002 * 300 = 1.6.
        float t = Math.min(duration, currentTime - startTime);
        float targetScale = startScale + scaleRate * t;
        this.view.zoomTo(targetScale, centerX, this.centerY);
        if (t < duration) {
            view.handler.post(this);
        }
    }
}
