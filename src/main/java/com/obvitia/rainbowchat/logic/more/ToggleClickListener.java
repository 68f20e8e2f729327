/*
 * Row click on the more screen flips smsBlockSwitch; setChecked fires the switch's change listener
 * when one is set.
 */
package com.obvitia.rainbowchat.logic.more;

import android.view.View;

class ToggleClickListener implements View.OnClickListener
{
	final MoreActivity activity;

	ToggleClickListener(MoreActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		activity.smsBlockSwitch.setChecked(!activity.smsBlockSwitch.isChecked());
	}
}
