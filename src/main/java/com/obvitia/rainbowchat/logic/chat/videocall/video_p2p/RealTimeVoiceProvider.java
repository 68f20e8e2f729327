/*
 * Base class that sets up and tears down the audio side of a real-time call for a host activity.
 * initAudio fetches the AudioManager, initializes the VcController shared through P2PManager and
 * registers a receiver for headset plug broadcasts. startAudio then starts audio on that
 * controller, and releaseAudio undoes the setup.
 */
package com.obvitia.rainbowchat.logic.chat.videocall.video_p2p;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import com.vc.core.VcController;

/**
 * 视频通话服务功能的公用功能提供类。
 */
public class RealTimeVoiceProvider {
    private static final String TAG = RealTimeVoiceProvider.class.getSimpleName();

    //耳机插拔动作的广播接收者
    private HeadsetReceiver headsetReceiver = null;

    //音频管理服务
    protected AudioManager audioManager = null;

    //实时音视频功能需要的功能类
    protected VcController vcController;

    protected Activity activity = null;

    public RealTimeVoiceProvider(Activity activity) {
        this.activity = activity;
    }

    /**
     * Calling this twice without releaseAudio in between registers a second receiver and drops the
     * reference to the first.
     */
    protected void initAudio() {
        //初始化音频管理
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        this.vcController = P2PManager.getInstance(activity).getVcController();
        this.vcController.init(activity.getApplicationContext());

        //注册耳机插拔广播接收者，以方便随时切换出声方式
        this.headsetReceiver = new HeadsetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        this.activity.registerReceiver(this.headsetReceiver, intentFilter);
    }

    /**
     * Each step is null-guarded, so this can run after a failed or partial setup. The receiver is
     * unregistered before audioManager is cleared, because HeadsetReceiver calls audioManager and
     * would meet null on a late broadcast.
     */
    protected void releaseAudio() {
        Log.i(TAG, "RealTimeVoiceProvider.release begin...");
        //耳机插拔监听取消
        if (null != this.headsetReceiver) {
            activity.unregisterReceiver(this.headsetReceiver);
            this.headsetReceiver = null;
        }

        //音频停止与资源释放
        if (null != vcController) {
            this.vcController.uninit();
        }

        //音频恢复正常设置
        if (null != audioManager) {
            this.audioManager.setSpeakerphoneOn(true);
            this.audioManager = null;
        }

        Log.i(TAG, "RealTimeVoiceProvider.release end...");
    }

    /**
     * Returns false without starting anything when initAudio has not set vcController or when the
     * controller's initAudio fails; audio starts only after a true result.
     */
    protected boolean startAudio() {
        boolean audioStart = false;
        if (null != vcController) {
            audioStart = vcController.initAudio(activity.getApplicationContext(), 0);
            if (audioStart == true) {
                vcController.startAudio();
            }
        } else {
            Log.e(TAG, "audioStart fail,myController is null");
        }
        return audioStart;
    }

    /**
     * 实时语音耳机插拔状态监听器。
     *
     */
    private class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("android.intent.action.HEADSET_PLUG")) {
                // A state extra of 1 means a headset was plugged in, so the speakerphone is turned
                // off. Any other value, including a missing extra that defaults to 0, turns it on.
                if (intent.getIntExtra("state", 0) == 1) {
                    Log.d(TAG, "broadcasts speakerphone off");
                    audioManager.setSpeakerphoneOn(false);
                } else {
                    Log.d(TAG, "broadcasts speakerphone on");
                    audioManager.setSpeakerphoneOn(true);
                }
            }
        }
    }
}
