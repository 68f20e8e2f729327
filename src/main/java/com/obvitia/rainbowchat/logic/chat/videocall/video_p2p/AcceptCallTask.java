/*
 * Runs the accept step for an incoming video call. It stops the ringtone on the main thread,
 * starts the call in the background, then reports on the main thread and closes the incoming-call
 * screen. Every step reaches the screen through owner.activity, so the owning listener must hold a
 * live activity whose friendId is a numeric string, because doInBackground passes it to
 * Long.parseLong.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.content.Context;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowcore.common.util.task.BaseTask;

class AcceptCallTask extends BaseTask {

    final ServiceNotReadyClickListener owner;

    AcceptCallTask(ServiceNotReadyClickListener owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        // onPreExecute runs before doInBackground, so ringing stops before the call is set up.
        this.owner.activity.ringPlayer.stop();
    }

    @Override
    protected Integer doInBackground(Object... paramVarArgs) {
        RosterElementEntity friend = MyApplication.getInstance(owner.activity).getChatService().findByUid(owner.activity.friendId);

        // Passes call type 2 and the nickname taken from the roster lookup above.
        P2PManager.startOutgoingCall(owner.activity, 2, Long.parseLong(owner.activity.friendId), friend.getNickname());
        // Always returns 0, so onPostExecute always shows the "received" message.
        return 0;
    }

    @Override
    protected void onPostExecute(Integer resp) {
        if (resp == 0) {
            this.owner.activity.showMessage(this.owner.activity.getResourceString(R.string.video_call_come_received), false);
        } else {
            this.owner.activity.showMessage(this.owner.activity.getResourceString(R.string.video_call_come_receive_failure), false);
        }

        // closeWithoutRefusal runs whatever the result was.
        this.owner.activity.closeWithoutRefusal();
    }
}
