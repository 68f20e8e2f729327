/*
 * Loads an avatar exactly as AvatarLoader does, then sets toggleState on the more screen once the
 * loaded bitmap has been handled.
 */
package com.obvitia.rainbowchat.logic.more;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obvitia.rainbowchat.logic.more.avatar.AvatarLoader;

class MoreAvatarLoadTask extends AvatarLoader {

	final MoreActivity activity;
	/**
	 * mA is the screen whose flag is set. activity is the context passed to AvatarLoader, along
	 * with the uid, target view, reload flag and pixel size.
	 */
	MoreAvatarLoadTask(MoreActivity mA, Activity activity , 
			String userUID, ImageView imageView, 
			boolean ignoreForceReload , int imageWidth, int imageHeight){
		super(activity, userUID, imageView, ignoreForceReload, imageWidth, imageHeight);
		this.activity =mA;
	}
	
	/**
	 * 头像图片加载完成后回调，照常显示头像并置位界面的状态标志。
	 * @param useBitmap  bitmap头像
	 */
	@Override
	protected void onAvatarLoaded(Bitmap useBitmap){
		// The base handling runs first, so the flag is set only after it.
		super.onAvatarLoaded(useBitmap);
		activity.toggleState = true;
	}
}
