/*
 * Image view drawn through its own Matrix so the picture can be fitted, zoomed and panned.
 * Whenever the drawable or the view size changes, fitToView rescales the image to fit centred and
 * resets saveScale to 1. A double tap either returns to that fit or zooms by ZOOM_SCALE around the
 * tap point, then fixTrans pulls the translation back so the picture cannot drift off the view.
 * The matrix, scale and size fields are package-visible, and the view passes itself to
 * ImageTouchListener for touch handling.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动、双击放大/复原的图片视图；触摸由{@link ImageTouchListener}处理.
 */
public class TouchableImageView extends ImageView {
	/**
	 * A double tap compares saveScale with MIN_SCALE to decide between zooming in and fitting;
	 * ZOOM_SCALE is both the matrix factor applied and the new saveScale.
	 */
	static final float MIN_SCALE = 1f, ZOOM_SCALE = 2.5f;

	Matrix matrix = new Matrix();
	/** 0: 无操作, 1: 拖动 */
	int mode = 0;
	PointF last = new PointF();
	PointF start = new PointF();
	/**
	 * Zoom relative to the fitted size, not to the drawable's pixels: 1 means fitted, and fixTrans
	 * multiplies origWidth and origHeight by it to get the current content size.
	 */
	float saveScale = 1f;
	float viewWidth, viewHeight;
	/** 图片以适应视图的大小显示时的宽高 */
	float origWidth, origHeight;
	GestureDetector gestureDetector;

	public TouchableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With the MATRIX scale type the view draws using the image matrix, which every method
		// here edits.
		setScaleType(ScaleType.MATRIX);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// 双击在原大小和放大之间切换
				if (saveScale > MIN_SCALE) {
					fitToView();
				} else {
					saveScale = ZOOM_SCALE;
					// Scaling about the tap point keeps that spot fixed while other points move
					// away from it by a factor of 2.5.
					matrix.postScale(ZOOM_SCALE, ZOOM_SCALE, e.getX(), e.getY());
					fixTrans();
				}
				return true;
			}
		});
		setOnTouchListener(new ImageTouchListener(this));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Every new drawable starts fitted and unzoomed.
		fitToView();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// The view size is only known from here on; before the first layout viewWidth is 0 and
		// fitToView returns early.
		fitToView();
	}

	/** 图片按比例缩放到视图内居中显示，并复原缩放 */
	void fitToView() {
		Drawable d = getDrawable();
		// Returns early until there is a drawable with a positive intrinsic width and the view has
		// a width, which is why both setImageDrawable and onSizeChanged call this method.
		if (matrix == null || d == null || d.getIntrinsicWidth() <= 0 || viewWidth <= 0)
			return;
		float w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
		// The smaller ratio keeps the whole image inside the view. A 400x200 drawable in an
		// 800x800 view gives min(2, 4) = 2, a displayed size of 800x400, and a vertical offset of
		// (800 - 400) / 2 = 200.
		float scale = Math.min(viewWidth / w, viewHeight / h);
		origWidth = w * scale;
		origHeight = h * scale;
		saveScale = 1f;
		// setScale replaces the previous scale and translation, so earlier zooms and pans are
		// discarded before centring.
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewWidth - origWidth) / 2, (viewHeight - origHeight) / 2);
		setImageMatrix(matrix);
	}

	/** 把平移限制在图片不离开视图的范围内 */
	void fixTrans() {
		float[] m = new float[9];
		matrix.getValues(m);
		// The content size is the fitted size times saveScale, so this relies on saveScale being
		// kept in step with the matrix scale.
		float fixX = getFixTrans(m[Matrix.MTRANS_X], viewWidth, origWidth * saveScale);
		float fixY = getFixTrans(m[Matrix.MTRANS_Y], viewHeight, origHeight * saveScale);
		if (fixX != 0 || fixY != 0)
			matrix.postTranslate(fixX, fixY);
	}

	/**
	 * Returns the shift that moves trans back into the allowed range, or 0 if it is already
	 * inside. Content no larger than the view may sit anywhere from 0 to viewSize - contentSize;
	 * larger content must cover the view, so trans must lie between viewSize - contentSize and 0.
	 * With view 800 and content 2000 the range is -1200 to 0, so trans 100 gives -100 and trans
	 * -1500 gives 300.
	 */
	private float getFixTrans(float trans, float viewSize, float contentSize) {
		float minTrans, maxTrans;
		if (contentSize <= viewSize) {
			minTrans = 0;
			maxTrans = viewSize - contentSize;
		} else {
			minTrans = viewSize - contentSize;
			maxTrans = 0;
		}
		if (trans < minTrans)
			return minTrans - trans;
		if (trans > maxTrans)
			return maxTrans - trans;
		return 0;
	}

	/** 内容不比视图大时不允许拖动 */
	float getFixDragTrans(float delta, float viewSize, float contentSize) {
		// A delta is kept only when the content overflows the view on that axis; otherwise 0 stops
		// movement.
		return contentSize <= viewSize ? 0 : delta;
	}
}
