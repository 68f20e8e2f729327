package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.content.Context;
import android.widget.CompoundButton;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;

/**
 * 音视频模式切换开关的监听器。
 */
class CallModeCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final VideoActivityNew activity;
	
	CallModeCheckListener(VideoActivityNew activity)
	{
		this.activity = activity;
	}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // While voiceOnly is true, exactly one change is swallowed. The flag is cleared
        // and no invite is sent, and the next change sends one again.
        if(activity.voiceOnly)
        {
            // 标志为true时只复位标志，不发送邀请
            activity.voiceOnly = false;
            return;
        }

        RosterElementEntity mFriend = MyApplication.getInstance((Context) activity).getChatService().findByUid(activity.friendId);
        // Checked sends a voice-only invite and unchecked sends a video invite. Each task then
        // switches the layout itself.
        if(isChecked)
        {
            // 发起纯语音邀请
            new SendVoiceInviteTask(this, activity, mFriend).execute();
        }
        else
        {
            // 发起视频邀请
            new SendVideoInviteTask(this, activity, mFriend).execute();
        }
    }
}
