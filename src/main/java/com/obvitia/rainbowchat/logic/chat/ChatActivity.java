/*
 * Screen for chatting with one friend. The launching Intent supplies the friend's uid, a
 * from-notification flag and a request time. From these, the screen builds its views and adapter
 * and takes the message list by reference from the app's chat store, so store changes reach the
 * list through an observer. Gift, call and live-status observers are registered with the message
 * receiver and roster, either for the screen's lifetime or only while it is in front, and are
 * cleared again on destroy or pause. Leaving during an active audio or video call first asks for
 * confirmation.
 */
package com.obvitia.rainbowchat.logic.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowchat.logic.chat.session.ChatEventObservers.GiftRequestObserver;
import com.obvitia.rainbowchat.logic.chat.session.ChatEventObservers.VideoRequestObserver;
import com.obvitia.rainbowchat.logic.chat.session.ChatEventObservers.VoiceRequestObserver;
import com.obvitia.rainbowchat.logic.chat.protocal.dto.VVDTO;
import com.obvitia.rainbowchat.logic.chat.video.VideoPanel;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.menu.ActionMenu;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.epc.core.dto.DataFromServer;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observer;

/**
 * 好友聊天界面。<br>
 * <b>本类</b>实现了 {@link DataLoadableActivity}类。
 */
public class ChatActivity extends DataLoadableActivity {
    static final String TAG = ChatActivity.class.getSimpleName();

    /** 本界面中消息列表的Adapter */
    ChatMessageAdapter adapter;
    /** 消息输入EditText框 */
    EditText msgEdit;
    private Button sendButton;
    private Button ttButton;
    private Button otherFunctionButton;
    private Button giftButton;
    private Button sendImgButton;


    private Button voiceRecordButton;

    TextView nickNameView;
    TextView liveStatusView;

    private ListView listView;

    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;

    private Button backToFriendsButton = null;
    private Button seeMoreButton = null;

    ActionMenu toolsMenu = null;

    /**
     * 图片发送帮助类
     */
    com.obvitia.rainbowchat.logic.chat.sendimg.ImageSendHelper sendImgHelper = null;
    /**
     * 语音录音窗口
     */
    com.obvitia.rainbowchat.logic.chat.voice.VoiceRecordingDialog popup = null;

    /**
     * 聊天的朋友UID，这是本界面需要的参数。<br>
     * 此参数要通过{@link Intent}传递过来。
     *
     * @see #a()
     */
    String friendUid = null;

    /**
     * 是否是通知栏点击后打开的this窗口？
     */
    private boolean fromNotification = false;
    /**
     * Millisecond timestamp from the Intent. When the screen is opened from a notification,
     * initViews compares it with the clock to decide whether the request is stale.
     */
    private long requestTime = 0l;

    private LinearLayout rootLayout = null;

    private com.obvitia.rainbowchat.logic.chat.gift.GiftPopupWindow giftPanel = null;

    /** 消息内容列表原始数据 */
    private ArrayListObservable<ChatItem> messages = null;
    /**
     * Registered as the receiver's gift-play observer in onCreate and removed in onDestroy.
     */
    private Observer messageObserver = new GiftRequestObserver(ChatActivity.this);

    /**
     * Installed as the receiver's video-call observer only between onResume and onPause.
     */
    private Observer vvObserver = new VideoRequestObserver(this);

    VideoPanel vvHandler = null;
    /**
     * Built in initViews from vvHandler. It serves as the voice-call observer while the screen is
     * resumed, and it is also handed a request directly when the screen opens from a fresh
     * notification.
     */
    private Observer vvRequestObserver = null;


    /**
     * Given to RosterElementEntity in onResume and taken away in onPause, so live-status changes
     * refresh this screen only while it is in front.
     */
    private Observer liveStatusObserver = new ChatStatusListener(ChatActivity.this);

    /** 双方头像的加载帮助类 */
    private com.obvitia.rainbowchat.logic.chat.render.AvatarLoader faceHelper = null;

