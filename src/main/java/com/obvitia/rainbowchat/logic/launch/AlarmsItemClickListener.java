/*
 * Handles taps on alarm list rows by storing the tapped position as the adapter's selection,
 * reading the item back through that selection and dispatching on its integer type. Types 8, 4 and
 * 2 need a DTO from getExtra, and a null extra ends the tap without opening anything. For type 4,
 * the chat service's uid lookup chooses between the regular chat and a temp chat.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.dto.TempChatMsgDTO;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.locale.LanguageChecker;
import com.selsatec.android.widget.util.WidgetUtils;

/**
 * Routes a tapped alarm by type: 1 opens the reminder list, 8 a temp chat, 4 a chat, 2 friend
 * info, 6 the guide, 7 the Q&A page. Any other type only shows a toast.
 */
class AlarmsItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final AlarmsActivity activity;

    AlarmsItemClickListener(AlarmsActivity alarmsActivity)
    {
        activity = alarmsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
       AlarmsActivity.AlarmItem itemView;
      // The selection is written before the item is read, so the item comes back through
      // getSelectedPosition and any later reader of the selection sees this tap.
      activity.adapter.setSelectedPosition(position);
        itemView = activity.adapter.getItem(activity.adapter.getSelectedPosition());

        if(itemView.getType() == 1)
        {
            activity.startActivity(IntentFactory.createVerificationRemindersIntent(activity));
            return;
        }
        if(itemView.getType() == 8)
        {
            // The cast has no type check, so a type-8 item whose extra is not a TempChatMsgDTO
            // throws ClassCastException here.
            TempChatMsgDTO tcDTO = (TempChatMsgDTO)itemView.getExtra();
            if(tcDTO != null)
            {
                Intent intent = IntentFactory.createTempChatIntent(activity, tcDTO.getUser_uid(), tcDTO.getNickName(), tcDTO.getUser_mail());
                activity.startActivity(intent);
            }
            return;
        }
        if(itemView.getType() == 4)
        {
            RosterElementEntity roseElementEntity;
            roseElementEntity = (RosterElementEntity)itemView.getExtra();
            if(roseElementEntity!=null){
                // A uid the chat service already holds opens the regular chat; any other uid opens
                // a temp chat built from the roster entry's uid and nickname.
                if( MyApplication.getInstance(activity).getChatService().containsUid(roseElementEntity.getUser_uid())) {
                    activity.startActivity(IntentFactory.createChatIntent(activity, roseElementEntity.getUser_uid()));
                    return;
                }
                else{
                    activity.startActivity(IntentFactory.createTempChatIntent(activity, roseElementEntity.getUser_uid(),roseElementEntity.getNickname(),roseElementEntity.getUser_uid()));
                    return;
                }

            }
            return;
        }

        if(itemView.getType() == 2)
        {
            RosterElementEntity reeDTO = (RosterElementEntity)itemView.getExtra();
            if(reeDTO!=null)
            {
                activity.startActivity(IntentFactory.createFriendInfoIntent(activity, reeDTO));
            }
            return;
        }

        if(itemView.getType() == 6)
        {
            activity.startActivity(IntentFactory.getOpenListIntent(activity, 0, true));
            return;
        }
        if(itemView.getType() == 7)
        {
            // The page follows the device language: the _cn page when LanguageChecker reports
            // Chinese, the other page otherwise.
            activity.startActivity(IntentFactory.createWebIntent(activity, (LanguageChecker.isChineseLanguage()?"http://im-server.example:7080/app/clause/qna_cn.html":"http://im-server.example:7080/app/clause/qna.html")));
            return;
        }

        // Reached by any type not matched above, for example 3 or 5, so those rows only show this
        // toast.
        WidgetUtils.showToast(activity,"Temporarily do not have this function.");
    }
}
