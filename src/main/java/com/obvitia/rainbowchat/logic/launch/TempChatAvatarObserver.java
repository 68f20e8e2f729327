/*
 * Observer tied to one temp chat DTO and the alarm list adapter: the notification data is read as
 * the new avatar file name, stored on the DTO and followed by a list redraw. Data that is not a
 * String makes the cast throw.
 */
package com.obvitia.rainbowchat.logic.launch;

import com.obvitia.rainbowchat.dto.TempChatMsgDTO;

import java.util.Observable;
import java.util.Observer;

class TempChatAvatarObserver implements Observer
{
    final AlarmsActivity.AlarmListAdapter adapter;
    private final TempChatMsgDTO dto;

    TempChatAvatarObserver(AlarmsActivity.AlarmListAdapter adapter, TempChatMsgDTO dto)
    {
        this.adapter = adapter;
        this.dto = dto;
    }

    @Override
    public void update(Observable obs, Object obj)
    {
        String pNewAvatarFileName=(String)obj;
        // Only a non-null file name replaces the stored one, and the list is then redrawn.
        if(pNewAvatarFileName != null)
        {
            dto.setUserAvatarFileName(pNewAvatarFileName);
            adapter.notifyDataSetChanged();
        }
    }
}