    /**
     * 本工具方法会初始化其接收到的聊天朋友的业务数据
     *
     * @param rosterEnity
     */
    private void showFriendInfo(RosterElementEntity rosterEnity)
    {
        // With no roster entry only a warning toast is shown, and messages keeps whatever list
        // initViews left in it.
        if(rosterEnity == null)
        {
            WidgetUtils.showToast(this, getResourceString(R.string.chat_init_to_friend_data_empty),
                    WidgetUtils.ToastType.WARN);
        }
        else
        {
            nickNameView.setText(rosterEnity.getNickname());
            liveStatusView.setText(rosterEnity.isOnline() ? R.string.chat_activity_livestatus_onlie_desc : R.string.chat_activity_livestatus_offline_desc);

            //消息列表的数据观察者
            ChatObserver msgObserver = new ChatObserver(ChatActivity.this);

            //从聊天信息缓存中获取它们俩之间的聊天信息
            messages = MyApplication.getInstance(this).getChatGhostStore()
                    .getMessageObservable(this, rosterEnity.getUser_uid());
            //数据变动时通知UI层
            messages.setObserver(msgObserver);
            //将消息列表的引用传给adapter
            adapter.setItems(messages.getDataList());
            // The adapter now holds the same list object that the store updates. This redraw shows
            // the existing history, and later additions arrive through the observer set above.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 解订阅聊天消息。
     * <p>
     * 通过本方法，聊天消息的订阅者将不再收到来自数据提供者的通知。</p>
     *
     * @param friendUid
     *            不能为空
     * @see ChatItem
     */
    private void unsubscribeMessages(String friendUid)
    {
        // Fetches the list again from the store rather than using the field. This way the observer
        // is cleared on the store's list for friendUid even if showFriendInfo never ran, and a
        // null return is tolerated.
        messages = MyApplication.getInstance(this).getChatGhostStore().getMessageObservable(this, friendUid);
        if(messages != null)
            messages.setObserver((Observer)null);
    }

    /**
     * 初始化聊天工具栏中弹出菜单的各个选项。
     */
    private void initTools()
    {
        toolsMenu = new ActionMenu(this);
        //实时语音
        toolsMenu.addActionItem(
                new ActionMenu.ActionItem(this, R.drawable.chatting_other_tools_voice,
                        R.string.s_chatting_other_tools_real_time_voice));
        //实时视频
        toolsMenu.addActionItem(
                new ActionMenu.ActionItem(this, R.drawable.chatting_other_tools_videochat,
                        R.string.s_chatting_other_tools_videochat_new));
        //选择动作后的处理回调
        ChatActionListener cmenu = new ChatActionListener(ChatActivity.this);
        toolsMenu.setOnActionSelectedListener(cmenu);
    }

    /**
     * 发送文本消息。
     *
     * @param resultObserver
     *            消息发送结果观察者，可以为null
     */
    public void sendMessage(String content, Observer resultObserver)
    {
        com.obvitia.rainbowchat.logic.chat.render.ChatMessageHelper.sendText(this, friendUid, content, resultObserver);
    }

    protected void sendText(Observer callback) {
        // Reads the text box as it is; the text is not cleared here.
        String content = msgEdit.getText().toString();
        sendMessage(content, callback);
    }

    /**
     * {@inheritDoc}
     *
     * 从Activity请求中获取本界面所需要的参数：聊天朋友的uid、是否从通知栏进入、请求时间。
     *
     * @see {@link IntentFactory#parseChatIntent}
     */
    @Override
    protected void initDataFromIntent()
    {
        // The parsed list is positional: index 0 is the uid String, 1 a Boolean and 2 a Long time.
        // Any other type throws ClassCastException, and a null Boolean or Long throws
        // NullPointerException on unboxing. initViews reads all three fields, so they must be set
        // before it runs.
        ArrayList<Object> arrayList = IntentFactory.parseChatIntent(this.getIntent());
        friendUid = (String)arrayList.get(0);
        fromNotification = (Boolean) arrayList.get(1);
        requestTime = (Long) arrayList.get(2);
    }

    /**
     * {@inheritDoc}
     *
     * 本界面的数据来自本地缓存，无需从服务端加载。
     */
    @Override
    protected DataFromServer queryData(String... params)
    {
        return null;
    }

    /**
     * {@inheritDoc}
     *
     * 本类中什么也不做。
     */
    @Override
    protected void refreshToView(Object retoureObject)
    {
    }

    /**
     * {@inheritDoc}
     *
     * 界面组件的初化始在本方法中执行。
     */
    @Override
    protected void initViews()
    {
        // Must come before setContentView, because Android throws if a window feature is requested
        // after the content is set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //界面
        super.setContentView(R.layout.chatting_list_view);

        //输入框组件
        msgEdit = (EditText)super.findViewById(R.id.chatting_list_view_msgEdit);
        ttButton = (Button)super.findViewById(R.id.chatting_list_view_ttBtn);
        //-- 其它功能按钮
        otherFunctionButton = (Button)super.findViewById(R.id.chatting_list_view_otherFunctionBtn);
        giftButton = (Button) super.findViewById(R.id.chatting_list_view_giftBtn);
        sendImgButton = (Button)super.findViewById(R.id.chatting_list_view_sendImgBtn);
        voiceRecordButton = (Button) super.findViewById(R.id.chatting_list_view_voiceRecordBtn);

        //--
        sendButton = (Button)super.findViewById(R.id.chatting_list_view_sendBtn);
        nickNameView = (TextView)super.findViewById(R.id.chatting_list_view_nickNameView);
        liveStatusView = (TextView)super.findViewById(R.id.chatting_list_view_liveStatusView);
        backToFriendsButton = (Button)super.findViewById(R.id.chatting_list_view_backToFriendsBtn);
        seeMoreButton = (Button)super.findViewById(R.id.chatting_list_view_seeMoreBtn);

        rootLayout = (LinearLayout) findViewById(R.id.chatting_list_view_rootLL);

        //聊天消息展现界面listview
        listView = (ListView)super.findViewById(R.id.chatting_list_view_listView);

        //如果之前没有创建过，则先创建一个空的
        if(messages == null)
        {
            // Gives ChatListAdapter.getDataSource a list to return until showFriendInfo swaps in
            // the store's list.
            messages = new ArrayListObservable<ChatItem>();
        }
        //内容列表的数据适配器
        adapter = new ChatListAdapter(this, listView, friendUid);
        // The adapter has to exist before showFriendInfo runs further down, because that method
        // calls adapter.setItems.
        listView.setAdapter(adapter);

        //--
        initTools();

        //----- 头像的请求 Start -----//
        ViewGroup playingFaceFL = (ViewGroup)super.findViewById(R.id.chatting_list_view_playingFaceFL);
        // The helper's bitmaps feed the adapter's getThumbBitmap and getPicBitmap, and they are
        // recycled in onDestroy.
        faceHelper = new ImageLoadCallback(ChatActivity.this, ChatActivity.this, friendUid);
        faceHelper.loadAvatars(true);
        //----- 头像的请求 End -----//

        //获取朋友的实体信息
        RosterElementEntity friendEntity = MyApplication.getInstance(this).getChatService().findByUid(friendUid);
        //朋友信息不存在时弹出一个对话框提示
        if(friendEntity == null)
        {
            // The friendUid is formatted into the message, ExitClickListener handles the button,
            // and showFriendInfo is skipped on this path.
            new MessageDialogBuilder(this)
                    .setTitle(getResourceString(R.string.general_prompt))
                    .setMessage(MessageFormat.format(getResourceString(R.string.chat_has_been_not_lover_hint), friendUid))
                    .setPositiveButton(getResourceString(R.string.general_got_it), new ExitClickListener(this))
                    .show();
        }
        else
        {
            //初始化聊天对方的信息及聊天消息
            showFriendInfo(friendEntity);
        }

        //音视频聊天的处理
        vvHandler = new com.obvitia.rainbowchat.logic.chat.videocall.video_p2p.P2PCallController(this);
        // Uses the controller's video container, so vvHandler has to be built on the line above
        // first.
        vvRequestObserver = new VoiceRequestObserver(this, vvHandler.getVideoContainer(), vvHandler);

        //---- 本页面是通知栏点击后进来的情况的处理（e.g.视频聊天）Start----
        if(fromNotification) {
            //超过此时间后，对应的请求已过期
            final long TIMEOUT = 26000;
            // Example: a request made 30 s ago gives 30000 > 26000 and shows the expired dialog. A
            // request made 10 s ago is instead passed to vvRequestObserver as a VVDTO for this
            // friend.
            if(System.currentTimeMillis() - requestTime > TIMEOUT) {
                new MessageDialogBuilder(this)
                        .setTitle(getResourceString(R.string.general_prompt))
                        .setMessage(getResourceString(R.string.real_time_chat_be_request_from_notification_timeout_hint))
                        .setPositiveButton(getResourceString(R.string.real_time_chat_be_request_from_notification_timeout_hint_btn)
                                , new TimeoutNotifyListener(ChatActivity.this))
                        .setNegativeButton(getResourceString(R.string.general_cancel), null)
                        .show();
            }
            else {
                if(vvRequestObserver != null) {
                    vvRequestObserver.update(null, new VVDTO(friendUid));
                }
            }
        }
        //---- 本页面是通知栏点击后进来的情况的处理 End----

        //图片发送帮助初化始化
        sendImgHelper = new com.obvitia.rainbowchat.logic.chat.sendimg.ImageSendHelper(this, rootLayout, friendUid, "0");

        // 屏幕常亮相关
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on. It is acquired in onResume and released in onPause,
        // and since the lock is reference-counted by default, those two calls must stay paired.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        setLoadDataOnCreate(false);
    }

    /**
     * {@inheritDoc}
     *
     * 事件监听相关的初化始工作在本方法中完成。
     */
    @Override
    protected void initListeners()
    {
        //顶部朋友信息展示区域的事件监听
        FindFriendClickListener ffc = new FindFriendClickListener(ChatActivity.this);
        // One listener serves the status text, the nickname and the more button.
        liveStatusView.setOnClickListener(ffc);
        nickNameView.setOnClickListener(ffc);
        //“更多”按钮事件监听
        seeMoreButton.setOnClickListener(ffc);

        //发送按钮事件监听
        sendButton.setOnClickListener(new SendTextClickListener(ChatActivity.this));

        //返回按钮事件监听
        backToFriendsButton.setOnClickListener(new CloseChatClickListener(ChatActivity.this));

        otherFunctionButton.setOnClickListener(new ShowToolsMenuClickListener(ChatActivity.this));
        msgEdit.setOnClickListener(new EmptyClickListener(ChatActivity.this));

        // 发送图片按钮监听
        sendImgButton.setOnClickListener(new ChatActionClickListener(ChatActivity.this));

        // 语音按钮事件监听
        voiceRecordButton.setOnClickListener(new ShowDialogClickListener(ChatActivity.this));

        // 礼物按钮事件监听
        giftButton.setOnClickListener(new ChatPopupClickListener(ChatActivity.this));
    }

    public void showGiftPanel(){
        // The panel is built, shown and filled only the first time this runs. Later calls just
        // place the existing panel again at the bottom centre, using the gift button as the parent
        // view.
        if(giftPanel == null){
            giftPanel = new com.obvitia.rainbowchat.logic.chat.gift.GiftPopupWindow(false, this, friendUid);
            giftPanel.show();
            giftPanel.updateData();
        }
        giftPanel.showAtLocation(giftButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    /**
     * 音视频聊天进行中时，先弹出确认对话框再结束本界面。
     */
    @Override
    public void finish()
    {
        // During an active call, finishing is left to the dialog's yes button; otherwise the
        // screen closes at once.
        if(vvHandler != null && vvHandler.isCallActive()) {
            new MessageDialogBuilder(this)
                    .setTitle(R.string.general_prompt)
                    .setMessage(getString(R.string.real_time_chat_end_chatting))
                    .setPositiveButton(R.string.general_yes, new ConfirmClickListener(ChatActivity.this))
                    .setNegativeButton(getString(R.string.general_no), null)
                    .show();
        }
        else {
            super.finish();
        }
    }

    /**
     * 不经确认直接结束本界面。
     */
    void finishWithoutConfirm() {
        // Calls Activity.finish directly, skipping the active-call check in finish().
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Results with codes 991 and 996 are routed to sendImgHelper. Code 998 releases the gift
        // panel, but only if one was built, and all other codes are ignored.
        if(requestCode == 991 || requestCode == 996){
            sendImgHelper.handleActivityResult(requestCode, resultCode, data);
        }
        else if(requestCode == 998 && giftPanel != null){
            giftPanel.release();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // sendImgHelper writes into the same Bundle, so its state survives recreation and is read
        // back in onRestoreInstanceState.
        sendImgHelper.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        sendImgHelper.restoreState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From here until onDestroy clears it, gift events from the receiver reach
        // messageObserver.
        MyApplication.getInstance(this).getConnectionManager().getMessageReceiver().setGiftPlayObserver(messageObserver);

        if(giftPanel != null){
            giftPanel.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    protected void onDestroy() {
        faceHelper.recycleBitmaps();

        vvHandler.endCall(true);

        //销毁时释放掉语音录音窗口
        if(popup != null){
            popup.dismiss();
        }

        if(adapter != null){
            adapter.stopVoice();
        }

        // Stops the store's list from notifying this screen once the screen is gone.
        unsubscribeMessages(friendUid);

        MyApplication.getInstance(this).getConnectionManager().getMessageReceiver().setGiftPlayObserver(null);
        if (giftPanel != null) {
            giftPanel.hide();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Undoes what onResume set: the open chat uid, both call observers and the live-status
        // observer.
        MyApplication.getInstance(this).setOpenChatUid(null);

        MyApplication.getInstance(this).getConnectionManager().getMessageReceiver().setVideoCallComeObserver(null);
        MyApplication.getInstance(this).getConnectionManager().getMessageReceiver().setVoiceCallComeObserver(null);
        RosterElementEntity.setLiveStatusChangeObs(null);


        wakeLock.release();

        //暂停时隐藏语音录音窗口
        if(popup != null){
            popup.hide();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // 当前在聊天窗口
        MyApplication.getInstance(this).setOpenChatUid(friendUid);

        MyApplication.getInstance(this).getConnectionManager().getMessageReceiver().setVideoCallComeObserver(vvObserver);
        MyApplication.getInstance(this).getConnectionManager().getMessageReceiver().setVoiceCallComeObserver(vvRequestObserver);
        //聊天窗口中显示好友在线状态实时刷新监听
        RosterElementEntity.setLiveStatusChangeObs(liveStatusObserver);

        wakeLock.acquire();

        MyApplication.getInstance(this).getLaunchService().markFriendAlarmRead(friendUid);
    }

    /**
     * 本界面消息内容列表的Adapter实类。
     */
    private class ChatListAdapter extends ChatMessageAdapter {

        public ChatListAdapter(Activity activity,
                               ListView listView,
                               String friendUid) {
            super(activity, listView, friendUid, true);
        }

        @Override
        protected ArrayListObservable<ChatItem> getDataSource() {
            // Reads the field on every call, so it follows the list that showFriendInfo swaps in.
            return ChatActivity.this.messages;
        }

        @Override
        protected Bitmap getThumbBitmap() {
            // Thumbnails use the user's own avatar, while getPicBitmap below returns the peer's
            // avatar; both come from faceHelper.
            return ChatActivity.this.faceHelper.getSelfBitmap();
        }

        @Override
        protected Bitmap getPicBitmap() {
            return ChatActivity.this.faceHelper.getPeerBitmap();
        }

        @Override
        protected void onSendUpdate(int fp, String imagePath, String bodyContent) {
            // An fp of 4 sends an image and 6 sends a voice message, both to friendUid with no
            // result observer. Any other value does nothing.
            if(fp == 4) {
                com.obvitia.rainbowchat.logic.chat.render.ChatMessageHelper.sendImage((Activity) context, ChatActivity.this.friendUid, imagePath, bodyContent, null);
            }
            else if(fp == 6) {
                com.obvitia.rainbowchat.logic.chat.render.ChatMessageHelper.sendVoice((Activity) context, ChatActivity.this.friendUid, imagePath, bodyContent, null);
            }
        }

        @Override
        protected void onDataChanged() {
            // Keeps the newest message visible by selecting the last row after each data change.
            ChatActivity.this.listView.setSelection(ChatActivity.this.listView.getCount() - 1);
        }
    }
}
