/*
 * Grid item handler that passes its data to GridItemHandler and keeps the activity; onResult
 * ignores its argument.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import com.selsatec.android.widget.GridPanel.GridItemHandler;

/**
 * Grid item的点击处理（目前点击时无动作）.
 * 
 * @see PVoiceViewActivity#createGridView(android.app.Activity, java.util.ArrayList)
 */
class VoiceItemHolder extends GridItemHandler
{
	final PVoiceViewActivity activity;
	
	VoiceItemHolder(PVoiceViewActivity activity, Object data) {
		super(data);
		this.activity = activity;
	}

	@Override
	public void onResult(Object data)
	{
	}
}
