/*
 * Runs a swipeable help guide. A ViewPager holds one full-screen image page for each entry of the
 * chosen image array plus a final page inflated from a layout, and a row of dot images marks the
 * current page. onCreate reads the start page and first-run flag from the intent, then runs
 * initPager before initDots, which sizes the dots from the built page list. Touches on the pager
 * are also passed to a GestureDetector, so a leftward fling on the last page ends the guide,
 * opening the main screen first unless isFirstRun is set.
 */
package com.obvitia.rainbowchat.logic.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.BitmapUtils;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.launch.alarms.GuidePagerAdapter;
import com.selsatec.android.widget.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		GestureDetector.OnGestureListener, View.OnTouchListener
{
	private GestureDetector gestureDetector;

	private ViewPager viewPager;

	private GuidePagerAdapter pagerAdapter;

	private List<View> pageViews;

	/**
	 * One dot per page, with the same indexes as pageViews.
	 */
	private ImageView[] dotViews;

	/**
	 * Index of the page whose dot is drawn black; updateDots keeps it in step with the pager.
	 */
	private int currentPage;

	private int[] defaultGuideImages = { R.drawable.help_one, R.drawable.help_two, R.drawable.help_three };
			
	private int[] alternateGuideImages = { R.drawable.help_one, R.drawable.help_two, R.drawable.help_three };
	
	/**
	 * Both this and isFirstRun are set in onCreate from the intent's guide arguments.
	 */
	private int startPage = 0;
	
	private boolean isFirstRun = false;

	private void initPager()
	{
		// This activity is itself the gesture listener; it only sees the events that onTouch
		// forwards from the pager.
		this.gestureDetector = new GestureDetector(this);

		LayoutInflater inflater = LayoutInflater.from(this);

		this.pageViews = new ArrayList<View>();

		this.pagerAdapter = new GuidePagerAdapter(pageViews, this);
		// The start page read from the intent is handed to the adapter as its mode.
		this.pagerAdapter.mode = this.startPage;

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		int[] guideImages = null;
		
		// When isFirstRun is set the alternate image array is used; otherwise the default one.
		if(this.isFirstRun) {
			guideImages = this.alternateGuideImages;
		}
		else {
			guideImages = this.defaultGuideImages;
		}
		
		int i = 0, len = guideImages.length;
		for (; i < len; ++i)
		{
			int currentImageId = guideImages[i];
			
			// Each page is a full-size horizontal LinearLayout wrapping one ImageView stretched
			// with FIT_XY, so the image fills the page and is not kept at its aspect ratio.
			LinearLayout pageLayout = new LinearLayout(this);
	        pageLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	        
	        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	        pageLayout.setOrientation(LinearLayout.HORIZONTAL);
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(lp);
			imageView.setImageResource(currentImageId);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			pageLayout.addView(imageView);

			this.pageViews.add(pageLayout);
		}
		
		// The last page is added after the loop, so three images give four pages, with indexes 0
		// to 3.
		View view = inflater.inflate(R.layout.guide_lastloading, null);
		ImageView view_bg = (ImageView)view.findViewById(R.id.img_bg);
		view_bg.setImageResource(R.drawable.help_four);
		
		this.pageViews.add(view);

		this.viewPager = (ViewPager) findViewById(R.id.viewpager);
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setOnPageChangeListener(this);
		this.viewPager.setOnTouchListener(this);
	}

	private void updateDots(int position)
	{
		// Ignores out-of-range positions and reselection of the current page. Example: moving from
		// page 0 to page 2 paints dot 2 black and dot 0 white, then sets currentPage to 2.
		if (position >= 0 && position <= pageViews.size() - 1
				&& currentPage != position)
		{
			dotViews[position]
					.setImageResource(R.drawable.widget_pagger_dot_black);
			dotViews[currentPage]
					.setImageResource(R.drawable.widget_pagger_dot_white);

			currentPage = position;
		}
	}

	private void initDots()
	{
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

		// Sized from pageViews, so initPager must already have filled that list.
		dotViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++)
		{
			ImageView imageView = new ImageView(this);
	
	        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	        lp.gravity=Gravity.CENTER;
			imageView.setPadding(BitmapUtils.dpToPx(this, 10), BitmapUtils.dpToPx(this, 2), BitmapUtils.dpToPx(this, 10), BitmapUtils.dpToPx(this, 2));
			imageView.setClickable(true);
			// Only the first dot starts black, matching the currentPage of 0 set below.
			imageView.setImageResource((i == 0) ? R.drawable.widget_pagger_dot_black : R.drawable.widget_pagger_dot_white);
			imageView.setLayoutParams(lp);
			ll.addView(imageView);
			dotViews[i] = imageView;

			dotViews[i].setEnabled(true);
		}

		currentPage = 0;
		dotViews[currentPage].setEnabled(false);

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		
		Intent intent = getIntent();
		ArrayList guideArgs = IntentFactory.getGuideArgs(intent);
		// The guide argument list must hold an Integer at index 0 and a Boolean at index 1; any
		// other types make these casts throw ClassCastException.
		this.startPage = ((Integer)guideArgs.get(0)).intValue();
		this.isFirstRun = ((Boolean)guideArgs.get(1)).booleanValue();
		
		
		this.initPager();
		this.initDots();
	}
	
	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		// A fling counts as leftward when it ends more than 50 pixels left of where it began with
		// nonzero horizontal speed. Example: a start x of 400 and an end x of 320 give 80. Only on
		// the last page does such a fling close the guide.
		if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0)
		{
			if(currentPage == pageViews.size() - 1)
			{
				// When isFirstRun is false the guide records completion and opens the main screen;
				// in either case the activity finishes.
				if(!this.isFirstRun) {
					GuidePagerAdapter.markFirstRunDone(this);
					Intent it = IntentFactory.createMainIntent(this);
					startActivity(it);
				}

				this.finish();
			}
		}
		else if(e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0) {
			
		}
		// Returning false leaves the fling unconsumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
		if(arg0 == pageViews.size()) {
			if(!this.isFirstRun) {
				GuidePagerAdapter.markFirstRunDone(this);
				Intent it = IntentFactory.createMainIntent(this);
				startActivity(it);
			}

			this.finish();
		}
	}

	@Override
	public void onPageSelected(int arg0)
	{
		// Keeps the dot row in step with the page the pager settles on.
		updateDots(arg0);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// The gesture callbacks shown return false, so this listener returns false for those
		// events and the ViewPager still handles its own paging.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}

}
