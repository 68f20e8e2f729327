/*
 * Loads the current user's and a peer's avatars asynchronously for a chat screen. loadAvatars
 * starts up to two AvatarLoadTask requests; each writes its result into selfBitmap or peerBitmap
 * and then calls onAvatarLoaded or onPeerBitmapLoaded, which subclasses override to react. The
 * getters return null until the matching load completes.
 */
package com.obvitia.rainbowchat.logic.chat.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;

/**
 * 异步加载头像的工具类
 *
 */
public class AvatarLoader {
    /**
     * Must be an Activity, since loadAvatar casts it before starting a task.
     */
    private Context context = null;

    protected Bitmap selfBitmap = null;
    protected Bitmap peerBitmap = null;

    /**
     * The peer's uid; when null, loadAvatars skips the peer avatar.
     */
    protected String userId = null;

    public AvatarLoader(Context context, String peerUid) {
        this.context = context;
        this.userId = peerUid;
    }

    /**
     * 回收bitmap
     */
    public void recycleBitmaps()
    {
        // Recycling is skipped for null or already recycled bitmaps, so calling this twice is
        // harmless.
        if(selfBitmap != null && !selfBitmap.isRecycled())
            selfBitmap.recycle();

        if(peerBitmap != null && !peerBitmap.isRecycled())
            peerBitmap.recycle();
    }

    /**
     * 自己头像加载成功后此方法会被调用，
     * 需要重写此方法
     *
     * @param bitmap 头像图片
     */
    protected void onAvatarLoaded(Bitmap bitmap)
    {

    }

   /**
     * 加载头像
     * @param isMe 是否是自己的头像
     * @param isOnlyReadCache 是否只从本地读取头像
     */
    private void loadAvatar(boolean isMe, String uid, boolean isOnlyReadCache) {
        // No ImageView is passed, so the bitmap comes back only through the callbacks; both sides
        // are requested at 139 by 139.
        new AvatarLoadTask(this, (Activity)context, uid , null , isOnlyReadCache,
                139, 139,
                isMe)
                .load();
    }

    /**
     * 加载自己及对方的头像.
     *  @param isOnlyReadCache 是否只从本地读取头像
     */
    public void loadAvatars(boolean isOnlyReadCache) {
        //取得本地已保存的自己账号信息，用它的头像作为自己发出的消息的头像
        RosterElementEntity myUid = MyApplication.getInstance(context).getCurrentUser();
        if(myUid != null)
            loadAvatar(true, myUid.getUser_uid(), isOnlyReadCache);

        //取得对方的头像
        if(userId != null)
            loadAvatar(false, userId, isOnlyReadCache);
    }

    /**
     * 取得已加载的自己的头像（可能尚未加载结束、注意空引用判断）。
     *
     * @see #loadAvatars(boolean) 加载自己及好友的头像
     */
    public Bitmap getSelfBitmap() {
        return selfBitmap;
    }

    /**
     * 对方头像加载成功后此方法会被调用，
     * 需要重写此方法
     *
     * @param bitmap 头像图片
     */
    protected void onPeerBitmapLoaded(Bitmap bitmap)
    {

    }

    /**
     * 取得已加载的对方的头像（可能尚未加载结束、注意空引用判断）。
     *
     * @see #loadAvatars(boolean) 加载自己及好友的头像
     */
    public Bitmap getPeerBitmap() {
        return peerBitmap;
    }
}
