/*
 * Shows a rotated bitmap through a matrix built in two layers: baseMatrix rotates the bitmap and
 * fits it centred in the view, and suppMatrix adds zoom and shift. Every change recombines the two
 * into displayMatrix before calling setImageMatrix. A bitmap set before the view has a width is
 * parked and applied by onLayout. When a bitmap is already shown, onLayout instead rebuilds
 * baseMatrix so a resize refits the image.
 */
package com.selsatec.android.cropimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示一张（可带旋转的）图片并可围绕一点缩放的ImageView.
 * <p>图片按比例适应视图居中显示（基础矩阵），缩放叠加在其上（附加矩阵），缩放时保持图片不离开视图中央.</p>
 */
public class ImageViewTouchBase extends ImageView {
	static final float MAX_ZOOM = 4f;

	final Handler handler = new Handler();
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] values = new float[9];
	private final RotatedBitmap bitmapDisplayed = new RotatedBitmap(null);
	/** 尚未布局时暂存的设置图片动作，布局后执行 */
	private Runnable onLayoutRunnable = null;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The parked action is cleared before it runs, so it runs only once.
		Runnable r = onLayoutRunnable;
		if (r != null) {
			onLayoutRunnable = null;
			r.run();
		} else if (bitmapDisplayed.getBitmap() != null) {
			setBaseMatrix(bitmapDisplayed, baseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	/** 显示图片；视图还没有大小时推迟到布局之后 */
	public void setImageRotateBitmapResetBase(RotatedBitmap bitmap, boolean resetSupp) {
		// With no width yet the fit scale would come out 0, so the work waits for layout.
		if (getWidth() <= 0) {
			onLayoutRunnable = new ImageSetter(this, bitmap, resetSupp);
			return;
		}
		setRotatedBitmap(bitmap, resetSupp);
	}

	void setRotatedBitmap(RotatedBitmap bitmap, boolean resetSupp) {
		bitmapDisplayed.setBitmap(bitmap.getBitmap());
		bitmapDisplayed.setRotation(bitmap.getRotation());
		super.setImageBitmap(bitmap.getBitmap());
		if (bitmap.getBitmap() != null)
			setBaseMatrix(bitmap, baseMatrix);
		else
			baseMatrix.reset();
		if (resetSupp)
			suppMatrix.reset();
		setImageMatrix(getImageViewMatrix());
	}

	private void setBaseMatrix(RotatedBitmap bitmap, Matrix matrix) {
		float w = bitmap.getRotatedWidth(), h = bitmap.getRotatedHeight();
		// The fit scale is capped at 3 on each axis. Example: a 480x800 view and a 240x200 rotated
		// bitmap give min(2, 3) and min(4, 3), so scale 2, offset x 0 and offset y (800-400)/2 =
		// 200.
		float scale = Math.min(Math.min(getWidth() / w, 3f), Math.min(getHeight() / h, 3f));
		matrix.reset();
		matrix.postConcat(bitmap.getRotationMatrix());
		matrix.postScale(scale, scale);
		matrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
	}

	private Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/** 附加的缩放倍数 */
	public float getScale() {
		suppMatrix.getValues(values);
		// suppMatrix only ever receives scales and translations here, so MSCALE_X is its zoom
		// factor.
		return values[Matrix.MSCALE_X];
	}

	/** 以(centerX, centerY)为中心缩放到scale倍（不超过MAX_ZOOM） */
	public void zoomTo(float scale, float centerX, float centerY) {
		if (scale > MAX_ZOOM)
			scale = MAX_ZOOM;
		// suppMatrix already holds the current zoom, so it is scaled by the ratio: going from 2 to
		// 3 posts 1.5.
		float deltaScale = scale / getScale();
		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center();
	}

	/** 在durationMs毫秒内逐步缩放到scale倍 */
	public void zoomTo(float scale, float centerX, float centerY, float durationMs) {
		float startScale = getScale();
		handler.post(new ZoomAnimator(this, durationMs, System.currentTimeMillis(), startScale,
				(scale - startScale) / durationMs, centerX, centerY));
	}

	/** 图片比视图小的方向上居中，大的方向上不留空边 */
	private void center() {
		if (bitmapDisplayed.getBitmap() == null)
			return;
		// The raw bitmap rectangle mapped through the full matrix gives the on-screen bounds,
		// rotation included.
		RectF rect = new RectF(0, 0, bitmapDisplayed.getBitmap().getWidth(), bitmapDisplayed.getBitmap().getHeight());
		getImageViewMatrix().mapRect(rect);
		suppMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
		setImageMatrix(getImageViewMatrix());
	}

	private static float offset(float start, float end, int viewSize) {
		float size = end - start;
		// Example: in a 480 view, an image spanning 10 to 310 is narrower than the view, so it
		// shifts by (480-300)/2-10 = 80. A wider image only shifts to close a gap at either edge.
		if (size < viewSize)
			return (viewSize - size) / 2 - start;
		if (start > 0)
			return -start;
		if (end < viewSize)
			return viewSize - end;
		return 0;
	}
}
