/*
 * Main screen after login: starts outgoing audio or video calls to an account typed by the user,
 * logs out, and turns incoming peer events into RequestActivity screens. Incoming events arrive
 * through onReceiveEvent, are packed into a Message and passed to the handler, which picks the
 * RequestActivity type from the event code. Outgoing calls go through startAVChat, which checks
 * the input, device support and network before launching VideoChatActivity. The isBack flag drops
 * incoming events while the screen is paused, and the listener registered in onCreate is removed
 * in onDestroy.
 */
package com.vc.demo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vc.activity.BaseActivity;
import com.vc.iface.IReceiveEventListener;
import com.vc.util.DeviceUtil;
import com.vc.util.NetworkUtil;

public class ChatActivity extends BaseActivity implements OnClickListener, IReceiveEventListener
{
    private static String TAG = "ChatActivity";
    private EditText toAccountInput;
    private TextView requestVideoChatBtn; // 创建视频通话
    private TextView requestAudioChatBtn; // 创建音频通话
    private TextView logOutBtn; // 注销帐号
    Context context;
    boolean isBack = false;

    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, the main thread; handleMessage therefore runs on the UI thread and may start
     * activities.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            Bundle data = msg.getData();
            // Falls back to 0 if the key is missing; the detail bytes packed by onReceiveEvent are
            // not read here.
            long fromAccount = data.getLong("fromAccount", 0);
            switch (msg.what)
            {
                case 1: // 视频通话请求
                    Intent requestVideoActivity = new Intent(context, RequestActivity.class);
                    requestVideoActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    requestVideoActivity.putExtra("fromAccount", fromAccount);
                    // Incoming video maps to type 2 and incoming audio to type 1, the same values
                    // the call buttons pass to startAVChat.
                    requestVideoActivity.putExtra("type", 2);
                    startActivity(requestVideoActivity);
                    break;
                case 2: // 音频通话请求
                    Intent requestAudioActivity = new Intent(context, RequestActivity.class);
                    requestAudioActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    requestAudioActivity.putExtra("fromAccount", fromAccount);
                    requestAudioActivity.putExtra("type", 1);
                    startActivity(requestAudioActivity);
                    break;
                case 3: // 文件发送请求
                    Intent requestFileActivity = new Intent(context, RequestActivity.class);
                    requestFileActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    requestFileActivity.putExtra("fromAccount", fromAccount);
                    requestFileActivity.putExtra("type", 3);
                    startActivity(requestFileActivity);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by both call buttons; type is forwarded unchanged as the type extra, so audio and
     * video both open VideoChatActivity and differ only in that value.
     */
    private void startAVChat(int type)
    {
        String toAccount = toAccountInput.getText().toString();
        if (toAccount != null && !"".equals(toAccount))
        {
            int isVideoSupport = DeviceUtil.getDeviceVideoSupport();
            // Only 0 lets the call proceed; 2, 1 and every other value each end in their own toast
            // with no call started.
            if (isVideoSupport == 0)
            {
                if (NetworkUtil.isNetSupport(this))
                {
                    Intent videoChatActivity = new Intent(this, VideoChatActivity.class);
                    videoChatActivity.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    videoChatActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The account goes out twice, as a parsed long for toAccount and as the raw
                    // text for name; receive=false marks this side as the caller.
                    videoChatActivity.putExtra("toAccount", Long.parseLong(toAccount));
                    videoChatActivity.putExtra("name", toAccount);
                    videoChatActivity.putExtra("receive", false);
                    videoChatActivity.putExtra("type", type);
                    startActivity(videoChatActivity);
                }
                else
                {
                    Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
                }
            }
            else if (isVideoSupport == 2)
            {
                Toast.makeText(this, "SDK版本不支持", Toast.LENGTH_SHORT).show();
            }
            else if (isVideoSupport == 1)
            {
                Toast.makeText(this, "您的设备不支持视频通话", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(this, "您的手机不支持视频通话", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(this, "帐号输入不能为空", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View source)
    {
        // The network check wraps every button, so logging out also needs a network.
        if (NetworkUtil.isNetSupport(this))
        {
            int viewId = source.getId();
            if (viewId == R.id.requestVideoChat)
            {
                startAVChat(2);
            }
            else if (viewId == R.id.requestAudioChat)
            {
                startAVChat(1);
            }
            else if (viewId == R.id.logOut)
            {
                p2pController.userLogOut(AccountManager.myAccount);
                // Cleared after userLogOut, so AccountManager holds 0 until the next successful
                // login.
                AccountManager.myAccount = 0;
                ChatActivity.this.finish();
            }
        }
        else
        {
            Toast.makeText(this, "网络不可用", Toast.LENGTH_LONG).show();
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.chat);
        // Kept for building intents inside the handler, where this refers to the Handler rather
        // than the activity.
        context = this.getBaseContext();
        toAccountInput = (EditText) this.findViewById(R.id.toAccount);
        Log.d(TAG,"myAccount=" + AccountManager.myAccount);
        // Paired with the unregister in onDestroy, so incoming events stop once the screen is
        // gone.
        p2pController.registryRequestEventListener(this);
        requestVideoChatBtn = (TextView) this.findViewById(R.id.requestVideoChat);
        requestVideoChatBtn.setOnClickListener(this);
        requestAudioChatBtn = (TextView) this.findViewById(R.id.requestAudioChat);
        requestAudioChatBtn.setOnClickListener(this);
        logOutBtn = (TextView) this.findViewById(R.id.logOut);
        logOutBtn.setOnClickListener(this);
    }

    protected void onDestroy()
    {
        p2pController.unRegistryRequestEventListener(this);
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        isBack = true;
        super.onPause();
    }

    @Override
    public void onReceiveEvent(int eventCode, long fromAccount, byte[] detail)
    {
        // Events are dropped, not queued, while paused: one that arrives in the background is lost
        // rather than shown on return.
        if (!isBack)
        {
            Message msg = new Message();
            msg.what = eventCode;
            Bundle data = new Bundle();
            data.putLong("fromAccount", fromAccount);
            data.putByteArray("detail", detail);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onResume()
    {
        isBack = false;
        super.onResume();
    }

}
