/*
 * Loads the current user's avatar into one bitmap slot: loadAvatar starts a PictureLoadTask, which
 * stores the result in bitmap and calls onBitmapLoaded for subclasses to react; getBitmap returns
 * null until then.
 */
package com.obvitia.rainbowchat.logic.chat.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;

public class PictureLoader {
    /**
     * Must be an Activity, as loadPicture casts it.
     */
    private Context context = null;

    protected Bitmap bitmap = null;
    public PictureLoader(Context context) {
        this.context = context;
    }

    /**
     * 回收bitmap
     */
    public void recycleBitmap()
    {
        if(bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    /**
     * 头像加载成功后此方法会被调用，
     * 需要重写此方法
     *
     * @param bitmap 头像图片
     */
    protected void onBitmapLoaded(Bitmap bitmap) {
    }

    /**
     * 加载头像
     * @param isOnlyReadCache 是否只从本地读取头像
     */
    private void loadPicture( String uid, boolean isOnlyReadCache) {
        // No ImageView is given, so the 139 by 139 result arrives only through onBitmapLoaded.
        new PictureLoadTask(this, (Activity)context, uid , null , isOnlyReadCache,
                139, 139)
                .load();
    }

    /**
     * 加载自己的头像.
     *  @param isOnlyReadCache 是否只从本地读取头像
     */
    public void loadAvatar(boolean isOnlyReadCache) {

        //取得自身的头像
        RosterElementEntity myUid = MyApplication.getInstance(context).getCurrentUser();
        // Nothing loads when there is no current user.
        if(myUid != null)
            loadPicture(myUid.getUser_uid(), isOnlyReadCache);
    }

    /**
     * 取得已加载的头像
     *
     * @see #loadAvatar(boolean) 加载头像
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
