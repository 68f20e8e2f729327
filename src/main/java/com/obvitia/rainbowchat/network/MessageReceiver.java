/*
 * Receives server pushes through two channels and routes each one to UI observers or to app
 * services. Text messages arrive in onReceiveMessage and are dispatched by a fixed ten-character
 * prefix; realtime-voice commands are unwrapped and dispatched again by handleVoiceCommand.
 * Unmatched text from a known friend is stored as chat and may start gift loading. Numeric events
 * arrive in onReceiveEvent and are posted to a CallEventHandler, which calls back into the notify
 * methods. Screens register observers through the setters; most branches notify the observer when
 * one is set and otherwise fall back to a system notification, a stored record or a log line.
 */
package com.obvitia.rainbowchat.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.dto.TempChatMsgDTO;
import com.obvitia.rainbowchat.dto.TextMessage;
import com.obvitia.rainbowchat.logic.bbschat.BBSMessageSender;
import com.obvitia.rainbowchat.logic.bbschat.BBSProtocolCodec;
import com.obvitia.rainbowchat.logic.chat.gift.GiftManager;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftInventory;
import com.obvitia.rainbowchat.logic.chat.protocal.ChatPacketCodec;
import com.obvitia.rainbowchat.logic.chat.protocal.dto.SenceCmdDTO;
import com.obvitia.rainbowchat.logic.chat.protocal.dto.VVDTO;
import com.obvitia.rainbowchat.logic.chat.render.AlertHelper;
import com.obvitia.rainbowchat.logic.chat.render.CallRequestHelper;
import com.obvitia.rainbowchat.logic.chat.render.ChatMessageHelper;
import com.obvitia.rainbowchat.logic.chat.render.NotificationHelper;
import com.obvitia.rainbowchat.logic.chat.session.SceneCmdObserver;
import com.obvitia.rainbowchat.logic.chat.video.VideoCallListener;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.launch.AlarmsActivity;
import com.obvitia.rainbowchat.logic.launch.alarms.AlarmsProvider;
import com.obvitia.rainbowchat.logic.tchat.TempChatMessageSender;
import com.obvitia.rainbowchat.logic.tchat.TempChatMessages;
import com.obvitia.rainbowcore.im.listener.IReceiveMessageListener;
import com.vc.iface.IReceiveEventListener;

import java.util.Observer;

/**
 * <b>功能描述：</b> 服务端推送过来的消息的接收与分发处理.
 */
public class MessageReceiver implements IReceiveMessageListener,IReceiveEventListener {
    /**
     * Package-visible so that CallEventHandler logs under the same tag.
     */
    static final String logTag = MessageReceiver.class
            .getSimpleName();

    /**
     * Used for service lookups through MyApplication, for notifications and for string resources;
     * only the constructor assigns it.
     */
    private Context context = null;
    /**
     * 接收到“对方发了一条场景指令过来”的通知的观察者.
     */
    private Observer sceneCmdObserver = null;
    /**
     * 接收到“对方回复了一条场景指令过来”的通知的观察者.
     */
    private static Observer sceneReplyObserver = null;
    /**
     * 接收到“对方发了一个视频聊天请求过来”的通知的观察者.
     */
    private Observer videoCallComeObserver = null;
    /**
     * 接收到“对方取消了一个视频聊天请求过来”的通知的观察者.
     */
    private Observer videoCallCancelObserver = null;
    /**
     * 接收到“对方同意了我发出去的视频聊天请求(自己即将进入视频聊天)”的通知的观察者.
     */
    private Observer videoCallOutObserver = null;
    /**
     * 接收到“对方发了一个实时语音聊天请求过来”的通知的观察者.
     */
    private Observer voiceCallComeObserver = null;
    /**
     * 在voiceCallComeObserver为null时，接收“对方发了一个实时语音聊天请求过来”的通知的观察者.
     */
    private Observer voiceCallRequestObserver = null;

    /**
     * 接收到“对方取消了一个实时语音聊天请求过来”的通知的观察者.
     */
    private Observer voiceCallCancelObserver = null;
    /**
     * 接收到“对方同意了我发出去的实时语音聊天请求”的通知的观察者.
     */
    private Observer voiceCallOutObserver = null;
    /**
     * 接收到“收到了礼物，并需要将他发到聊天列表上”的通知的观察者.
     */
    Observer giftSendObserver = null;
    /**
     * 接收到“收到了礼物，并需要完成对该礼物的立即播放”的通知的观察者.
     */
    Observer giftPlayObserver = null;

