/*
 * Opens the profile of the friend shown on FriendInfoFormActivity through AvatarPathResolver. It
 * passes no observer, so the caller gets no callback.
 */
package com.obvitia.rainbowchat.logic.sns;

import android.app.Activity;
import android.view.View;

import com.obvitia.rainbowchat.logic.more.avatar.AvatarPathResolver;

import java.util.Observer;

class OpenProfileClickListener implements View.OnClickListener {
    final FriendInfoFormActivity activity;

    OpenProfileClickListener(FriendInfoFormActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        // The null observer means nothing is notified after the profile opens.
        AvatarPathResolver.openProfile((Activity) activity, activity.friendEntity.getUser_uid(), (Observer) null);
    }
}
