/*
 * Lazily created single entry point to the P2P call library. The first getInstance() builds the
 * manager. The constructor starts the P2PController network with the stored context, registers the
 * app's message receiver for request events and creates a LoginListener that registers itself for
 * login results. Static helpers open VideoActivityNew for incoming or outgoing calls, and
 * loginAccount() logs a numeric account into the P2P service.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obvitia.rainbowchat.MyApplication;
import com.vc.core.P2PController;
import com.vc.core.VcController;
import com.vc.demo.activity.AccountManager;
import com.vc.iface.ILoginEventListener;
import com.vc.util.DeviceUtil;
import com.vc.util.NetworkUtil;

/**
 * P2P语音聊天调用入口。
 *
 */
public class P2PManager {

    private static final String TAG = "[V$V$P2P]" + P2PManager.class.getSimpleName();

    /**
     * Overwritten on every getInstance() call. initController() and doLogin() read it, so they use
     * the most recently passed context.
     */
    private static Context appContext = null;
    private static P2PManager instance = null;

    LoginListener loginListener = null;

    private P2PManager() {
        initController();
    }

    /**
     * The context is replaced even when the instance already exists. Only the first call triggers
     * initController(), using that first context.
     */
    public static P2PManager getInstance(Context context) {
        appContext = context;

        if (instance == null) {
            instance = new P2PManager();
        }
        return instance;
    }

    /**
     * 打开收到P2P语音请求处理界面。
     *
     * @param context
     * @param type
     * @param toAccoutn
     * @param name
     */
    public static void openIncomingCall(Activity context, int type,
                                        long toAccoutn, String name) {
        // Incoming calls set receive=true and, unlike outgoing calls, do not add
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(context, VideoActivityNew.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("toAccount", toAccoutn);
        intent.putExtra("name", name);
        intent.putExtra("receive", true);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 发起P2P语音聊天时调用。此方法将打开一个语音通话界面。
     *
     * @param context  上下文对象
     * @param type
     * @param toAccoutn
     * @param name
     */
    public static void startOutgoingCall(Activity context, int type,
                                         long toAccoutn, String name) {
        // Only 0 opens the call screen. 1, 2 and any other value just log a warning, and the
        // caller gets no result in any case.
        int opencamera = DeviceUtil.getDeviceVideoSupport();
        if (opencamera == 0) {
            // Without a usable network the call screen is not opened and only a warning is logged.
            if (NetworkUtil.isNetSupport(context)) {
                Intent intent = new Intent(context, VideoActivityNew.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("toAccount", toAccoutn);
                intent.putExtra("name", name);
                intent.putExtra("receive", false);
                intent.putExtra("type", type);
                context.startActivity(intent);
            } else
                Log.w(TAG, "[V$V]网络错误");
        } else if (opencamera == 2)
            Log.w(TAG, "[V$V]SDK版本不支持");
        else if (opencamera == 1)
            Log.w(TAG, "[V$V]您的设备不支持视频通话");
        else
            Log.w(TAG, "[V$V]您的手机不支持视频通话");

    }

    /**
     * Public, and called again on every explicit call. Each call re-inits the network and
     * registers the receiver once more, but the null check keeps a single LoginListener.
     */
    public void initController() {

        P2PController.getInstance().initNet(appContext);
        P2PController.getInstance().registryRequestEventListener(
                MyApplication.getInstance(appContext).getConnectionManager().getMessageReceiver());

        if (this.loginListener == null) {
            this.loginListener = new LoginListener();
        }
    }

    /**
     * The boolean result of doLogin() is discarded here; failures show only in the log.
     */
    public void loginAccount(String acount) {
        this.loginListener.doLogin(acount);
    }

    /**
     * Both getters return the library singletons, not state held by this manager.
     */
    public P2PController getP2PController() {
        return P2PController.getInstance();
    }

    public VcController getVcController() {
        return VcController.getInstance();
    }


    /**
     * Creating this listener registers it as the controller's login listener, so login results
     * arrive here.
     */
    private class LoginListener implements ILoginEventListener {

        public LoginListener() {
            P2PController.getInstance().setLoginEventListener(this);
        }

        /**
         * Returns true only when the network is up, the account is non-null and userLogin returns
         * 0. A non-numeric account such as "abc" makes Long.parseLong throw NumberFormatException,
         * while "10086" becomes 10086L.
         */
        public boolean doLogin(String acount) {
            boolean ret = false;
            // 必须是在网络可用时才能进行登陆操作.
            if (NetworkUtil.isNetSupport(appContext)) {
                if (acount == null) {
                    Log.w(TAG, "帐号输入不能为空, acount==null!");
                } else {
                    long account = Long.parseLong(acount);
                    String GUIDStr = "key";

                    if (P2PController.getInstance().userLogin(account, GUIDStr) != 0) {
                        Log.w(TAG, "登陆信息发送失败!");
                    } else {
                        ret = true;
                    }
                }
            } else {
                Log.w(TAG, "网络不可用, 本次登陆失败!");
            }

            return ret;
        }

        @Override
        public void onLoginSucc(long account, byte[] data) {
            Log.i(TAG, "【VV1】上报服务器成功.");
            // Login success stores the account number globally in AccountManager.myAccount; the
            // data bytes are not used.
            AccountManager.myAccount = account;
        }

        @Override
        public void onLoginFail(long errorCode, byte[] error) {
            // Login failure is only logged; nothing is retried.
            Log.e(TAG, "【VV1】上报服务器失败!");
        }
    }

}
