/*
 * Static helpers behind the chat list and its message traffic. Outgoing messages go from the send*
 * methods through sendMessage to a MessageSendTask, whose success handler calls the matching
 * send*Content method, which stores an own-message ChatItem through sendMessageContent. Incoming
 * messages go through saveAndSendParsedMessage, which unwraps a TextMessage, into
 * saveAndSendMessage, which stores the item, alerts, notifies and registers an alarm. For display,
 * inflateItemLayout picks a row layout by view type and bindMessageView fills a widget from the
 * item content using the same view-type numbers.
 */
package com.obvitia.rainbowchat.logic.chat.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.dto.TextMessage;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowchat.logic.chat.gift.GiftManager;
import com.obvitia.rainbowchat.logic.chat.gift.model.GiftCatalog;
import com.obvitia.rainbowchat.logic.chat.sendimg.FileNameHasher;
import com.obvitia.rainbowchat.logic.chat.voice.VoiceFileUtils;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowcore.server.protocal.Protocal;
import com.selsatec.android.widget.ImageLoader;
import com.selsatec.android.widget.util.WidgetUtils;

import java.util.Observer;

public class ChatMessageHelper {
    /**
     * Package-visible so GiftImageObserver can log under the same tag.
     */
    static final String TAG = ChatMessageHelper.class.getSimpleName();

    /**
     * Holds one chat row's widgets together with its viewType and click listeners; every field
     * starts as null or 0.
     */
    public static class ViewHolder {  //聊天窗口单个子控件
        public View rootView = null;
        public TextView nameView = null;
        public TextView timeView = null;

        public ViewGroup contentLayout = null;
        public ImageView avatarView = null;

        public TextView statusView = null;

        public ImageView pictureView = null;

        public ImageView thumbnailView = null;

        public TextView durationView = null;

        public View actionView = null;

        public TextView giftNameView = null;
        /**
         * Same numbering as inflateItemLayout and bindMessageView, 0 to 11.
         */
        public int viewType = 0;

        public View.OnClickListener resendListener = null;
        public View.OnClickListener contentClickListener = null;
        public ImageView giftImageView = null;

        public ProgressBar progressBar = null;
    }
    /*
     * 根据条目类型加载对应的聊天列表条目布局
     */
    public static View inflateItemLayout(LayoutInflater inflater, int viewType) {
        // Stays null for any viewType outside 0 to 11, so callers get null back for an unknown
        // type.
        View convertView = null;

        // Types 0 and 1 are right-side layouts and 2 and 3 left-side; from 4 up each pair is right
        // then left, so an even type from 4 is right and an odd one left, e.g. 7 gives the left
        // voice layout. With a null root the inflater attaches the row to no parent.
        switch (viewType) {
            case 0: {
                convertView = inflater.inflate(R.layout.chatting_list_item_right, null);
                break;
            }

            case 1: {
                convertView = inflater.inflate(R.layout.chatting_list_item_right_picture, null);
                break;
            }

            case 2: {
                convertView = inflater.inflate(R.layout.chatting_list_item_left, null);
                break;
            }

            case 3: {
                convertView = inflater.inflate(R.layout.chatting_list_item_left_picture, null);
                break;
            }

            case 4: {
                convertView = inflater.inflate(R.layout.chatting_list_item_right_image, null);
                break;
            }

            case 5: {
                convertView = inflater.inflate(R.layout.chatting_list_item_left_image, null);
                break;
            }


            case 6: {
                convertView = inflater.inflate(R.layout.chatting_list_item_right_voice, null);
                break;
            }

            case 7: {
                convertView = inflater.inflate(R.layout.chatting_list_item_left_voice, null);
                break;
            }

            case 8: {
                convertView = inflater.inflate(R.layout.chatting_list_item_right_gift4send, null);
                break;
            }

            case 9: {
                convertView = inflater.inflate(R.layout.chatting_list_item_left_gift4send, null);
                break;
            }

            case 10: {
                convertView = inflater.inflate(R.layout.chatting_list_item_right_gift4get, null);
                break;
            }

            case 11: {
                convertView = inflater.inflate(R.layout.chatting_list_item_left_gift4get, null);
                break;
            }
        }
        return convertView;
    }

