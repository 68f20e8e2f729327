/*
 * Shows an incoming audio, video or file-transfer request and lets the user accept or reject it.
 * onCreate reads the caller's account and request type from the intent extras, registers this
 * activity for request events and builds the prompt text. Accepting opens VideoChatActivity or
 * FileActivity for that caller and closes the prompt. Rejecting reports back through
 * p2pController.receiveAction. Events from onReceiveEvent go through the handler while the
 * activity is in the foreground, and the listener stays registered until onDestroy.
 */
package com.vc.demo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vc.activity.BaseActivity;
import com.vc.iface.IReceiveEventListener;
import com.vc.util.NetworkUtil;

public class RequestActivity extends BaseActivity implements View.OnClickListener, IReceiveEventListener {
    public static String TAG = "VideoChatRequestActivity";
    private TextView acceptChat;
    private TextView chatNotice;
    Context context;
    private TextView rejectChat;
    /**
     * Both stay 0 unless the launching intent carries extras; chatType 1 is audio, 2 video and 3
     * file transfer.
     */
    long fromAccount = 0;
    int chatType = 0;
    /**
     * True between onPause and onResume; events that arrive then are dropped, not queued.
     */
    boolean isBack = false;
    // The caller withdrew a video (4), audio (5) or file (6) request: notify and close.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This local shadows the field: the account comes from the bundle that onReceiveEvent
            // builds.
            long fromAccount = msg.getData().getLong("fromAccount", 0L);
            switch (msg.what) {
                case 4:
                    Toast.makeText(RequestActivity.this.context, String.valueOf(fromAccount) + "取消了视频请求", 1).show();
                    RequestActivity.this.finish();
                    return;
                case 5:
                    Toast.makeText(RequestActivity.this.context, String.valueOf(fromAccount) + "取消了语音请求", 1).show();
                    RequestActivity.this.finish();
                    return;
                case 6:
                    Toast.makeText(RequestActivity.this.context, String.valueOf(fromAccount) + "取消了文件发送", 1).show();
                    RequestActivity.this.finish();
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * The "receive" extra set to true tells the chat screen that this side is answering; finish()
     * removes the prompt so Back does not return to it.
     */
    private void acceptRequest(int chatType) {
        Intent intent = new Intent(this, VideoChatActivity.class);
        intent.addFlags(262144);
        intent.putExtra("toAccount", this.fromAccount);
        intent.putExtra("name", "测试号");
        intent.putExtra("receive", true);
        intent.putExtra("type", chatType);
        startActivity(intent);
        finish();
    }

    private void acceptFileRequest() {
        Intent intent = new Intent(this, FileActivity.class);
        intent.addFlags(262144);
        intent.putExtra("toAccount", this.fromAccount);
        intent.putExtra("receive", true);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the rejection for the current type with both accounts and the current APN, then closes
     * without opening any chat screen.
     */
    private void rejectRequest(int chatType) {
        p2pController.receiveAction(AccountManager.myAccount, this.fromAccount, NetworkUtil.getApn(this), chatType, 1);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.acceptChat) {
            // For type 0 or any unknown value, accept does nothing; only reject answers such a
            // request.
            if (this.chatType == 3) {
                acceptFileRequest();
            } else if (this.chatType == 2) {
                acceptRequest(2);
            } else if (this.chatType == 1) {
                acceptRequest(1);
            }
        } else if (id == R.id.rejectChat) {
            rejectRequest(this.chatType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.request_notify);
        p2pController.registryRequestEventListener(this);
        this.context = getBaseContext();
        this.chatNotice = (TextView) findViewById(R.id.chatNotice);
        this.acceptChat = (TextView) findViewById(R.id.acceptChat);
        this.rejectChat = (TextView) findViewById(R.id.rejectChat);
        this.acceptChat.setOnClickListener(this);
        this.rejectChat.setOnClickListener(this);
        // finish() only schedules closing, so without extras the rest of onCreate still runs and
        // shows account 0 with the unknown label.
        Bundle bundle = super.getIntent().getExtras();
        if (bundle != null) {
            this.fromAccount = bundle.getLong("fromAccount", 0L);
            this.chatType = bundle.getInt("type", 0);
        } else {
            Log.e(TAG, "request data is null");
            finish();
        }
        Log.d(TAG, "fromAccount=" + this.fromAccount + ",chatType=" + this.chatType);
        // Unrecognised types keep this default label with the raw number in brackets, so type 7
        // would show 7 inside it.
        String typeStr = new StringBuilder("未知[").append(this.chatType).append("]").toString();
        if (this.chatType == 2) {
            typeStr = "视频";
        } else if (this.chatType == 1) {
            typeStr = "语音";
        } else if (this.chatType == 3) {
            typeStr = "文件发送";
        }
        StringBuilder str = new StringBuilder("收到来自");
        this.chatNotice.setText(str.append(this.fromAccount).append("的").append(typeStr).append("请求，是否接受？").toString());
    }

    @Override
    protected void onResume() {
        this.isBack = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        this.isBack = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the controller stops calling back into a
        // destroyed activity.
        p2pController.unRegistryRequestEventListener(this);
        super.onDestroy();
    }

    @Override
    public void onReceiveEvent(int msgId, long userSetObject, byte[] detailData) {
        // The handler was created on the activity's thread, so the toast and finish() run there;
        // message ids other than 4, 5 and 6 reach it but are ignored.
        if (!this.isBack) {
            Message msg = new Message();
            msg.what = msgId;
            Bundle bundle = new Bundle();
            bundle.putLong("fromAccount", userSetObject);
            bundle.putByteArray("detail", detailData);
            msg.setData(bundle);
            this.handler.sendMessage(msg);
        }
    }
}
