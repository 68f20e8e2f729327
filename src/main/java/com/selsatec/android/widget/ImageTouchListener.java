/*
 * Turns touch events on a TouchableImageView into drags of its image, reading and writing the
 * view's last, start, mode, matrix and saveScale fields directly. Each event is first passed to
 * the view's gestureDetector, then the switch updates the drag state. After the switch the matrix
 * is applied and the view invalidated, whatever the action was.
 */
package com.selsatec.android.widget;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

        class ImageTouchListener implements View.OnTouchListener {
            final TouchableImageView view;
            ImageTouchListener(TouchableImageView tiv){
            	this.view =tiv;
                
            }
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{	
				view.gestureDetector.onTouchEvent(event);
				PointF curr = new PointF(event.getX(), event.getY());

				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					 
					view.last.set(curr);
					view. start.set(view.last);
					// 1: 拖动模式
					view. mode = 1;

					break;
				case MotionEvent.ACTION_MOVE:
					if (view. mode == 1)
					{
						float dx = curr.x - view. last.x;
						float dy = curr.y - view. last.y;

						// The content extent passed in is the original size times saveScale, and
						// getFixDragTrans's result, not the raw delta, is what gets translated.
						float fixTransX = view. getFixDragTrans(dx, view. viewWidth, view.origWidth * view. saveScale);
						float fixTransY = view. getFixDragTrans(dy, view. viewHeight, view. origHeight * view. saveScale);
						
						view. matrix.postTranslate(fixTransX, fixTransY);
						view. fixTrans();
						// last is updated only after moving, so the next delta is measured from
						// this move event.
						view. last.set(curr.x, curr.y);
					}
					
					break;
				case MotionEvent.ACTION_UP:
				{
					// 0: 无操作模式
					view.mode = 0;
					// The casts truncate, so a lift counts as a tap only within 3 pixels on both
					// axes: down at (10,10) and up at (12.9,11) gives 2 and 1, so performClick
					// runs.
					int xDiff = (int) Math.abs(curr.x - view. start.x);
					int yDiff = (int) Math.abs(curr.y - view. start.y);
					if (xDiff < 3 && yDiff < 3)
					{
						view.performClick();
					}
					break;
				}
				case MotionEvent.ACTION_POINTER_UP:
					view.mode = 0;
					break;
				}
				view.setImageMatrix(view. matrix);
				view.invalidate();
				return true;
			}
		}
