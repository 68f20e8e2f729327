package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.app.Activity;
import android.util.Log;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.session.ChatEventObservers.StatusObserver;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;

import java.text.MessageFormat;

/**
 * Logs friend online and offline events with nickname as the {0} argument of the localized text.
 */
class FriendStatusListener extends StatusObserver {
    private final Activity activity;
    private final RosterElementEntity friend;

    FriendStatusListener(Activity activity, RosterElementEntity friend) {
        this.activity = activity;
        this.friend = friend;
    }

    /**
     * Events with a null friendUid are skipped. friend must be non-null, because its uid is read for
     * the comparison.
     */
    private void matchFriend(boolean isOnline, String nickname, String friendUid) {
        if (friendUid != null) {
            // 如果你参与实时语音的好友和当前观察到的好友id相同
            if (friendUid.equals(this.friend.getUser_uid())) {
            }
        }
    }

    @Override
    protected void onOnline(String nickname, String friendUid) {
        Log.d(VideoActivityNew.TAG, MessageFormat.format(this.activity.getString(R.string.chat_friend_on_line),
                nickname));

        this.matchFriend(true, nickname, friendUid);
    }

    @Override
    protected void onOffline(String nickname, String friendUid) {
        Log.d(VideoActivityNew.TAG, MessageFormat.format(this.activity.getString(R.string.chat_friend_off_line),
                nickname));

        this.matchFriend(false, nickname, friendUid);
    }
}
