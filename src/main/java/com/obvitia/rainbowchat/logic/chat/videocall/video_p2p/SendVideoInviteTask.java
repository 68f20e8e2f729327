package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.content.Context;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.render.CallRequestHelper;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowcore.common.util.task.BaseTask;
import com.selsatec.android.widget.util.WidgetUtils;

import java.text.MessageFormat;

/**
 * 发送视频邀请命令任务。
 */
class SendVideoInviteTask extends BaseTask
{
	final CallModeCheckListener owner;
	/** 被邀请的好友信息 */
	private final RosterElementEntity friend;

	SendVideoInviteTask(CallModeCheckListener owner, Context mContext, RosterElementEntity friend)
	{
		super(mContext);
		this.owner = owner;
		this.friend = friend;
	}

    /**
     * Returns the helper's code unchanged. onPostExecute reads 0 as sent and any other value as
     * failed.
     */
    @Override
    protected Integer doInBackground(Object... params)
    {
        int result = CallRequestHelper.sendVideoInvite(owner.activity, friend.getUser_id(), MyApplication.getInstance((Context) owner.activity).getCurrentUser().getUser_uid());
        return result;
    }

    /**
     * A nonzero code shows a warning formatted with nickname, UID and mail as arguments {0}, {1}
     * and {2}. The video layout is shown whether or not sending failed.
     */
    @Override
    protected void onPostExecute(Integer result)
    {
        if(result != 0)
        {
            WidgetUtils.showToast(owner.activity, MessageFormat.format(owner.activity.getString(R.string.video_call_send_voice_video_instruct_failure), friend.getNickname(), friend.getUser_uid(), friend.getUser_mail()), WidgetUtils.ToastType.WARN);
        }

        // 显示视频模式的界面
        owner.activity.showVideoLayout(false);
    }
}
