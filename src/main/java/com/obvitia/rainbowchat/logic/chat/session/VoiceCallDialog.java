/*
 * Extends the real-time voice request dialog so its lifecycle callbacks drive the owning
 * VoiceRequestObserver's call-state view and container. Each override runs the base behaviour
 * first, then updates those shared views.
 */
package com.obvitia.rainbowchat.logic.chat.session;

import android.app.Activity;
import android.view.View;

import com.obvitia.rainbowchat.logic.chat.videocall.video_p2p.RealTimeVoiceRequestDialog;

/**
 * 实时语音通话请求对话框，随通话状态更新请求观察者里的状态视图。
 */
class VoiceCallDialog extends RealTimeVoiceRequestDialog
{
    private final String targetUid;
    final ChatEventObservers.VoiceRequestObserver outer;

    VoiceCallDialog(ChatEventObservers.VoiceRequestObserver o, Activity activity, String uid, String targetUid)
    {
        super(activity, uid);
        outer = o;
        this.targetUid = targetUid;
    }


    @Override
    protected void onClosed()
    {
        super.onClosed();
        // After a close, hides the call-state hint for the target uid.
        outer.callState.showHint(false, targetUid, -1);
    }

    @Override
    protected void onAccepted()
    {
        super.onAccepted();

        // The container shown here is hidden again in onDismissed, which also turns the video view
        // off.
        outer.container.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDismissed()
    {
        super.onDismissed();

        // Both views come from the observer, so it must have been built with a non-null callState
        // and container.
        outer.callState.endCall(false);
        outer.container.setVisibility(View.GONE);
    }
}