    /**
     * 按消息类型生成一个聊天内容对象.
     *
     * @param msg 消息内容
     *
     * @param coulper_nickname       消息条目上要显示的昵称
     * @param context             上下文
     * @param timestamp           消息的时间戳
     * @param type                消息类型
     */
    public static ChatItem<String> createMessageContent(String msg,
                                                                 String coulper_nickname, Context context, String timestamp, int type) {
        // Maps message type to a ChatItem factory: 1 kind, 2 flagged, 3 mode, 4 role; 0 and any
        // unknown type fall to the friend item. For example type 2, a voice message, goes to
        // createFlaggedItem.
        ChatItem<String> content = null;
        switch (type) {

            case 1:
                content = ChatItem.createKindItem(coulper_nickname, msg, timestamp);
                break;
            case 2:
                content = ChatItem.createFlaggedItem(coulper_nickname, msg, timestamp);
                break;
            case 3:
                content = ChatItem.createModeItem(coulper_nickname, msg, timestamp);
                break;
            case 4:
                content = ChatItem.createRoleItem(coulper_nickname, msg, timestamp);
                break;
            default:
                content = ChatItem.createFriendItem(coulper_nickname, msg, timestamp);
                break;
        }
        return content;
    }


    public static String describeMessage(Context context, String content) {
        // Returns an empty string for null content. Otherwise the content is parsed as a sender's
        // TextMessage; when parsing yields null the raw text is described as type 0 and so comes
        // back unchanged, else the inner text and its type are used.
        String result = "";
        if(content == null)
            return result;

        TextMessage tm = TextMessage.parseFromSender(content);
        result = describeMessageType(context, tm == null ? content: tm.getM(), tm == null ? 0 : tm.getTy());

        return result;
    }

