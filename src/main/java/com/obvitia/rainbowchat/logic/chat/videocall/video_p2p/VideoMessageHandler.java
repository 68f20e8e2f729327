/*
 * Main-thread handler that maps P2P event codes in msg.what onto VideoActivityNew. A rejection
 * finishes the activity, an acceptance starts audio, and most other codes are only logged.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class VideoMessageHandler extends Handler {
    final VideoActivityNew activity;

    VideoMessageHandler(VideoActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d(VideoActivityNew.TAG, "handler.handleMessage|current thread=" + Thread.currentThread());

        // The sender's account comes from the message bundle and is 0 when "fromAccount" is
        // absent.
        long extra = msg.getData().getLong("fromAccount", 0);
        // There is no default branch, so codes not listed are ignored.
        switch (msg.what) {
            // 对方拒绝了视频请求
            case 10:
                Log.d(VideoActivityNew.TAG, extra + "拒绝了视频请求！");
                // Codes 10 and 11 both close the activity right after logging.
                activity.finish();
                break;
            case 11://对方拒绝了语音请求
                Log.d(VideoActivityNew.TAG, extra + "拒绝了语音请求！");
                activity.finish();
                break;
            case 13: //暂停视频
                Log.d(VideoActivityNew.TAG, extra + "暂停了视频！");
                break;
            case 14: //继续视频
                Log.d(VideoActivityNew.TAG, extra + "已继续视频！");
                break;
            case 15://关闭了视频
                Log.d(VideoActivityNew.TAG, extra + "关闭了视频通话！");
                break;
            // Code 7 falls through to 8, so both are handled as an accepted call.
            case 7:
            case 8://对方同意了语音呼叫
                // Both return before audioStart() when myController is null.
                if (activity.myController == null) {
                    Log.e(VideoActivityNew.TAG, "》》》！！非常奇怪，myController为何为Null？问题11复现了！");
                    // A return here skips audioStart() and the flag changes, leaving the activity
                    // open without audio.
                    return;
                }
                // Audio starts before the mute flags are cleared, the same order as in
                // P2PMessageHandler.
                activity.audioStart();

                // 同意以后，进入通话状态
                activity.myController.mMicphone = false;
                activity.myController.mSound = false;
                break;
            // Unlike P2PMessageHandler, code 18 here only logs and does not end anything.
            case 18:  //关闭音频通话
                Log.d(VideoActivityNew.TAG, extra + "关闭了语音通话！");
                break;

            case 29://切换到语音通话
                Log.d(VideoActivityNew.TAG, extra + "已切换到语音通话！");
                break;
            case 30: //切换到视频通话
                Log.d(VideoActivityNew.TAG, extra + "已切换到视频通话！");
                break;
            // Code -2 only logs; the activity is not finished.
            case -2://与对方的连接建立失败！
                Log.d(VideoActivityNew.TAG, "与对方连接建立失败，通话结束...");
                break;
        }
    }
}
