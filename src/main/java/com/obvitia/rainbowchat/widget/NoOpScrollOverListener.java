/*
 * Listener for ScrollOverListView that returns false from all four callbacks and does nothing
 * else. It serves as a default that reacts to no over-scroll touch, move, up or scroll change. The
 * list view passed in is only stored in a field.
 */
package com.obvitia.rainbowchat.widget;

import android.view.MotionEvent;

class NoOpScrollOverListener
	implements com.obvitia.rainbowchat.widget.ScrollOverListView.ScrollOverListener
{
	final ScrollOverListView listView;

	NoOpScrollOverListener(ScrollOverListView scrolloverlistview)
	{
		super();
		listView = scrolloverlistview;
	}

	@Override
	public boolean onOverTouchDown(MotionEvent motionevent)
	{
		return false;
	}

	@Override
	public boolean onOverTouchMoved(MotionEvent motionevent, int i)
	{
		return false;
	}

	@Override
	public boolean onOverTouchUp(MotionEvent motionevent)
	{
		return false;
	}

	@Override
	public boolean onOverScrollChanged(int i)
	{
		return false;
	}
}
