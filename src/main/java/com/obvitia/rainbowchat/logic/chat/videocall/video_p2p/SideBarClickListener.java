package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.view.View;

/**
 * 点击时切换工具面板的显示。
 */
class SideBarClickListener implements android.view.View.OnClickListener
{
	final VideoActivityNew activity;
	
	SideBarClickListener(VideoActivityNew activity)
	{
		this.activity = activity;
	}

    /**
     * Each tap calls toggleTools(), so the panel state flips once per click.
     */
    @Override
    public void onClick(View v)
    {
        activity.toolsController.toggleTools();
    }
}
