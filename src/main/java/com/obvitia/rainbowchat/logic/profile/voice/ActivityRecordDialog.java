/*
 * Record dialog whose finished recordings go straight to uploadVoice on the activity reached
 * through the PopupOpenListener that opened it.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import android.app.Activity;

class ActivityRecordDialog extends RecordDialog
{
	final PopupOpenListener owner;
	
	ActivityRecordDialog(PopupOpenListener owner, Activity activity)
	{
		super(activity);
		this.owner = owner;
	}

	@Override
	protected void onRecorded(String localTmpFilePath) {
		owner.activity.uploadVoice(localTmpFilePath);
	}
}
