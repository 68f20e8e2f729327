package com.obvitia.rainbowchat.logic.profile.voice;

import android.app.Activity;

import com.selsatec.android.widget.GridPanel;
import com.selsatec.android.widget.GridPanel.GridItem;
import com.selsatec.android.widget.GridPanel.GridItemAdapter;

import java.util.ArrayList;

class VoiceGridWidget extends GridPanel
{
	final PVoiceViewActivity activity;
	
	VoiceGridWidget(PVoiceViewActivity activity, Activity ctx, int gridViewLayoutId,
			int gridId, int itemLayoutId, int itemTextViewId, int itemImageViewId,
			ArrayList<GridItem> initDatas) {
		super(ctx, gridViewLayoutId, gridId, itemLayoutId, itemTextViewId, itemImageViewId, initDatas);
		this.activity = activity;
	}

	/**
	 * GridPanel obtains its adapter here. Always returning a VoiceGridAdapter is what lets
	 * onDestroy cast it. The inner class needs the activity instance. GridPanel's constructor calls
	 * this before the activity field is set, so the instance is the context it passes (the activity).
	 */
	@Override
	protected GridItemAdapter createAdapter(Activity context,
			int gridItemLayoutId, int textViewId, int imageViewId, ArrayList<GridPanel.GridItem> items) {
		GridItemAdapter gridAdapter = ((PVoiceViewActivity)context).new VoiceGridAdapter(context
				, gridItemLayoutId, textViewId, imageViewId);
		gridAdapter.setItems(items);
		
		return gridAdapter;
	}
}
