/*
 * Reflects an upload's progress on the voice activity. Start shows the uploading dialog; failure
 * and success each dismiss it if it is showing, then show a warning or a confirmation toast. Only
 * success reloads the list through loadDataAsync, so the list is queried again after the server
 * accepts the clip.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem.StatusListener;
import com.selsatec.android.widget.util.WidgetUtils;

/**
 * 语音上传的状态回调.
 */
class UploadCallback implements StatusListener
{
	final PVoiceViewActivity activity;
	
	UploadCallback(PVoiceViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart()
	{
		activity.uploadingDialog.show();
	}

	@Override
	public void onFailure()
	{
		if(activity.uploadingDialog.isShowing())
			activity.uploadingDialog.dismiss();
		
		WidgetUtils.showToast(activity, activity.getResourceString(R.string.main_more_profile_pvoice_viewall_uploadfaild), WidgetUtils.ToastType.WARN);
	}

	@Override
	public void onSuccess()
	{
		if(activity.uploadingDialog.isShowing())
			activity.uploadingDialog.dismiss();
		
		WidgetUtils.showToast(activity, activity.getResourceString(R.string.main_more_profile_pvoice_viewall_uploadok), WidgetUtils.ToastType.OK);
		activity.loadDataAsync(new String[0]);
	}
}
