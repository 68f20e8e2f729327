package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.content.Context;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.render.CallRequestHelper;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowcore.common.util.task.BaseTask;

/**
 * 发送拒绝接听命令。
 */
class RefuseInviteTask extends BaseTask
{
	final VideoCallComeActivity activity;
	
	RefuseInviteTask(VideoCallComeActivity activity, Context mContext)
	{
		super(mContext);
		this.activity = activity;
	}

    /**
     * Looks up the friend by activity.friendId and returns the helper's code unchanged, with false
     * and -1 passed through as given.
     */
    @Override
    protected Integer doInBackground(Object... params)
    {
        RosterElementEntity friend = MyApplication.getInstance(this.activity).getChatService().findByUid(this.activity.friendId);
        int result = CallRequestHelper.sendRefuseInvite(this.activity, friend.getUser_id(),
            MyApplication.getInstance(this.activity).getCurrentUser().getUser_uid(), false, -1);
        return result;
    }

    /**
     * Both outcomes go through showMessage with false. Only the string differs: 0 means sent, and
     * any other code means failed.
     */
    @Override
    protected void onPostExecute(Integer result)
    {
        if(result == 0)
        {
            activity.showMessage(this.activity.getResourceString(R.string.video_call_come_refuse_invite), false);
        }
        else
        {
            activity.showMessage(this.activity.getResourceString(R.string.video_call_come_send_refuse_failure), false);
        }
    }
}
