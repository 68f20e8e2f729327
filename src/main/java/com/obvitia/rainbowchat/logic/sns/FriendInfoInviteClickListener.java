/*
 * Opens the add-friend dialog for the friend shown on FriendInfoFormActivity. It passes the
 * friend's uid and mail, the current user's nickname and the limit parsed from get_ex7().
 */
package com.obvitia.rainbowchat.logic.sns;

import android.view.View;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.epc.common.util.ValueUtil;

class FriendInfoInviteClickListener implements View.OnClickListener {
        final FriendInfoFormActivity activity;
		
        FriendInfoInviteClickListener(FriendInfoFormActivity activity1) {
			activity = activity1;
		}

		@Override
		public void onClick(View v)
		{
			RosterElementEntity currentUserEntity = MyApplication.getInstance(activity).getCurrentUser();
			// With no current user the limit text is "1", and a null nickname is passed on below.
			String _ex7 = currentUserEntity == null ? "1" : (String) currentUserEntity.get_ex7();
			// Here the text is parsed with toInt, without the fallback value that
			// AcceptRequestClickListener uses.
			int friendCount = ValueUtil.toInt(_ex7);
			
			FriendInfoFormActivity.showAddFriendDialog(activity, 
					activity.friendEntity.getUser_uid(),
					activity.friendEntity.getUser_mail(), currentUserEntity == null ? null : currentUserEntity.getNickname(), friendCount);
		}
	}
