/*
 * Background send of one chat message to a friend. doInBackground wraps the text in a TextMessage
 * from the current user and returns CallRequestHelper's result code; onPostExecute treats 0 as
 * success, adds the own message to the chat store for text and gift types, notifies the observer
 * and the alarms provider, and otherwise shows an error toast carrying the code.
 */
package com.obvitia.rainbowchat.logic.chat.render;

import android.app.Activity;
import android.content.Context;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.dto.TextMessage;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.launch.alarms.AlarmsProvider;
import com.obvitia.rainbowcore.common.util.task.BaseTask;
import com.selsatec.android.widget.util.WidgetUtils;

import java.text.MessageFormat;
import java.util.Observer;

class MessageSendTask extends BaseTask {
    private final Activity owner;
    private final RosterElementEntity user;
    private final String msg;
    private final int msgType;
    private final String fp;
    private final String friendUid;

    MessageSendTask(Context shellContext, Activity context,
                           RosterElementEntity user, String friendUid, String msg, int msgType, String fp) {
        super(shellContext);

        this.owner = context;
        this.user = user;
        this.friendUid = friendUid;
        this.msg = msg;
        this.msgType = msgType;
        this.fp = fp;
    }

    /**
     * Set from the first execute argument in doInBackground and read in onPostExecute, which
     * relies on the task calling them in that order.
     */
    private Observer observer = null;

    @Override
    protected Integer doInBackground(Object... paramsObj) {
        if (paramsObj != null) {
            observer = (Observer) paramsObj[0];
        }

        // Addressed by the roster entry's user id, while the TextMessage carries the uids of the
        // current user and the friend.
        return CallRequestHelper.sendMessage(owner,user.getUser_id(), new TextMessage(MyApplication.getInstance(owner).getCurrentUser().getUser_uid(), friendUid, msg,msgType), fp);
    }
    @Override
    protected void onPostExecute(Integer code) {
        if (code == 0) {
            // send OK, then display it in chatting list
            switch (msgType) {
                case 3:
                    ChatMessageHelper.sendGiftSentContent(owner, friendUid, msg, fp);
                    break;
                case 4:
                    ChatMessageHelper.sendGiftReceivedContent(owner, friendUid, msg, fp);
                    break;
                // Image and voice sends add no chat item here, and every other type is treated as
                // text.
                case 1:
                case 2:
                    break;
                case 0:
                default:
                    ChatMessageHelper.sendTextContent(owner, friendUid, msg, fp);
                    break;
            }

            if (observer != null)
            {
                observer.update(null, null);
            }

            AlarmsProvider.notifyNewMessage(owner, user, msg, msgType);
        }
        else {
            WidgetUtils.showToast(owner, MessageFormat.format(owner.getString(R.string.chat_message_send_error), code), WidgetUtils.ToastType.ERROR);
        }
    }
}
