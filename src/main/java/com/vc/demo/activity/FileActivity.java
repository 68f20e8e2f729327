/*
 * Runs one file transfer with a peer, as sender or receiver depending on the receive extra. In
 * onCreate the receiver calls receiveAction, the sender loads the whole file into fileData and
 * calls requestAction, and a non-zero result closes the screen. After that the handler drives
 * everything; it is fed by onReceiveEvent and is also handed to the controller through
 * setFileHandler. Event 9 starts sending, 100 reports send progress, and 102 delivers received
 * packets that onRecvFileSucc copies into fileData until the last one triggers a save. Cancel,
 * close and the peer-side end events all finish the screen.
 */
package com.vc.demo.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.vc.activity.BaseActivity;
import com.vc.iface.IReceiveEventListener;
import com.vc.util.FileUtil;
import com.vc.util.NetworkUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class FileActivity extends BaseActivity implements OnClickListener, IReceiveEventListener
{
    boolean mReceive; // 文件接收方
    
    long toAccount;// 对端帐号
    String fileName;
    private static final String TAG = "FileActivity";
    
    boolean isBack = false;
    
    Context context;
    byte[] fileData; // 文件内容
    String filePath; // 待发送的文件路径
    /**
     * Byte position in fileData for the next received packet; recomputed from the packet index
     * rather than accumulated.
     */
    private int offset; // 接收的文件内容的当前定位
    
    /**
     * -1 until initFileParams sets it to 0; onRecvFileSucc adopts the first packet's type only
     * while it is still 0.
     */
    private int type = -1;
    
    /**
     * Set by the first received packet, so the receive buffer is allocated only once per transfer.
     */
    private boolean isRecvParamInit; // 接收参数是否已经进行了初始化
    
    TextView cancel = null;
    TextView close = null;
    TextView chatNotice = null;
    
    private void initFileParams()
    {
        filePath = null;
        fileName = null;
        fileData = null;
        type = 0;
        offset = 0;
        isRecvParamInit = false;
    }
    
    private void initView()
    {
        cancel = (TextView) super.findViewById(R.id.cancel);
        close = (TextView) super.findViewById(R.id.close);
        chatNotice = (TextView) super.findViewById(R.id.chatNotice);
        cancel.setOnClickListener(this);
        close.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View source)
    {
        int viewId = source.getId();
        // Only one of these buttons is visible, because onCreate leaves cancel for the sender and
        // close for the receiver; the 3 passed is the same value this screen uses in its request
        // and receive calls.
        if (viewId == R.id.cancel)
        {
            p2pController.cancelAction(AccountManager.myAccount, toAccount, 3);
            finish();
        }
        else if (viewId == R.id.close)
        {
            p2pController.closeAction(AccountManager.myAccount, toAccount, 3);
            finish();
        }
    }
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.context = this.getBaseContext();
        initFileParams();
        // A missing extra defaults to receiver mode, so a sender must pass receive=false
        // explicitly.
        mReceive = super.getIntent().getBooleanExtra("receive", true);
        toAccount = super.getIntent().getLongExtra("toAccount", 0);
        fileName = super.getIntent().getStringExtra("fileName");
        filePath = super.getIntent().getStringExtra("filePath");
        Log.d(TAG, "toAccount=" + toAccount+",mReceive=" + mReceive+",fileName=" +fileName);
        setContentView(R.layout.file_chat);
        p2pController.registryRequestEventListener(this);
        p2pController.setFileHandler(handler);
        initView();
        int errorCode;
        if (mReceive)
        {
            cancel.setVisibility(View.GONE);
            errorCode = p2pController.receiveAction(AccountManager.myAccount, toAccount, NetworkUtil.getApn(this),
                    3, 0);
        }
        else
        {
            close.setVisibility(View.GONE);
            // Name and path must both be non-empty; otherwise the screen closes before any request
            // is sent.
            if (fileName == null || "".equals(fileName) || filePath == null || "".equals(filePath))
            {
                Toast.makeText(this, "文件不正确", Toast.LENGTH_LONG).show();
                this.finish();
                return;
            }
            // The whole file is read into memory now and sent only later, when the peer accepts
            // (event 9 in the handler).
            fileData = FileUtil.read(filePath);
            chatNotice.setText("文件发送请求中...");
            errorCode = p2pController.requestAction(AccountManager.myAccount, toAccount,
                    NetworkUtil.getApn(this), 3);
        }
        if (errorCode != 0)
        {
            Toast.makeText(this, "request or receive fail,errorCode=" + errorCode, Toast.LENGTH_LONG).show();
            Log.e(TAG,"file action fail");
            this.finish();
        }
        else
        {
            Log.d(TAG, "FileActivity.onCreate...");
        }
    }
    
    protected void onDestroy()
    {
        Log.d(TAG, "FileActivity.onDestroy begin");
        // Undoes the two registrations made in onCreate, file handler first and then the event
        // listener.
        p2pController.setFileHandler(null);
        p2pController.unRegistryRequestEventListener(this);
        super.onDestroy();
        Log.d(TAG, "FileActivity.onDestroy end");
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
        // Drops every event while paused, so the messages 100 and 102 that the handler accepts in
        // that state can only come through the handler given to setFileHandler.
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
    
    /**
     * Assembles an incoming file from numbered packets. For example, with len 2500 and packets of
     * 1024, 1024 and 452 bytes: curr_packet 0 copies at 0 and sets offset to 1024, 1 copies at
     * 1024 and sets 2048, and 2 copies at 2048; since 2+1 equals count_packet 3, it then saves the
     * buffer and closes the screen.
     */
    public void onRecvFileSucc(Bundle data)
    {
        if (data != null)
        {
            long fromAccount = data.getLong("fromAccount");
            int curType = data.getInt("type");
            byte[] fileNameBytes = data.getByteArray("fileNameByte");
            int len = data.getInt("len", 0);
            byte[] packet_data = data.getByteArray("packet_data");
            int curr_packet = data.getInt("curr_packet");
            int count_packet = data.getInt("count_packet");
            Log.d(TAG, "onRecvFile|fromAccount=" +fromAccount+",type=" + curType+",len=" + len+",curr_packet=" +curr_packet+",count_packet=" + count_packet);
            if (!isRecvParamInit)
            {
                offset = 0;
                if (type == 0)
                {
                    type = curType;
                }
                // The buffer size comes from the first packet's len; later packets only fill it
                // in.
                fileData = new byte[len];
                isRecvParamInit = true;
                Log.d(TAG, "onRecvFile|fileName=" + (fileNameBytes != null ? fileName : "is null"));
            }
            if (fileData != null && packet_data != null)
            {
                System.arraycopy(packet_data, 0, fileData, offset, packet_data.length);
                Log.w(TAG, "onRecvFile|fileData index first=" + fileData[0] + " index last=" +fileData[fileData.length-1] + ",offset=" +offset + ",packet_data.length=" + packet_data.length);
                // Derived from the index, so each packet before the last must carry exactly 1024
                // bytes for the data to line up.
                offset = (curr_packet + 1) * 1024;
            }
            if (curr_packet + 1 == count_packet) // 文件接收完成
            {
                try
                {
                    if (fileNameBytes != null)
                    {
                        // The sender's name is decoded as UTF-8 and cut to its last path segment
                        // before it is used as the saved file name.
                        fileName = baseName(new String(fileNameBytes, "UTF-8"));
                    }
                    else
                    {
                        fileName = "vc_proj_file.tmp";
                    }
                }
                catch (UnsupportedEncodingException localUnsupportedEncodingException)
                {
                    fileName = "vc_proj_file.tmp";
                }
                FileUtil saveFile = new FileUtil();
                InputStream is = new ByteArrayInputStream(fileData);
                // The assembled bytes are streamed to FileUtil with "vc_project" and the chosen
                // name, and the returned file's path is shown in the toast.
                File saveFile2 = saveFile.write2SDFromInput("vc_project", fileName, is);
                Toast.makeText(context, "文件接收完成\n，文件已保存至：" + saveFile2.getAbsolutePath(),
                        Toast.LENGTH_LONG).show();
                
                this.finish();
            }
            else
            {// 更新接收进度
                chatNotice.setText("文件接收中，当前进度为：" + (curr_packet + 1) + "/" + count_packet);
            }
        }
    }
    
    /**
     * Reduces a name to its last path segment, e.g. "docs/report.pdf" becomes "report.pdf"; an
     * empty result, "." or ".." falls back to the default name.
     */
    private static String baseName(String name)
    {
        String base = new File(name).getName();
        if (base.length() == 0 || ".".equals(base) || "..".equals(base))
        {
            return "vc_proj_file.tmp";
        }
        return base;
    }
    
    @Override
    protected void onResume()
    {
        isBack = false;
        super.onResume();
    }
    
    public void onSendFileSucc(Bundle data)
    {
        if (data != null)
        {
            int curr_packet = data.getInt("curr_packet");
            int count_packet = data.getInt("count_packet");
            Log.d(TAG, "onSendFile count_packet=" +count_packet +",curre_packet=" + curr_packet);
            // Complete only at the last index of a non-zero count: with count_packet 5,
            // curr_packet 4 finishes, while curr_packet 2 shows progress 3/5.
            if (count_packet != 0 && curr_packet == count_packet - 1)
            {
                chatNotice.setText("文件发送完成");
                Toast.makeText(this, "文件发送完成", Toast.LENGTH_LONG).show();
                this.finish();
            }
            else
            {
                chatNotice.setText("文件发送中，当前进度为：" + (curr_packet + 1) + "/" + count_packet);
            }
        }
        
    }
    
    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            // While paused, only the progress messages 100 and 102 are handled, so a transfer can
            // continue and finish in the background; all other events are dropped.
            if (!isBack || msg.what == 100 || msg.what == 102)
            {
                Bundle data = msg.getData();
                long fromAccount = data.getLong("fromAccount", 0);
                switch (msg.what)
                {
                    case 21: // 窗口关闭
                        Toast.makeText(FileActivity.this, "对方关闭了文件接收...", Toast.LENGTH_LONG).show();
                        FileActivity.this.finish();
                        // 继续提示断开连接
                    case -2: // 断开连接
                        Toast.makeText(FileActivity.this, "与对方已断开连接...", Toast.LENGTH_LONG).show();
                        FileActivity.this.finish();
                        return;
                    case 12: // 接收拒绝
                        Toast.makeText(FileActivity.this, fromAccount + "拒绝了文件接收...", Toast.LENGTH_LONG).show();
                        FileActivity.this.finish();
                        return;
                    case 6: // 窗口取消
                        Toast.makeText(FileActivity.this, "对方取消了文件接收...", Toast.LENGTH_LONG).show();
                        FileActivity.this.finish();
                        return;
                    case 9: // 对方接受了文件发送请求
                        // With no data loaded nothing is sent, and the notice reports the failure
                        // instead.
                        if (fileData != null && fileData.length > 0)
                        {
                            p2pController.sendFileToFriend(AccountManager.myAccount, toAccount, 1, fileName, fileData);
                        }
                        if (fileData != null && fileData.length > 0)
                        {
                            chatNotice.setText("对方接受了请求，文件发送中...");
                            cancel.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            chatNotice.setText("文件内容为空，发送失败...");
                        }
                        return;
                    case 100: // 发送文件数据处理
                        onSendFileSucc(msg.getData());
                        return;
                    case 102: // 接收文件数据处理
                        onRecvFileSucc(msg.getData());
                        return;
                    default:
                        return;
                }
            }
        }
    };
}
