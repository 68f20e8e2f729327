/*
 * Animation listener that hands control to AppStart.goNext once the animation ends; start and
 * repeat events are ignored, so this listener calls goNext only at the end.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.view.animation.Animation;

class AppStartAnimationListener implements Animation.AnimationListener
{
    final AppStart appStart;

    AppStartAnimationListener(AppStart af)
    {
        appStart = af;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        appStart.goNext();
    }
    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
    @Override
    public void onAnimationStart(Animation animation)
    {
    }

}
