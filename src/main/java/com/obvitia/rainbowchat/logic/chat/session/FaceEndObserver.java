package com.obvitia.rainbowchat.logic.chat.session;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.obvitia.rainbowchat.logic.chat.cache.ResourceCache;

import java.util.Observable;
import java.util.Observer;

// 动画播放结束后的清理工作
class FaceEndObserver implements Observer
{
	final private ResourceCache cache;
	final private ViewGroup container;
	final private String cmdIdent;
	final SceneCmdExecuteProxy owner;

	FaceEndObserver(SceneCmdExecuteProxy owner , ResourceCache cache, String cmdIdent, ViewGroup container)
	{
		this.owner = owner;
		this.cache = cache;
		this.cmdIdent = cmdIdent;
		this.container = container;
	}

	@Override
	public void update(Observable observable, Object data)
	{
		Log.d(SceneCmdExecuteProxy.class.getSimpleName(), "表情(" + this.cache.getUserId() + "-" + this.cmdIdent + ")：播放结束了.");
		// data must be the view the animation ran in. The container hides only when the last
		// stacked face is removed.
		this.container.removeView((View)data);
		if (this.container.getChildCount() <= 0)
		{
			this.container.setVisibility(View.GONE);
		}
	}
}
