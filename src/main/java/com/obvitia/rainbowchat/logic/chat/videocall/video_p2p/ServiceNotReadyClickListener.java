package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.view.View;

import com.selsatec.android.widget.util.WidgetUtils;

/**
 * 点击时提示实时音视频服务尚未部署，并执行AcceptCallTask。
 */
class ServiceNotReadyClickListener implements android.view.View.OnClickListener
{
	final VideoCallComeActivity activity;
	
	ServiceNotReadyClickListener(VideoCallComeActivity activity)
	{
		this.activity = activity;
	}

    /**
     * Every click shows the long warning first and then starts a new AcceptCallTask, so repeated
     * clicks start repeated tasks.
     */
    @Override
    public void onClick(View v)
    {
        WidgetUtils.showToastLong(activity, "因测试条件有限，目前实时音视频服务尚未部署，与此相关的功能可能无法正确响应，请原谅！", WidgetUtils.ToastType.WARN);

        new AcceptCallTask(this, activity).execute();
    }
}
