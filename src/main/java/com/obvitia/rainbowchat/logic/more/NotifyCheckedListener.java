/*
 * Persists the message-tone preference when a switch on the more screen changes, then shows an OK
 * toast that describes the new state. Both branches write the setting before telling the user.
 */
package com.obvitia.rainbowchat.logic.more;

import android.widget.CompoundButton;

import com.obvitia.rainbowchat.Prefs;
import com.selsatec.android.widget.util.WidgetUtils;

class NotifyCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final MoreActivity activity;

	NotifyCheckedListener( MoreActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// isChecked maps straight to the stored flag: true turns sound and notification alerts on,
		// and false turns them off.
		if(isChecked)
		{
			// 打开消息提醒
			Prefs.setMessageTone(activity, true);
			// 提示用户
			WidgetUtils.showToast(activity, "已开启：收到各种消息时，APP会用声音和手机通知提醒您。"
					, WidgetUtils.ToastType.OK);
		}
		else
		{
			// 关闭消息提醒
			Prefs.setMessageTone(activity, false);
			// 提示用户
			WidgetUtils.showToast(activity, "已关闭：收到各种消息时，将不会有声音和手机通知提醒您。"
					, WidgetUtils.ToastType.OK);
		}
	}
}