    /**
     * 构造方法.
     *
     * @param ctx
     */
    public MessageReceiver(Context ctx) {
        // Only the context is stored; every observer starts as null, so the fallback branches in
        // onReceiveMessage apply until a screen registers one.
        this.context = ctx;
    }

    /**
     * 处理一条聊天消息（交由聊天消息处理逻辑完成保存和展示）。
     *
     * @param context       Android程序的context
     * @param friendUID     与本消息相关的好友
     * @param messageParsed 消息内容
     * @param fingerPrint   消息的指纹，可以为null
     * @param storeToDB     是否保存到数据库
     * @param isRealtime    是否为新消息
     */
    public static void openChat(final Context context,
                                   RosterElementEntity friendUID,
                                   String messageParsed,
                                   String fingerPrint, boolean storeToDB, boolean isRealtime) {
        // Static so it can be called without an instance; it hands over the static
        // sceneReplyObserver, which stays null until some receiver calls setSceneReplyObserver.
        ChatMessageHelper.saveAndSendParsedMessage(context, friendUID, messageParsed, fingerPrint, storeToDB, isRealtime, sceneReplyObserver);
    }

    /**
     * 处理一条指定了消息类型的聊天消息（交由聊天消息处理逻辑完成保存和展示）。
     *
     * @param context      Android程序的context
     * @param friendUID    与本消息相关的好友
     * @param message      本消息的内容
     * @param fingerPrint  描述该消息的指纹
     * @param isStoreToDB  是否保存到数据库
     * @param isNewMessage 是否为新消息
     * @param msgType      本消息的类型
     */
    public static void openChatWithMsgType(Context context,RosterElementEntity friendUID,String message,
            String fingerPrint, boolean isStoreToDB, boolean isNewMessage, int msgType) {
        // Differs from openChat only by passing msgType on to saveAndSendMessage; the same static
        // reply observer is shared.
        ChatMessageHelper.saveAndSendMessage(
                context, friendUID, message, fingerPrint, isStoreToDB, isNewMessage, msgType, sceneReplyObserver);
    }

    /**
     * 通知对方已经同意了自己发出的视频聊天请求（自己将进入视频聊天).
     */
    void notifyVideoCallAccepted(VVDTO vvdto) {
        // A null DTO is dropped without logging. Reached from CallEventHandler event 1 and from
        // the text-prefix branch, so both channels produce the same observer call.
        if (vvdto != null) {
            // 观察者不为null时通知
            if (this.videoCallOutObserver != null) {
                // The observer receives one of two shapes: Integer 1 for a plain acceptance, or
                // Object[]{1, getUser_id_anychat()} when isForAnyChat() is true; refusals use 0 in
                // the same shapes, so observers must check the type of data.
                if (!vvdto.isForAnyChat())
                    this.videoCallOutObserver.update(null, 1);
                else
                    this.videoCallOutObserver.update(null,
                            new Object[]{1, vvdto.getUser_id_anychat()});
            }
            // 观察者为null时就不通知了，仅打印日志
            else {
                Log.d(logTag, "收到了来自" + vvdto.getUid()
                        + "的同意视频聊天请求(forAnyChat?" + vvdto.isForAnyChat()
                        + ")，但videoCallOutObserver==null，无法进入视频聊天!");
            }
        }
    }

    /**
     * 通知对方已经同意了自己发出的实时语音聊天请求.
     *
     * @param vvdto
     */
    void notifyVoiceCallAccepted(VVDTO vvdto) {
        // Voice counterpart of notifyVideoCallAccepted, reached from CallEventHandler event 2; the
        // voice observer gets the same 1 or Object[]{1, id} shapes.
        if (vvdto != null) {
            // 观察者不为null时通知
            if (this.voiceCallOutObserver != null) {
                if (!vvdto.isForAnyChat())
                    this.voiceCallOutObserver.update(null, 1);
                else
                    this.voiceCallOutObserver.update(null,
                            new Object[]{1, vvdto.getUser_id_anychat()});
            }
            // 观察者为null时就不通知了，仅打印日志
            else {
                Log.d(logTag, "收到了来自" + vvdto.getUid()
                        + "的同意实时语音聊天请求(forAnyChat?" + vvdto.isForAnyChat()
                        + ")，但realTimeVoiceCallOutObserver==null，无法进入实时语音聊天!");
            }
        }
    }

