/*
 * Opens the record dialog, creating it on the first click and storing it on the activity for
 * reuse; each show starts recording.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import android.view.View;

class PopupOpenListener implements View.OnClickListener
{
	final PVoiceViewActivity activity;
	
	PopupOpenListener(PVoiceViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if(activity.recordDialog == null)
		{
			activity.recordDialog = new ActivityRecordDialog(this, activity);
		}
		activity.recordDialog.show();
	}
}
