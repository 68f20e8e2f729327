/*
 * Builds three widgets on a plain activity and checks what each shows or reports. SimpleViewPager
 * gets three pages with one indicator each and keeps the indicator of the shown page selected. An
 * IdNameSpinnerAdapter over an empty map has no items. ActionMenu reports the tapped item's
 * position to its listener and closes.
 */
package com.selsatec.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.widget.menu.ActionMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The gift panel's pages with one indicator each, the chat tools menu, and a spinner over an IdNameMap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MyApplication does not build yet
public class ChatWidgetsTest
{
	@Test
	public void indicatorOfTheShownPageIsSelected()
	{
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The layout id and the ids of the indicator row and the pager inside it are given to the
		// widget, which later looks them up with findViewById.
		SimpleViewPager pager = new SimpleViewPager(a, R.layout.widget_simple_viewpager,
				R.id.widget_simple_viewpager_layoutBottom, R.id.widget_simple_viewpager_viewPager);
		a.setContentView(pager);
		ArrayList<View> pages = new ArrayList<View>();
		ArrayList<SimpleViewPager.PageIndicator> dots = new ArrayList<SimpleViewPager.PageIndicator>();
		// One indicator per page; the indicator row is expected to hold exactly as many children
		// as there are pages.
		for (int i = 0; i < 3; i++)
		{
			pages.add(new TextView(a));
			dots.add(new SimpleViewPager.DefaultPagerIndicatorImageView(a));
		}
		pager.setPages(pages, dots);
		assertEquals(3, ((ViewGroup) pager.findViewById(R.id.widget_simple_viewpager_layoutBottom)).getChildCount());
		// Before any paging, the first page is shown, so its indicator alone starts selected.
		assertTrue(((View) dots.get(0)).isSelected());

		((ViewPager) pager.findViewById(R.id.widget_simple_viewpager_viewPager)).setCurrentItem(2);
		// Idling delivers the page change so that the indicators are updated before they are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(((View) dots.get(0)).isSelected());
		assertTrue(((View) dots.get(2)).isSelected());
		// getViews returns the very list that was given to setPages.
		assertSame(pages, pager.getViews());
	}

	@Test
	public void aSpinnerOverAnEmptyIdNameMapHasNoItems()
	{
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// An empty map yields a count of 0.
		assertEquals(0, new IdNameSpinnerAdapter(a, android.R.layout.simple_spinner_item, new IdNameMap(), new Spinner(a)).getCount());
	}

	@Test
	public void pickedToolIsReportedByPosition_andTheMenuCloses()
	{
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ActionMenu menu = new ActionMenu(a);
		// The two items are identical, so only their position can tell them apart in the callback.
		menu.addActionItem(new ActionMenu.ActionItem(a, R.drawable.chatting_send_pic_faild, R.string.app_name));
		menu.addActionItem(new ActionMenu.ActionItem(a, R.drawable.chatting_send_pic_faild, R.string.app_name));
		final int[] picked = {-1};
		// The listener stores the reported position in a one-element array, since a lambda cannot
		// assign a local variable.
		menu.setOnActionSelectedListener((m, position) -> picked[0] = position);
		// The menu is shown anchored to the window's root view.
		menu.show(a.getWindow().getDecorView());
		assertTrue(menu.isShowing());

		((ViewGroup) menu.getContentView()).getChildAt(1).performClick();
		// Clicking the content view's second child reports position 1, and the click also
		// dismisses the menu.
		assertEquals(1, picked[0]);
		assertFalse(menu.isShowing());
	}
}
