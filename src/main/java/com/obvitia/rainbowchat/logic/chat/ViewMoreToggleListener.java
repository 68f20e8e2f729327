/*
 * Toggles the roster screen's extra button row between shown and hidden on each click, and swaps
 * the left button's background so it looks pressed while the row is open.
 */
package com.obvitia.rainbowchat.logic.chat;

import android.view.View;

import com.obvitia.rainbowchat.R;

class ViewMoreToggleListener implements View.OnClickListener
{
	final RosterActivity_2_5 activity;
	ViewMoreToggleListener(RosterActivity_2_5 rosterActivity)
	{
		activity = rosterActivity;
	}

	@Override
	public void onClick(View v)
	{
		// Any state other than GONE, INVISIBLE included, counts as open, so the click hides the
		// row.
		if(activity.btnsLayout.getVisibility() == View.GONE)
		{
			activity.btnsLayout.setVisibility(View.VISIBLE);
			activity.leftGeneralButton.setBackgroundResource(R.drawable.roster_list_view_more_btn_pressed);
		}
		else
		{
			activity.btnsLayout.setVisibility(View.GONE);
			activity.leftGeneralButton.setBackgroundResource(R.drawable.roster_list_view_more_btn_nomal);
		}
	}
}