    /**
     * A Handler built without a Looper binds to the Looper of the thread running this field
     * initializer, so the receiver must be constructed on a thread that has one, and handleMessage
     * later runs on that same thread.
     */
    private Handler messageHandler = new CallEventHandler(this);

    @Override
    public void onReceiveEvent(int event, long lParam, byte[] byMessage) {
        // The event becomes msg.what, lParam the "fromAccount" long and byMessage the "detail"
        // bytes; CallEventHandler reads only the first two.
        Message msg = new Message();
        msg.what = event;
        Bundle bundle = new Bundle();
        bundle.putLong("fromAccount", lParam);
        bundle.putByteArray("detail", byMessage);
        msg.setData(bundle);
        // 向handler发送消息（handler的handleMessage会在主线程里执行）
        messageHandler.sendMessage(msg);
    }

    /**
     * 服务端返回错误信息时的处理.
     *
     * @param errorCode
     * @param errorMsg
     */
    @Override
    public void onErrorResponse(int errorCode, String errorMsg) {
        // Errors are only logged; no observer is told.
        Log.e(logTag, "收到了服务端返回的错误信息：errorCode=" + errorCode
                + ", errorMsg=" + errorMsg);
    }

    /**
     * 服务端消息中继逻辑实现：按消息前缀分发处理.
     *
     * @param fingerPrint
     * @param fromUserid
     * @param messageContentObject
     */
    @Override
    public void onReceiveMessage(String fingerPrint, int fromUserid,
            String messageContentObject) {
        // Every branch runs inside this try. A parse failure or null value, including a null
        // messageContentObject failing at the first startsWith, is printed and the message is
        // dropped without reaching the caller.
        try {
            // Each prefix below is a distinct ten-character tag, so at most one branch matches and
            // the order of the chain does not change the result; text matching none goes to the
            // final chat branch.
            Log.d(logTag, "收到来自dwUserid=" + fromUserid
                    + "通过透明通道发过来的消息：dataContent="
                    + messageContentObject);

            // 收到了好友"上线"的消息。
            if (messageContentObject.startsWith("__*#01#*__")) {
                // Expected result is "uid@user_id" (the friend's IM id, which online() stores). For
                // example, "10086@7" gives fUid "10086" and user_id 7. Without an '@', indexOf
                // returns -1 and substring throws, and the outer catch swallows it.
                String s = CallRequestHelper.parseOnlineInfo(fromUserid, messageContentObject);
                String fUid = s.substring(0, s.indexOf("@"));
                // A non-numeric tail throws NumberFormatException, which the outer catch also
                // swallows, so neither the roster update nor the sync below runs.
                int onlineStatus = Integer.parseInt(s.substring(s.indexOf("@") + 1, s.length()));

                // 此人ID在自己的好友列表中的话则设置他的在线状态
                RosterElementEntity fDto = MyApplication.getInstance(this.context).getChatService().findByUid(fUid);
                // A uid that is not in the roster only skips the status update; the sync below
                // still starts.
                if (fDto != null)
                    fDto.online(onlineStatus);

                // An offline-message sync task, with no arguments, is started for every online
                // notice that parses.
                new AlarmsActivity.SyncOfflineMessagesTask(context).execute(new String[0]);
            }
            // 收到了好友"下线"的消息。
            else if (messageContentObject.startsWith("__*#02#*__")) {
                // Unlike the online notice, this parse yields only a uid and no status, and no
                // sync is started.
                String fUid = CallRequestHelper.parseOfflineUid(fromUserid,
                                messageContentObject);
                // 此人ID在自己的好友列表中的话则设置他的在线状态信息哦 ...
                RosterElementEntity fDto = MyApplication
                        .getInstance(this.context).getChatService()
                        .findByUid(fUid);
                if (fDto != null)
                    fDto.offline();
            }
            // 收到了临时聊天消息
            else if (messageContentObject.startsWith("__*#43#*__")) {
                // The DTO is parsed once for the log and again for dispatch, so a malformed
                // message throws here before anything is handed on.
                Log.d(logTag,
                        TempChatMessages.parseDto(
                                messageContentObject)
                        .toString());
                // 将消息解码成dto对象哦 ...
                TempChatMsgDTO tcDto = TempChatMessages.parseDto(messageContentObject);
                // 将消息传递给消息分发器处理并展示之哦 ...
                TempChatMessageSender.receiveMessage(this.context, tcDto, true, true, true);
            }
            // 收到了BBS聊天消息
            else if (messageContentObject.startsWith("__*#45#*__")) {
                // Same parse-then-dispatch pattern as the temporary-chat branch, using the BBS
                // codec and sender.
                Log.d(logTag,
                        BBSProtocolCodec.parseDto(messageContentObject)
                        .toString());
                // 将消息解码成dto对象哦 ...
                TempChatMsgDTO tcDto = BBSProtocolCodec.parseDto(messageContentObject);
                // 将消息传递给消息分发器处理并展示之哦 ...
                BBSMessageSender.handleReceivedMessage(
                        this.context, tcDto, true, true, true);
            }
            else if (messageContentObject.startsWith("__*#06#*__")) {
                // The notice text is parsed twice, once for the error log and once for the system
                // notification.
                Log.e(logTag, CallRequestHelper.parseTextNotice(messageContentObject));

                NotificationHelper.showText(this.context,
                        CallRequestHelper.parseTextNotice(messageContentObject));
            }
            // 收到了好友"申请加好友"的消息
            else if (messageContentObject.startsWith("__*#07#*__")) {
                // 从服务器返回的信息中取出请求加好友者的相关信息
                final RosterElementEntity reqUser = CallRequestHelper.parseAddFriendRequest(messageContentObject);
                // A null parse result makes this log line throw, so no notification or alarm
                // follows.
                Log.d(logTag, "收到了来自" + reqUser.getNickname() + "("
                        + reqUser.getUser_uid() + "," + reqUser.getUser_id()
                        + ")" + "的加好友请求！！！");

                NotificationHelper.showAddFriendRequest(this.context, reqUser);

                MyApplication.getInstance(this.context).getLaunchService().addOrUpdateFriendAlarm(reqUser,
                                1, true);
            }
            // 收到了加好友“同意”的消息
            else if (messageContentObject
                    .startsWith("__*#10#*__")) {
                final RosterElementEntity addedFriend = CallRequestHelper.parseAddFriendAccepted(messageContentObject);
                Log.d(logTag, "新好友" + addedFriend.getNickname() + "("
                        + addedFriend.getUser_uid() + "," + addedFriend.getUser_id()
                        + ")" + "已成功添加在好友列表中，可以聊天了！");

                // 加入好友列表
                MyApplication.getInstance(this.context).getChatService().addRoster(addedFriend);

                // 通知本地
                NotificationHelper.showFriendAdded(this.context, addedFriend
                        .getNickname(), addedFriend.getUser_uid());

                MyApplication.getInstance(this.context).getLaunchService().increaseAddFriendUnread(-1);
                MyApplication.getInstance(this.context).getLaunchService();

                AlarmsProvider.notifyFriendAdded(this.context, addedFriend);
            }
            // 收到了加好友“被好友拒绝”的消息
            else if (messageContentObject
                    .startsWith("__*#12#*__")) {
                final RosterElementEntity refusedFriend = CallRequestHelper.parseAddFriendRefused(messageContentObject);
                Log.d(logTag, refusedFriend.getNickname() + "("
                        + refusedFriend.getUser_uid() + ","
                        + refusedFriend.getUser_id() + ")拒绝了你的加好友请求哦！");

                AlertHelper.playAlert(
                        this.context);

                // 通知本地
                NotificationHelper.showAddFriendRefused(this.context, refusedFriend);

                MyApplication.getInstance(this.context).getLaunchService()
                        .addFriendRefusedAlarm(refusedFriend);
            }
            // 收到"场景指令"
            else if (messageContentObject
                    .startsWith("__*#13#*__")) {
                // The DTO getters are used in the log at once, so a null result throws here and is
                // swallowed.
                SenceCmdDTO sceneCmdDto = CallRequestHelper.parseSceneCmd(messageContentObject);
                Log.d(logTag, "收到了来自" + sceneCmdDto.getUserUid() + "的场景指令："
                        + "getScenseName=" + sceneCmdDto.getScenseName() + "|"
                        + "getCmdType=" + sceneCmdDto.getCmdType() + "|"
                        + "getCmdIdent=" + sceneCmdDto.getCmdIdent());

                // 如果有观察者注册，则即时将场景指令数据通知给观察者处理哦 ...
                if (this.sceneCmdObserver != null) {
                    this.sceneCmdObserver.update(null, sceneCmdDto);
                }
                // 否则，本aciton对应观察者不存在时，就交由场景指令记录逻辑处理.
                else {
                    // 本条场景指令的发送者
                    final RosterElementEntity sceneCmdFrom = MyApplication.getInstance(
                                    this.context).getChatService().findByUid(
                                    sceneCmdDto.getUserUid());

                    // The sender may be null when its uid is not in the roster; it is passed to
                    // the recorder as is.
                    SceneCmdObserver.recordSceneCmd(this.context, sceneCmdDto, sceneCmdFrom);
                }

                // 本条指令需要回复时通知回复观察者
                if (sceneCmdDto != null && sceneCmdDto.isCMD_PLAY_REPLY()
                        && MessageReceiver.sceneReplyObserver != null) {
                    // Runs with null data whether the command went to the live observer or to the
                    // recorder above, and only for commands whose isCMD_PLAY_REPLY() is true.
                    MessageReceiver.sceneReplyObserver.update(null, null);
                }
            }
            // 收到"他说：结束本次音视频聊天指令"的消息
            else if (messageContentObject
                    .startsWith("__*#14#*__")) {
                // The parsed sender is used only in the log when there is no video listener.
                String from = CallRequestHelper.parseVideoExit(messageContentObject);

                // The listener is fetched from the application each time, so the command reaches
                // whatever listener it holds at that moment; with none, only a debug log is
                // written.
                VideoCallListener callvideoListener = MyApplication.getInstance(
                        this.context).getVideoListener();
                if (callvideoListener != null) {
                    // 告知用户此时视频聊天已经结束
                    callvideoListener.showMessage(this.context
                                    .getString(R.string.partnet_exit_talk), true);
                    callvideoListener.finish();
                } else {
                    Log.d(logTag,
                            "收到了来自" + from + "的视频聊天：结束本次音视频聊天指令.");
                }
            }
            // 收到"他说：修改为音频聊天模式指令"的消息
            else if (messageContentObject
                    .startsWith("__*#15#*__")) {
                String from = CallRequestHelper.parseAudioOnly(messageContentObject);

                VideoCallListener callvideoListener = MyApplication.getInstance(
                        this.context).getVideoListener();
                // Same listener lookup as the exit branch; only the layout switch differs.
                if (callvideoListener != null) {
                    // 切换到纯音频（仅语音）聊天模式
                    callvideoListener.showVoiceOnlyLayout(true);
                } else {
                    Log.d(logTag,
                            "收到了来自" + from + "的视频聊天：切换到纯音频聊天模式.");
                }
            }
            // 收到"他说：修改为语音、视频都可聊天模式指令"的消息
            else if (messageContentObject
                    .startsWith("__*#16#*__")) {
                String from = CallRequestHelper.parseAudioVideo(messageContentObject);

                VideoCallListener callvideoListener = MyApplication.getInstance(
                        this.context).getVideoListener();
                if (callvideoListener != null) {
                    // 切换回音视频聊天模式
                    callvideoListener.showVideoLayout(true);
                } else {
                    Log.d(logTag,
                            "收到了来自" + from + "的视频聊天：切换回音视频聊天模式.");
                }
            }
            // 收到一个“我愿意接受你的视频聊天请求”的消息
            else if (messageContentObject
                    .startsWith("__*#19#*__")) {
                // Delegates to notifyVideoCallAccepted, the path CallEventHandler uses for event
                // 1, so the observer sees the same data whichever channel the acceptance came
                // through.
                VVDTO vvdto = CallRequestHelper.parseVideoAgree(messageContentObject);
                // 通知对方已经同意了自己的视频聊天请求（自己将进入视频聊天).
                notifyVideoCallAccepted(vvdto);
            }
            // 收到一个“我拒绝了你的视频聊天请求”的消息
            else if (messageContentObject.startsWith("__*#20#*__")) {
                System.out.println("NTMD:\u6536\u5230\u62d2\u7edd\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                // A refusal reuses the acceptance encoding with 0 in place of 1: Integer 0, or
                // Object[]{0, id} when isForAnyChat() is true. A null DTO throws in either branch
                // and is swallowed.
                VVDTO vvdto = CallRequestHelper.parseVideoDisagree(messageContentObject);
                if (this.videoCallOutObserver != null) {
                    if (!vvdto.isForAnyChat())
                        this.videoCallOutObserver.update(null, 0);
                    else
                        this.videoCallOutObserver.update(null,
                                new Object[] { 0, vvdto.getUser_id_anychat() });
                }
                // 观察者为null时就不通知了，仅打印日志
                else {
                    Log.d(logTag, "收到了来自" + vvdto.getUid()
                            + "的同意视频聊天请求(forAnyChat?" + vvdto.isForAnyChat()
                            + ")，但videoCallOutObserver==null，无法进入视频聊天!");
                }
            }
            // 收到一个“他对我发起了一个视频聊天请求”的消息
            else if (messageContentObject
                    .startsWith("__*#17#*__")) {
                VVDTO vvdto = CallRequestHelper.parseVideoRequest(messageContentObject);
                // A null DTO throws at getUid and is swallowed; a DTO whose uid is null is only
                // warned about below.
                String fUid = vvdto.getUid();

                if (fUid != null) {
                    // 观察者不为null时通知
                    if (this.videoCallComeObserver != null) {
                        // The live observer receives the whole VVDTO, not just the uid.
                        this.videoCallComeObserver.update(null, vvdto);
                    }
                    // 观察者为null时就以通知栏通知之
                    else {
                        // Without an observer a system notification is shown; a caller missing
                        // from the roster is labelled "null(" + uid + ")", e.g. uid 123 gives
                        // "null(123)".
                        RosterElementEntity fdto = MyApplication.getInstance(
                                        this.context).getChatService().findByUid(fUid);
                        NotificationHelper.showVideoCallRequest(this.context, fUid,
                                fdto != null ? fdto.getNickname() : "null("
                                        + fUid + ")");
                    }
                } else {
                    Log.w(logTag,
                            "收到了好友的视频聊天请求，但传过来的UID=" + fUid
                                    + ",这中间肯定出错了！");
                }
            }
            // 收到一个“他取消了一个视频聊天请求”的消息
            else if (messageContentObject
                    .startsWith("__*#18#*__")) {
                // The cancel observer receives only the uid string.
                String fUid = CallRequestHelper.parseVideoCancel(messageContentObject);
                if (this.videoCallCancelObserver != null) {
                    videoCallCancelObserver.update(null, fUid);
                } else {
                    Log.d(logTag, "收到了来自" + fUid
                            + "的取消视频聊天请求，但videoCallOutObserver==null"
                            + "，无法通知上层界面!");
                }
            }
            // 实时语音聊天相关的指令
            else if (messageContentObject.startsWith("__*#41#*__")) {
                // The outer wrapper is stripped and the inner body is dispatched again by its own
                // prefix in handleVoiceCommand.
                handleVoiceCommand(ChatPacketCodec.stripWrapper(messageContentObject));
            }
            // 未接管的其它情况
            else {
                // 根据对方的userid查找好友
                RosterElementEntity fDto = MyApplication.getInstance(this.context).getChatService().findByUserId(fromUserid);
                if (fDto != null) {
                    // A null parse result or any type other than 3 takes the plain chat path
                    // below.
                    TextMessage ty = TextMessage.parseFromSender(messageContentObject);
                    if (ty != null && ty.getTy() == 3) {
                        // getM() supplies the key used later to look the gift up in the catalog.
                        String type = ty.getM();
                        // The message is stored and shown before any gift loading starts, so the
                        // chat entry exists even if loading fails.
                        openChat(
                                this.context, fDto, messageContentObject, null, true, true);
                        // This inventory instance is shared: the observer given to the loader
                        // holds the same object and forwards it.
                        GiftInventory giftData = GiftManager.getInstance()
                                .getGiftData(false, this.context);
                        GiftSendObserver observer = new GiftSendObserver(this, type, giftData);
                        // If the inventory is not loaded, GiftDataLoader gets the inventory and a
                        // GiftSendObserver, which only forwards. Otherwise GiftListLoader gets the
                        // catalog and a GiftPlayObserver, which first looks the gift up by key and
                        // adds it to the inventory.
                        if (!giftData.isLoaded()) {
                            new GiftManager.GiftDataLoader(this.context)
                                    .setShowProgress(false).execute(giftData, observer);
                        } else {
                            new GiftManager.GiftListLoader(this.context)
                                    .setShowProgress(false).execute(GiftManager.getInstance().getGiftList(false), new GiftPlayObserver(this, type, giftData));
                        }
                    } else {
                        openChat(this.context, fDto,
                                messageContentObject, null, true, true);
                    }
                } else {
                    Log.w(logTag, "来自dwUserid=" + fromUserid
                            + "消息虽收到，但目前客户端有实现相应的处理逻辑，本条消处将被忽略！");
                }
            }

        } catch (Exception e) {
            // Only the stack trace is printed; no observer or notification is told of the failure.
            e.printStackTrace();
        }
    }

    /**
     * 设置一个回调观察者，该观察者用来在收到<b>“他发起了一次视频聊天请求”的回掉通知</b>.
     *
     * @param videoCallComeObserver
     */
    public void setVideoCallComeObserver(Observer videoCallComeObserver) {
        this.videoCallComeObserver = videoCallComeObserver;
    }

    /**
     * 设置一个回调观察者，该观察者用来在收到<b>“他发起了一次语音聊天请求”的回掉通知</b>.
     *
     * @param voiceCallRequestObserver
     */
    public void setVoiceCallRequestObserver(Observer voiceCallRequestObserver) {
        // Consulted only when voiceCallComeObserver is null, as the second of three fallbacks for
        // an incoming voice request.
        this.voiceCallRequestObserver = voiceCallRequestObserver;
    }

    /**
     * 设置一个回调观察者，该观察者用来在收到<b>“他发起了一次实时语音聊天请求”的回掉通知</b>.
     *
     * @param voiceCallComeObserver
     */
    public void setVoiceCallComeObserver(Observer voiceCallComeObserver) {
        // Takes precedence over voiceCallRequestObserver for incoming voice requests.
        this.voiceCallComeObserver = voiceCallComeObserver;
    }

    /**
     * 设置一个回调观察者，该观察者用来在收到<b>“语音或场景指令的回复命令”的回掉通知</b>.
     *
     * @param sceneReplyObserver
     */
    public void setSceneReplyObserver(Observer sceneReplyObserver) {
        // The field is static, so this replaces the reply observer for every instance and for the
        // static openChat helpers.
        this.sceneReplyObserver = sceneReplyObserver;
    }

    /**
     * 设置一个回调观察者，该观察者用来在收到<b>“他发起了一次场景指令”的回掉通知</b>.
     *
     * @param sceneCmdObserver
     */
    public void setSceneCmdObserver(Observer sceneCmdObserver) {
        // While this is set, incoming scene commands go to the observer instead of being recorded.
        this.sceneCmdObserver = sceneCmdObserver;
    }

    /**
     * 设置一个回调观察者，该观察者用来在收到<b>“对方对自己发出的视频聊天请求的同意或拒绝”的回来通知</b>.
     * <p>
     * 本观察者是针对“自己（本机）发视频聊天请求给好友”的回来通知。
     *
     * @param videoCallOutObserver
     */
    public void setVideoCallOutObserver(Observer videoCallOutObserver) {
        // Receives both acceptances (1) and refusals (0) of outgoing video calls, either as an
        // Integer or as Object[]{code, id}.
        this.videoCallOutObserver = videoCallOutObserver;
    }

    /**
     * 设置一个回调观察者，该观察者用来在收到<b>“他取消了一个视频聊天请求”的回掉通知</b>.
     *
     * @param videoCallCancelObserver
     */
    public void setVideoCallCancelObserver(Observer videoCallCancelObserver) {
        // Receives the canceller's uid as a String.
        this.videoCallCancelObserver = videoCallCancelObserver;
    }

    /**
     * 设置一个回调观察者，该观察者用来在收到<b>“对方对自己发出的实时语音聊天请求的回应”的回来通知</b>
     * .
     * <p>
     * 本观察者是针对“自己（本机）发实时语音聊天请求给好友”的回来通知。
     *
     * @param voiceCallOutObserver
     */
    public void setVoiceCallOutObserver(Observer voiceCallOutObserver) {
        // Receives voice-call results in the same Integer or Object[]{code, id} shapes as the
        // video observer.
        this.voiceCallOutObserver = voiceCallOutObserver;
    }

    /**
     * 设置一个回调观察者，该观察者用来在接收到<b>“他取消了一个实时语音聊天请求”的回来通知</b>.
     *
     * @param voiceCallCancelObserver
     */
    public void setVoiceCallCancelObserver(Observer voiceCallCancelObserver) {
        this.voiceCallCancelObserver = voiceCallCancelObserver;
    }

    /**
     * 设置一个回调观察者，该观察者用来在接收到<b>“他发了一个礼物，需要发到聊天列表上去的”的回来通知</b>.
     *
     * @param giftSendObserver
     */
    public void setGiftSendObserver(Observer giftSendObserver) {
        // Read directly by GiftSendObserver and GiftPlayObserver, which pass it Object[]{key,
        // inventory}.
        this.giftSendObserver = giftSendObserver;
    }

    /**
     * 设置一个回调观察者，该观察者用来在接收到<b>“他发了一个礼物，需要立即播放”的回来通知</b>.
     *
     * @param giftPlayObserver
     */
    public void setGiftPlayObserver(Observer giftPlayObserver) {
        this.giftPlayObserver = giftPlayObserver;
    }

    /**
     * Dispatches the unwrapped realtime-voice body by a second set of prefixes; the first match
     * returns, and a body matching none is ignored without a log.
     */
    private void handleVoiceCommand(String body) {
        if (body.startsWith("+-*#00#*-+")) {
            // The sender is used only in the log when there is no listener; with a listener, the
            // call screen is told the partner left and is finished, as in the video exit branch.
            String from = ChatPacketCodec.stripLegacyPrefix(body);
            VideoCallListener callaudioListener = MyApplication.getInstance(this.context).getVideoListener();
            if (callaudioListener != null) {
                callaudioListener.showMessage(this.context.getString(R.string.partnet_exit_talk), true);
                callaudioListener.finish();
            } else {
                Log.d(logTag, "收到了来自" + from + "的实时语音聊天：结束本次实时语音聊天指令.");
            }
            return;
        }
        if (body.startsWith("+-*#04#*-+")) {
            // This branch sends code 0 to the voice observer, as Integer or Object[]{0, id}; a
            // null DTO throws and is swallowed by the caller's catch.
            VVDTO vvdto = ChatPacketCodec.parseVVDTOTagged(body);
            if (this.voiceCallOutObserver != null) {
                if (!vvdto.isForAnyChat()) {
                    this.voiceCallOutObserver.update(null, 0);
                } else {
                    this.voiceCallOutObserver.update(null, new Object[]{0, vvdto.getUser_id_anychat()});
                }
            } else {
                Log.d(logTag, "收到了来自" + vvdto.getUid()
                        + "的同意实时语音聊天请求(forAnyChat?" + vvdto.isForAnyChat()
                        + ")，但realTimeVoiceCallOutObserver==null，无法进入实时语音聊天!");
            }
            return;
        }
        if (body.startsWith("+-*#01#*-+")) {
            VVDTO vvdto = ChatPacketCodec.parseVVDTOLegacy(body);
            String uid = vvdto.getUid();
            // Three-level fallback: the come observer, then the request observer, then a system
            // notification labelled with the nickname or "null(uid)".
            if (uid != null) {
                if (this.voiceCallComeObserver != null) {
                    this.voiceCallComeObserver.update(null, vvdto);
                } else if (this.voiceCallRequestObserver != null) {
                    this.voiceCallRequestObserver.update(null, vvdto);
                } else {
                    RosterElementEntity fdto = MyApplication.getInstance(this.context).getChatService().findByUid(uid);
                    NotificationHelper.showVoiceCallRequest(this.context, uid, fdto != null ? fdto.getNickname() : "null(" + uid + ")");
                }
            } else {
                Log.w(logTag, "收到了好友的实时语音聊天请求，但传过来的UID=" + uid + ",这中间肯定出错了！");
            }
            return;
        }
        if (body.startsWith("+-*#02#*-+")) {
            // The cancel observer receives the string returned by stripPlainPrefix.
            String fUid = ChatPacketCodec.stripPlainPrefix(body);
            if (this.voiceCallCancelObserver != null) {
                this.voiceCallCancelObserver.update(null, fUid);
            } else {
                Log.d(logTag, "收到了来自" + fUid
                        + "的取消实时语音聊天请求，但realTimeVoiceCallComeObserver==null，无法通知上层界面!");
            }
        }
    }

}
