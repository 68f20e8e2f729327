/*
 * Keeps one user's in-memory message list bounded. Before each addMessage it checks whether the
 * list held by the parent cache has reached sixty items. If it has, the list is first cut back to
 * the newest fifty, and only then is the new item handed to the parent. Trimming removes entries
 * from the front of the list, where the earliest messages sit.
 */
package com.obvitia.rainbowchat.logic.bbschat;

import android.content.Context;
import android.util.Log;

import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowchat.logic.chat.session.MessageCache;
import com.selsatec.android.ArrayListObservable;

import java.util.ArrayList;

/**
 * BBS聊天消息缓存：添加新消息前，若消息总数溢出则先裁剪掉最早的消息。
 */
public class BbsMessageTrimmer extends MessageCache {
    private static String logTag = BbsMessageTrimmer.class.getSimpleName();

    @Override
    protected void loadHistory(Context context, ArrayListObservable<ChatItem> itemList, String user_uid) {

    }

    @Override
    protected void saveMessage(Context context, String user_uid, ChatItem item) {

    }

    private boolean isOverflowing(Context context, String user_uid){
        int currLineCount = getMessageObservable(context, user_uid).getDataList().size();

        //每页10条，超过5页即为溢出
        int currPageIndex = (currLineCount / 10);

        // Integer division makes this true from 60 items on. For example, 59/10 = 5 is not over 5,
        // but 60/10 = 6 is.
        return currPageIndex > 5;
    }

    private void trimMessages(Context context, String user_uid){
        ArrayListObservable<ChatItem> msgList = getMessageObservable(context, user_uid);

        Log.d(logTag, "【BBS】trim前的消息总数="+getMessageObservable(context, user_uid).getDataList().size()+"[1]");

        //只保留最新的50条
        int removeCount = msgList.getDataList().size() - 50;
        if(removeCount > 0){
            //removeRange()是受保护的方法，只能通过反射调用
            com.selsatec.epc.common.util.ReflectUtil.invokeMethod(ArrayList.class, msgList.getDataList(),
                    "removeRange",
                    new Class[]{int.class, int.class},
                    new Object[]{0, removeCount},
                    true);
        }


        Log.d(logTag, "【BBS】trim后的消息总数="+getMessageObservable(context, user_uid).getDataList().size()+"[1]");
    }

    @Override
    public void addMessage(Context context, String user_uid, ChatItem item){
        boolean isOverflowing = isOverflowing(context, user_uid);
        Log.d(logTag, "【BBS】当前消息总数="+getMessageObservable(context, user_uid).getDataList().size()
                +", 允许的每页行数=10, 最大页数=5, 是否溢出？"+isOverflowing);

        // The trim runs before the add, so a list at 60 items ends this call at 51.
        if(isOverflowing){
            trimMessages(context, user_uid);
        }

        super.addMessage(context, user_uid, item);
    }
}
