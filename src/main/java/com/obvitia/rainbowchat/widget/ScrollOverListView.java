/*
 * Extends ListView so that drags continuing past the top or bottom of the list reach a
 * ScrollOverListener. Down and up/cancel events always go to the listener, but a move only when it
 * pushes past an edge: downward at the top, upward at the bottom. Any event the listener doesn't
 * consume still goes through ListView's own handling, and onOverScrolled also reports the
 * overscroll offset.
 */
package com.obvitia.rainbowchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that reports touches which go past its top or bottom edge to a
 * {@link ScrollOverListener}. A listener that returns true consumes the event.
 */
public class ScrollOverListView extends ListView
{
	public interface ScrollOverListener
	{
		boolean onOverTouchDown(MotionEvent ev);

		/** delta is the distance moved since the last event; positive means pulled down. */
		boolean onOverTouchMoved(MotionEvent ev, int delta);

		boolean onOverTouchUp(MotionEvent ev);

		boolean onOverScrollChanged(int scrollY);
	}

	/**
	 * Starts as a NoOpScrollOverListener so onTouchEvent has a listener to call before
	 * setOnScrollOverListener is used.
	 */
	private ScrollOverListener listener = new NoOpScrollOverListener(this);
	private int lastY;

	public ScrollOverListView(Context context)
	{
		super(context);
	}

	public ScrollOverListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnScrollOverListener(ScrollOverListener listener)
	{
		this.listener = listener;
	}

	private boolean atTop()
	{
		// An empty list counts as being at the top, and at the bottom too; otherwise the first row
		// must be shown with its top no higher than the top padding.
		return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean atBottom()
	{
		return getChildCount() == 0 || (getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		int y = (int) ev.getRawY();
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				lastY = y;
				if (listener.onOverTouchDown(ev))
					return true;
				break;
			case MotionEvent.ACTION_MOVE:
				// Delta is measured from the previous event, not from the touch-down: going from y
				// 300 to 320 gives +20, a pull down, and lastY moves on to 320.
				int delta = y - lastY;
				lastY = y;
				// Only a true answer from the listener skips ListView's own scrolling for this
				// move.
				if (((delta > 0 && atTop()) || (delta < 0 && atBottom())) && listener.onOverTouchMoved(ev, delta))
					return true;
				break;
			case MotionEvent.ACTION_UP:
			// A cancel ends the gesture like a lift, so the listener hears the end of every
			// gesture.
			case MotionEvent.ACTION_CANCEL:
				if (listener.onOverTouchUp(ev))
					return true;
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
	{
		// The listener's return value is ignored here; ListView's own overscroll handling always
		// runs after it.
		listener.onOverScrollChanged(scrollY);
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}
}
