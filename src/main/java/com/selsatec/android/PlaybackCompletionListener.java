/*
 * On playback completion, notifies the config's completion observer, turns the speakerphone back
 * off if the config enabled it, then notifies the separately supplied observer. Both observers
 * receive null arguments.
 */
package com.selsatec.android;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Observer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayerConfig holder;
    private final Context context;
    private final Observer observer;

    PlaybackCompletionListener(PlayerConfig holder, Context context, Observer ob) {
        this.holder = holder;
        this.context = context;
        this.observer = ob;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (holder.completionObserver != null) holder.completionObserver.update(null, null);
        if (holder.speakerphoneEnabled) {
            // The saved volume from the config is passed along, and the helper only logs it.
            SpeakerphoneHelper.disableSpeakerphone(context, holder.currVolume);
        }
        if (observer != null) observer.update(null, null);
    }
}
