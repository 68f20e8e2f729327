package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.app.Activity;
import android.util.Log;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.session.ChatEventObservers.StatusObserver;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;

import java.text.MessageFormat;

/**
 * Logs friend online and offline events with accountId as the {0} argument of the localized text.
 */
class FriendStatusListener extends StatusObserver {
    private final Activity activity;
    private final RosterElementEntity friend;

    FriendStatusListener(Activity activity, RosterElementEntity friend) {
        this.activity = activity;
        this.friend = friend;
    }

    /**
     * Events with a null fullJid are skipped. friend must be non-null, because its uid is read for
     * the comparison.
     */
    private void matchFriend(boolean isOnline, String accountId, String fullJid) {
        if (fullJid != null) {
            // 如果你参与实时语音的好友和当前观察到的好友id相同
            if (fullJid.equals(this.friend.getUser_uid())) {
            }
        }
    }

    @Override
    protected void onOnline(String accountId, String fullJid) {
        Log.d(VideoActivityNew.TAG, MessageFormat.format(this.activity.getString(R.string.chat_friend_on_line),
                accountId));

        this.matchFriend(true, accountId, fullJid);
    }

    @Override
    protected void onOffline(String accountId, String fullJid) {
        Log.d(VideoActivityNew.TAG, MessageFormat.format(this.activity.getString(R.string.chat_friend_off_line),
                accountId));

        this.matchFriend(false, accountId, fullJid);
    }
}
