/*
 * Registered with the ProhibitMonitor singleton in initListeners; the notification data must be
 * the int[] state that showProhibitState reads, or the cast throws ClassCastException.
 */
package com.obvitia.rainbowchat.logic.bbschat;

import java.util.Observable;
import java.util.Observer;

/** 把ProhibitMonitor的禁言/倒计时/解禁通知显示到世界频道界面上. */
class ProhibitHintObserver implements Observer
{
	final BBSChatActivity activity;

	ProhibitHintObserver(BBSChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object data)
	{
		activity.showProhibitState((int[]) data);
	}
}
