package com.selsatec.android.cropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {

    private Bitmap bitmap;
    private int rotation;

    public RotatedBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * @return Matrix to center Bitmap in Canvas and appropriate rotation.
     */
    public Matrix getRotationMatrix() {
        final Matrix m = new Matrix();

        if (rotation != 0) {
            // Translate Bitmap so that it's centered on (0,0).
            m.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));

            // Rotate around origin (now the center of the Bitmap)
            m.postRotate(rotation);

            // Translate Bitmap so that it's centered in the Canvas
            m.postTranslate(getRotatedWidth() / 2, getRotatedHeight() / 2);
        }

        return m;
    }

    public boolean isSizeSwapped() {
        return (rotation / 90) % 2 != 0;
    }

    public int getRotatedHeight() {
        return isSizeSwapped() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public int getRotatedWidth() {
        return isSizeSwapped() ? bitmap.getHeight() : bitmap.getWidth();
    }
}
