package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.view.View;

/**
 * 点击时显示退出对话框。
 */
class ShowExitDialogClickListener implements android.view.View.OnClickListener
{
	final VideoActivityNew activity;
	
	ShowExitDialogClickListener(VideoActivityNew activity)
	{
		this.activity = activity;
	}

    /**
     * A click only calls showExitDialog() on the activity.
     */
    @Override
    public void onClick(View v)
    {
        activity.showExitDialog();
    }
}
