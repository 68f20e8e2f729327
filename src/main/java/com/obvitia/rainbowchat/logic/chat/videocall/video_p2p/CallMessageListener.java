package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowchat.logic.chat.cache.ResourceCache;
import com.obvitia.rainbowchat.logic.chat.session.SceneCacheManager;
import com.obvitia.rainbowchat.logic.chat.session.SceneCmdExecuteProxy;
import com.obvitia.rainbowchat.logic.chat.video.ToolsPanelController.ToastHelper;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;

/**
 * 视频通话界面的场景指令处理：当前好友发来的场景提示或表情指令以toast显示。
 */
class CallMessageListener extends SceneCmdExecuteProxy
{
	/**
	 * Held so the callbacks can compare each sender with the friend in this call.
	 */
	final VideoActivityNew activity;
	
	CallMessageListener(VideoActivityNew activity, Activity mContext)
	{
		super(mContext);
		this.activity = activity;
	}

    /**
     * Runs the base handling first. Only when the sender is the friend in this call does it repeat
     * the tip as a chat toast, headed by that friend's nickname.
     */
    @Override
    public void showSceneTip(String from, String tipMessage)
    {
		// 调用父类实现
		super.showSceneTip(from, tipMessage);

		// friendId is checked for null before equals(). A null sender gives false, so no toast is
		// shown.
		if(this.activity.friendId != null && this.activity.friendId.equals(from))
		{
			RosterElementEntity friend = MyApplication.getInstance(super.activity).getChatService().findByUid(this.activity.friendId);
			if(friend != null)
				ToastHelper.showChatToast(super.activity
						, ChatItem.createContentItem(friend.getNickname(), tipMessage));
		}
	}

    /**
     * Uses the same sender filter as showSceneTip. A face preview is toasted only when sceneName
     * is set and a scene cache is returned for it.
     */
    @Override
    public void playFaceCmd(String friendId, String sceneName, String faceName ,ViewGroup view, String faceMD5)
    {
		// 调用父类实现
		super.playFaceCmd(friendId, sceneName, faceName ,view, faceMD5);

		if(this.activity.friendId != null && this.activity.friendId.equals(friendId))
        {
            if(sceneName != null)
            {
                ResourceCache rcScense = SceneCacheManager.getInstance().getSceneCache(sceneName, true);
                RosterElementEntity friend = MyApplication.getInstance(super.activity).getChatService().findByUid(this.activity.friendId);
                if(rcScense != null && friend != null)
                {
                    Drawable d =  rcScense.getFacePreview(faceName);
                    ToastHelper.showChatToast(super.activity
                            , ChatItem.createDrawableItem(friend.getNickname(), d));
                }
            }
        }
	}
}
