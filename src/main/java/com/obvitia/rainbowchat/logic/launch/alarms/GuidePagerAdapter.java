/*
 * Serves a fixed list of prebuilt page views to a ViewPager and attaches GuideClickListener to the
 * start button on the last page. The listener reads mode and activity from this adapter and calls
 * markFirstRunDone and startMainAndFinish back on it.
 */
package com.obvitia.rainbowchat.logic.launch.alarms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter
{
	//界面列表 
	private List<View> pageViews;

	public Activity activity = null;

	/**
	 * Read by GuideClickListener at click time: 1 ends a first-run guide and moves on to the main
	 * screen, 0 only closes; any other value makes the button do nothing.
	 */
	public int mode = 0;

	public GuidePagerAdapter(List<View> views, Activity _activity)	{
		pageViews = views;
		this.activity = _activity;
	}

	final void startMainAndFinish()
	{
		activity.startActivity(IntentFactory.createMainIntent(activity));

		activity.finish();
	}

	/**
	 * Writes isFirstIn=false to the private first_pref preferences with a synchronous commit, so
	 * the flag is stored before the activity finishes.
	 */
	public static void markFirstRunDone(Context context)
	{
		//存储SharePreferences  
		SharedPreferences preferences = context.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		//存入数据  
		editor.putBoolean("isFirstIn", false);
		//提交修改  
		editor.commit();
	}

	@Override	
	public void destroyItem(View arg0, int arg1, Object arg2)	{
		((ViewPager) arg0).removeView(pageViews.get(arg1));
	}	

	@Override
	public void finishUpdate(View arg0) {}

	@Override	
	public int getCount()	{
		// A null view list gives zero pages.
		return pageViews != null ? pageViews.size() : 0;
	}	

	@Override	
	public Object instantiateItem(View arg0, int arg1)	{
		((ViewPager) arg0).addView(pageViews.get(arg1) ,0);

		// The button is found by searching the pager, which works only because the page was added
		// to the pager just above. Each time the last page is instantiated it gets a fresh
		// listener.
		if(arg1 == pageViews.size() -1) {
			Button mStartWeiboImageButton = (Button) (arg0).findViewById(R.id.iv_start_weibo);
			mStartWeiboImageButton.setOnClickListener(new GuideClickListener(this));    		
		}		 
		return pageViews.get(arg1);	
	}

	@Override	
	public boolean isViewFromObject(View arg0, Object arg1)	{
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {}

	@Override
	public Parcelable saveState() { return null; }

	@Override
	public void startUpdate(View arg0) {}
}
