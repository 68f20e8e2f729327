/*
 * Handles the start button on the guide's last page: mode 1 marks the first run as done, opens the
 * main screen and finishes, while mode 0 only finishes the activity.
 */
package com.obvitia.rainbowchat.logic.launch.alarms;

import android.view.View;

class GuideClickListener implements View.OnClickListener
{
	final GuidePagerAdapter adapter;

	GuideClickListener(GuidePagerAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view)
	{
		if(this.adapter.mode == 1)
		{
			GuidePagerAdapter.markFirstRunDone(this.adapter.activity);
			this.adapter.startMainAndFinish();
		}
		else if(this.adapter.mode == 0)
		{
			adapter.activity.finish();
		}
	}
}