    public static String describeMessageType(Context context, String content, int messageType) {
        // Null content yields an empty string whatever the type. For types 1 to 4 the text is
        // replaced by a bracketed resource label, so type 1 gives "[" + image description + "]";
        // type 0 and unknown types return the content itself.
        String result = (content == null)?"":content;

        if (content != null) {
            switch (messageType) {
                case 1:
                    result = "[" + context.getString(R.string.general_image_desc) + "]";
                    break;
                case 2:
                    result = "[" + context.getString(R.string.general_voice_desc) + "]";
                    break;
                case 3:
                    result = "[" + context.getString(R.string.general_gift_send_desc) + "]";
                    break;
                case 4:
                    result = "[" + context.getString(R.string.general_gift_get_desc) + "]";
                    break;
                case 0:
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * 异步发送一条消息给好友。
     *
     * @param msgType 消息类型
     * @param friend_user_uid 好友的uid
     * @param msgContent 要发送的消息内容（为空时不发送）
     * @param fp 消息指纹
     * @param observer 观察者，如果不为空，则会在发送成功后被通知
     */
    private static void sendMessage(Activity context, int msgType,String friend_user_uid, String msgContent, String fp, Observer observer) {
        // Null or empty content returns at once: no toast, no task, and the observer is never
        // notified.
        if (msgContent != null && msgContent.length() > 0) {
            //取得要被发送的好友信息
            RosterElementEntity peerInfo = MyApplication.getInstance(context).getChatService().findByUid(friend_user_uid);
            // The friend must be in the chat service's roster; an unknown uid only shows a warning
            // toast and nothing is sent.
            if (peerInfo == null) {
                WidgetUtils.showToast(context, "ID:" + friend_user_uid + " is not your lover, please check it!", WidgetUtils.ToastType.WARN);
            } else {
                // The activity serves as both the task's shell context and its owner. The observer
                // travels as the execute argument and is picked up in doInBackground.
                new MessageSendTask(context, context, peerInfo, friend_user_uid, msgContent,msgType, fp).execute(observer);
            }
        }
    }

    /**
     * 发送一条图片消息。
     *
     * @see #sendMessage(Activity, int, String, String, String, Observer)
     */
    public static void sendImage(Activity context,String friend_user_uid,
                                          String msgContent, String fp, Observer observer)
    {
        // Type codes used throughout: 0 text, 1 image, 2 voice, 3 gift sent, 4 gift request. Image
        // and voice sends take the caller's fingerprint.
        sendMessage(context, 1,friend_user_uid, msgContent, fp, observer);
    }
    /**
     * 发送一条语音消息。
     *
     * @see #sendMessage(Activity, int, String, String, String, Observer)
     */
    public static void sendVoice(Activity context,String friend_user_uid,
                                          String msgContent, String fp, Observer observer)
    {
        sendMessage(context, 2,friend_user_uid, msgContent, fp, observer);
    }
    /**
     * 发送一条礼物赠送消息。
     *
     * @see #sendMessage(Activity, int, String, String, String, Observer)
     */
    public static void sendGiftSent(Activity context,
                                             String friend_user_uid,  String msgContent, Observer observer) {
        // Gift and text sends generate a fresh fingerprint on every call, so two identical
        // messages still get different fingerprints.
        sendMessage(context, 3, friend_user_uid, msgContent, Protocal.genFingerPrint(), observer);
    }
    /**
     * 发送一条索要礼物消息。
     *
     * @see #sendMessage(Activity, int, String, String, String, Observer)
     */
    public static void sendGiftReceived(Activity context,
                                             String friend_user_uid,  String msgContent, Observer observer) {
        sendMessage(context, 4, friend_user_uid, msgContent, Protocal.genFingerPrint(), observer);
    }
    /**
     * 发送一条文本消息。
     *
     * @see #sendMessage(Activity, int, String, String, String, Observer)
     */
    public static void sendText(Activity context,
                                         String friend_user_uid, String msgContent, Observer observer) {
        sendMessage(context, 0,friend_user_uid, msgContent, Protocal.genFingerPrint(), observer);
    }

    /***
     * 控制图片显示样式
     *
     * @param context
     *            上下文
     * @param view
     *            图片显示控件
     * @param path
     *            图片保存本地路径
     * @param remoteImage
     *            远程图片文件名称
     */
    public static void showImage(Context context, BaseAdapter adapter, ImageView view,
                                 String path, String remoteImage, ImageLoader imageLoader) {
        // path is the local cache location and remoteImage the file name to fetch; bindMessageView
        // passes a null path for the own-side image row.
        Bitmap localBitmap = null;
        // The image is requested at 200x200. If loadBitmap returns null, the failure placeholder is
        // shown until AdapterImageCallback sets the loaded bitmap or keeps the placeholder.
        if ((localBitmap = imageLoader.loadBitmap(view, path, remoteImage,new AdapterImageCallback(adapter), 200, 200)) == null) {
            view.setImageResource(R.drawable.chatting_send_pic_faild);
        } else {
            view.setImageBitmap(localBitmap);
        }
    }

    /**
     * Fills one widget of a row from messageContent, reading the content by viewType: a remote
     * image name for 4 and 5, a voice length string for 6 and 7, a gift identifier for 8 to 11,
     * and a String or Drawable for anything else. The view must be the widget type the chosen
     * branch casts to, and adapter and imageLoader are read only by the image branches.
     */
    public static void bindMessageView(Context context, BaseAdapter adapter,
                                       Object messageContent, View view, int viewType, ImageLoader imageLoader, TextView giftNameView, TextView giftCountView) {
        switch (viewType) {

            case 4: {
                // The content must be a String or null here; any other object fails the cast.
                String remoteImage = (String) messageContent;
                if (remoteImage != null) {
                    // The own-side image is looked up by its remote name alone, with no local
                    // path.
                    showImage(context, adapter, (ImageView) view, null, remoteImage, imageLoader);
                }
                break;
            }
            case 5: {
                String remoteImage = (String) messageContent;
                if (remoteImage != null) {
                    // The left side downloads the thumbnail from its URL and caches it under its
                    // name; for example, "abc.jpg" becomes "th_abc.jpg".
                    String path = FileNameHasher.buildImageUrl(context, "th_"
                            + remoteImage, false);
                    // The same th_ name is both the source of the cache path and the remote name
                    // to fetch.
                    showImage(context, adapter, (ImageView) view, path, "th_"
                            + remoteImage, imageLoader);
                }
                break;
            }
            case 6:
            case 7: {
                // Voice length text is parsed to whole seconds and shown with two apostrophes,
                // e.g. a parsed 12 displays as 12''. A null length leaves the view's text
                // untouched.
                int time = 0;

                String length = (String) messageContent;
                if (length != null) {

                    time = VoiceFileUtils.parseDurationSeconds(length);
                    ((TextView) view).setText(new StringBuilder(String.valueOf(String.valueOf(time))).append("''").toString());
                }
                break;
            }

            case 8:
            case 9:
            case 10:
            case 11: {
                String remoteImage = (String) messageContent;
                // The catalog may not be filled yet, so isLoaded decides between binding now and
                // loading the list first.
                GiftCatalog gm = GiftManager.getInstance().getGiftList(false);
                if (gm.isLoaded()) {
                    // An identifier missing from a loaded catalog leaves the image and both texts
                    // untouched.
                    if (gm.findGift(remoteImage) != null) {
                        // findGift runs again for each use, so the gift is looked up separately
                        // for the image, the dialogue and the price.
                        GiftCatalog.showGiftImage(context, (ImageView) view, gm.findGift(remoteImage).getDrawableId());
                        // Request-gift rows (10, 11) show the gift's dialogue and send rows (8, 9)
                        // its price; each text view is touched only when supplied.
                        if(giftNameView != null) {
                            //索要礼物消息显示礼物的祝贺语
                            if(viewType == 11 || viewType == 10)
                                giftNameView.setText(gm.findGift(remoteImage).getDialogue());
                        }

                        if(giftCountView != null) {
                            //赠送礼物消息显示礼物的价格
                            if(viewType == 9 || viewType == 8)
                                giftCountView.setText(String.valueOf(gm.findGift(remoteImage).getPrice()));
                        }
                    }
                } else {
                    //礼物列表尚未加载，先加载列表再显示
                    new GiftManager.GiftListLoader(context).setShowProgress(false).execute(gm, new GiftImageObserver(remoteImage, context,  view,  giftNameView,viewType));
                }

                break;
            }
            default:
                // Reached by bindView with -1 and by any unlisted type: a String sets TextView
                // text, a Drawable sets the ImageView drawable, and any other content, including
                // null, changes nothing.
                if (messageContent instanceof String)
                    ((TextView) view).setText((String) messageContent);
                else if (messageContent instanceof Drawable)
                    ((ImageView) view).setImageDrawable((Drawable)messageContent);
                break;
        }
    }


    public static void saveAndSendParsedMessage(Context context, RosterElementEntity friend, String msgContent, String timestamp, boolean showNotification, boolean isHistory, Observer observer) {
        // Incoming content may be a sender's TextMessage; when it parses, its inner text and type
        // are stored, otherwise the raw content is stored as type 0 text.
        TextMessage tm = TextMessage.parseFromSender(msgContent);
        saveAndSendMessage(context, friend, tm == null ? msgContent : tm.getM(), timestamp, showNotification, isHistory, tm == null ? 0 : tm.getTy(), observer);
    }

    /**
     * 保存一条好友发来的消息，并按需提醒用户.
     *
     * @param context            上下文
     *
     * @param friend            消息的发出者
     * @param msgContent          消息内容

     * @param timestamp           消息的生成时间戳
     * @param showNotification    为true时播放新消息提醒
     * @param isHistory           为true时在状态栏弹出通知
     * @param observer            观察者
     * @param type                消息类型
     */

    public static void saveAndSendMessage(Context context,RosterElementEntity friend,String msgContent, String timestamp, boolean showNotification, boolean isHistory, int type, Observer observer) {
        //保存消息（发送者不是好友时什么也不做）
        if (friend == null) {
            return;
        }
        // The friend's nickname goes on the item, and the type picks the factory in
        // createMessageContent.
        ChatItem<String> content = ChatMessageHelper.createMessageContent(msgContent, friend.getNickname(), context, timestamp, type);
        // Stored under the friend's uid, the same key sendMessageContent uses for own messages to
        // that friend.
        MyApplication.getInstance(context).getChatGhostStore().addMessage(context, friend.getUser_uid(),content);
        if(showNotification) {
            // The sound depends only on showNotification, not on the notification decision below.
            AlertHelper.playAlert(context);
        }
        //根据消息类型，取得用户可直接阅读的消息内容
        String notificationContent = ChatMessageHelper.describeMessageType(context, msgContent, type);

        //getUserMail()为空或与好友uid不同时才通知用户
        boolean doUserNotify = (MyApplication.getInstance(context).getOpenChatUid()==null || !MyApplication.getInstance(context).getOpenChatUid().equals(friend.getUser_uid()));
        // doUserNotify is false only when the open chat is with this friend; e.g. an open chat uid
        // equal to the friend's uid gives false, so no status-bar notice and a 0 flag to the
        // alarm.
        if (doUserNotify) {
            // 弹出/显示提示到状态栏
            if (isHistory) {
                // A status-bar notice also needs isHistory to be true.
                NotificationHelper.showNotification(context, friend.getUser_uid(), friend.getNickname(), notificationContent);
            }
        }

        // The alarm is added whether or not the user is notified; only its last argument, 1 or 0,
        // carries that choice.
        MyApplication.getInstance(context).getLaunchService().addFriendMessageAlarm(friend, notificationContent, doUserNotify?1:0);

        if (observer != null) {
            // Called with two nulls after the message is stored, so observers get no data through
            // the arguments.
            observer.update(null, null);
        }
    }

    /**
     * 发送一个内容为Drawable的消息内容.
     * @param context
     *            上下文
     * @param friendUid
     *            好友的uid
     * @param sendContentDrawable
     *            消息内容的drawable
     */
    public static void sendDrawableMessage(Context context,
                                           String friendUid, Drawable sendContentDrawable) {
        // The friend must resolve through findByUid, since its nickname is read from the result
        // directly.
        String nickname = MyApplication.getInstance(context).getChatService().findByUid(friendUid).getNickname();
        ChatItem<Object> dc = ChatItem.createDrawableItem(nickname, sendContentDrawable);
            sendMessageContent(context, friendUid, dc);
    }

    /**
     * 向聊天界面添加一条自己发出的文本消息内容.
     *
     * @param context     上下文
     * @param friendUid 好友的uid
     */
    public static void sendTextContent(Context context,
                                       String friendUid,String content,  String fingerPrint) {
        // Own-message factories mirror createMessageContent's incoming ones: plain self item for
        // text, Kind for image, Flag for voice, Mode for gift sent and Role for gift request.
        ChatItem<String> mc = ChatItem.createSelfItem(content, fingerPrint);
            sendMessageContent(context,friendUid, mc);
    }
    /**
     * 向聊天界面添加一条自己发出的图片消息内容.
     *
     * @param context     上下文
     * @param friendUid 好友的uid
     */
    public static void sendImageContent(Context context,
                                       String friendUid,String content,  String fingerPrint) {
        // MessageSendTask skips types 1 and 2 on success, so it never calls this method or
        // sendVoiceContent.
        ChatItem<String> mc = ChatItem.createSelfItemWithKind(content, fingerPrint);
            sendMessageContent(context,friendUid, mc);
    }
    /**
     * 向聊天界面添加一条自己发出的语音消息内容.
     *
     * @param context     上下文
     * @param friendUid 好友的uid
     */
    public static void sendVoiceContent(Context context,
                                       String friendUid,String content,  String fingerPrint) {
        ChatItem<String> mc = ChatItem.createSelfItemWithFlag(content, fingerPrint);
            sendMessageContent(context,friendUid, mc);
    }
    /**
     * 向聊天界面添加一条自己发出的礼物赠送消息内容.
     *
     * @param context     上下文
     * @param friendUid 好友的uid
     */
    public static void sendGiftSentContent(Context context,
                                       String friendUid,String content,  String fingerPrint) {
        ChatItem<String> mc = ChatItem.createSelfItemWithMode(content, fingerPrint);
            sendMessageContent(context,friendUid, mc);
    }
    /**
     * 向聊天界面添加一条自己发出的索要礼物消息内容.
     *
     * @param context     上下文
     * @param friendUid 好友的uid
     */
    public static void sendGiftReceivedContent(Context context,
                                       String friendUid,String content,  String fingerPrint) {
        ChatItem<String> mc = ChatItem.createSelfItemWithRole(content, fingerPrint);
            sendMessageContent(context,friendUid, mc);
    }
    /**
     * 向指定好友的聊天界面添加一个消息内容.
     *
     * @param context 上下文
     * @param friendUid 好友的uid
     * @param msgContent  消息内容
     */
    public static void sendMessageContent(Context context,
                                          String friendUid, ChatItem msgContent) {
            // The send*Content methods differ only in the ChatItem factory. All of them put the
            // item in the chat store with friendUid as the key.
            MyApplication.getInstance(context).getChatGhostStore().addMessage(context,friendUid, msgContent);
    }

    /**
     * 提供方便的调用方法，以便外界不主动为相应控件赋数值.
     *
     * @param messageContent 用以设置数值的消息内容
     * @param view           目标view控件
     * @see #bindMessageView(android.content.Context, BaseAdapter, Object, View,
     * int, com.selsatec.android.widget.ImageLoader, android.widget.TextView,
     * android.widget.TextView)
     */
    public static void bindView(Object messageContent, View view) {
        // viewType -1 always reaches the default branch, which reads none of the null arguments.
        ChatMessageHelper.bindMessageView(null, null, messageContent, view, -1, null, null, null);
    }

}
