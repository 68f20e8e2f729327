/*
 * Runs scene commands from chat: switching a background, playing a sound, playing an animated face
 * and showing a reply as a chat message. Each public command method first calls
 * ensureResourceReady for the scene folder. When the folder exists the command runs at once from
 * SceneCacheManager. Otherwise the user is asked to download it, and a per-command observer
 * replays the command after ResourceDownloadTask unpacks the archive.
 */
package com.obvitia.rainbowchat.logic.chat.session;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowchat.logic.chat.cache.ResourceCache;
import com.obvitia.rainbowchat.logic.chat.render.NotificationHelper;
import com.obvitia.rainbowchat.logic.chat.render.ChatMessageHelper;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.widget.AnimationDTO;
import com.obvitia.rainbowchat.widget.FrameAnimator;
import com.selsatec.android.ImageUtils;
import com.selsatec.android.SoundPlayer;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.android.widget.util.WidgetUtils.ToastType;
import com.selsatec.epc.common.util.ValueUtil;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observer;

/**
 * 用于加载/执行角色资源命令的代理.
 */
public class SceneCmdExecuteProxy 
{
	//--------------------------------------------------------------------------------------------------------------------------------------------- Fields definition start

	protected Activity  activity = null;
	
	/**
	 * Names of scenes with a download task in flight. ResourceDownloadTask adds and removes
	 * entries, and ensureResourceReady reads them.
	 */
	ArrayList<String> downloadingNames = new ArrayList<String>();
	
	//--------------------------------------------------------------------------------------------------------------------------------------------- Fields definition end
	
	
	//--------------------------------------------------------------------------------------------------------------------------------------------- Methods definition start
	public SceneCmdExecuteProxy(Activity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Plays a face's frames in a new ImageView added to container, repeated to cover the face's
	 * sound if it has one. Nothing happens when the cache is null or holds no frames for cmdIdent,
	 * and then anim_end is never notified.
	 */
	final static public void playFaceAnimation(Activity activity, ResourceCache cache 
			, String cmdIdent, final ViewGroup container, Observer anim_end)
	{
		if(cache != null)
		{
			ArrayList<File> faceImagePaths = cache.getFaceFiles(cmdIdent);
			File faceAudioFile  = cache.getFaceAudio(cmdIdent); 
			
			if (faceImagePaths != null && faceImagePaths.size() > 0)
			{	
				// 获取音效时长并开始播放音效
				int  audioDuration = 0 ;
				if(faceAudioFile != null)
				{
					// The duration is read before start so that the frame loop can be sized to the
					// sound; MediaPlayer reports it in milliseconds.
					MediaPlayer player = SoundPlayer.getInstance(activity).createFilePlayer(faceAudioFile);
					audioDuration = player.getDuration();
					player.start();
				}
				
				// 显示动画
				container.setVisibility(View.VISIBLE);
				
				// 动画帧数据加载
				ArrayList<AnimationDTO> animation_frames = new ArrayList<AnimationDTO>();
				for(File path : faceImagePaths)
				{
					animation_frames.add(
							new AnimationDTO(path.getAbsolutePath())
					); 
				}
				
				// 表情播放时的图片View
				ImageView faceImageView = new ImageView(activity);
				faceImageView.setAdjustViewBounds(true);				// 保持图片宽高比例不变
				// Caps the view at 350 px per side. The caps take effect because
				// adjust-view-bounds is on.
				faceImageView.setMaxHeight(350);
				faceImageView.setMaxWidth(350);
				// Each call adds its own view, so faces that arrive close together stack in the
				// container instead of replacing one another.
				container.addView(faceImageView , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT));
				
				// 图片帧动画执行间隔计算
				final int FRAME_ANIM_INTERVAL = 150;									// 图片帧动画执行间隔：每隔150毫秒刷新一帧图 
				// new Handler() binds to the calling thread's looper, so this must run on a looper
				// thread such as the UI thread.
				FrameAnimator anim = new FrameAnimator(new Handler(), FRAME_ANIM_INTERVAL);
				anim.reset();
				
				// 表情要配合音效的时长，所以要根据音效时长和每轮动画耗时计算帧动画的重复次数
				int itr_cnt = 1;							// 默认至少播放一次动画
				// One round lasts frames × 150 ms: with 4 frames and a 2000 ms sound that is 600
				// ms, and 2000 is divided by 600 through ceilDivide to get the round count. With
				// no sound, or a zero duration, one round plays.
				if(audioDuration > 0)
					itr_cnt = ValueUtil.ceilDivide(audioDuration , faceImagePaths.size() * FRAME_ANIM_INTERVAL);
				
				Log.d(SceneCmdExecuteProxy.class.getSimpleName(), "正在开始播放表情("+cache.getUserId()+"-"+cmdIdent+")："+"音效时长="
						+audioDuration+"ms, 每帧间隔="+FRAME_ANIM_INTERVAL+",表情帧总数="+faceImagePaths.size()+",计算出动画总次数="+itr_cnt);
				
				//传入动画帧、动画播放总次数来启动动画
				anim.start(faceImageView, animation_frames, itr_cnt , anim_end);
			}
		}
	}
	
	/**
	 * When frames exist, posts the face's preview image to the chat under the sender's uid, then
	 * animates the face in container if one is given. A null scene or identifier does nothing, and
	 * an unknown scene gives a warning toast.
	 */
	final void playCachedFace(String from , String senseName , String cmdIdent , ViewGroup container)
	{
		if(senseName != null && cmdIdent != null)
		{
			// 获取场景资源缓存对象（并自动加载缓存）
			ResourceCache cache = SceneCacheManager.getInstance().getSceneCache(senseName , true);
			if(cache != null)
			{
				// 获取到该表情对应的所有缓存资源对象
				ArrayList<File> faceImagePaths = cache.getFaceFiles(cmdIdent); 
				Drawable senceDrawable = cache.getFacePreview(cmdIdent);
				
				// 在聊天界面中显示大表情（作为一条消息）
				if (faceImagePaths != null && faceImagePaths.size() > 0)
				{	
					ChatMessageHelper.sendDrawableMessage(activity, from, senceDrawable);
				}
				
				if(container != null)
					playFaceAnimation(activity, cache, cmdIdent, container, new FaceEndObserver(this, cache, cmdIdent, container));
			}
			else
			{
				// 本地缓存不存在时的处理
				WidgetUtils.showToastLong(activity, 
						MessageFormat.format(activity.getString(R.string.auto_download_scence_cache_play_unrealized)
								, senseName , cmdIdent)
						, ToastType.WARN);
			}
		}
	}
	
	/**
	 * A sound file that is null or not on disk is skipped silently, while an unknown scene gives a
	 * warning toast.
	 */
	final void playCachedVoice(String senseName , String cmdIdent)
	{
		// 获取场景资源缓存对象（并自动加载缓存）
		ResourceCache cache = SceneCacheManager.getInstance().getSceneCache(senseName , true);
		if(cache != null)
		{
			File voiceFile = cache.getSound(cmdIdent);
			if(voiceFile != null && voiceFile.exists())
			{
				SoundPlayer.getInstance(activity).playFile(voiceFile);
			}
		}
		else
		{
			WidgetUtils.showToastLong(activity, 
					MessageFormat.format(activity.getString(R.string.play_voice_in_cache_failure)
							, senseName , cmdIdent)
					, ToastType.WARN);
		}
	}
	
	// 将缓存中的背景图设置到容器上
	final void applyCachedBackground(String senseName , String cmdIdent  , boolean fromFriendOfScence , LinearLayout container , String userUid)
	{
		// A null scene or identifier is ignored. Otherwise a missing scene cache and a missing
		// background file each give their own warning toast.
		if(senseName != null && cmdIdent != null)
		{
			// 获取场景资源缓存对象（并自动加载缓存）
			ResourceCache cache = SceneCacheManager.getInstance().getSceneCache(senseName , true);
			if(cache != null)
			{
				File bgFile = cache.getBackground(cmdIdent);
				if(bgFile != null && bgFile.exists())
				{
					if(container != null)
						container.setBackgroundDrawable(ImageUtils.loadDrawable(bgFile.getAbsolutePath()));
					
					// For a friend's command, the friend's roster entry records which scene and
					// background they are using. Nothing is recorded when the uid is not in the
					// roster.
					if(fromFriendOfScence)
					{
						RosterElementEntity re = MyApplication.getInstance(activity).getChatService().findByUid(userUid);
						if(re != null)
						{
							re.getFromHimSenceseDTO().setCurrentUsingScenceName(senseName);
							re.getFromHimSenceseDTO().setCurrentUsingBackgroundOfScense(cmdIdent);
						}
					}
				}
				else
				{
					WidgetUtils.showToastLong(activity, 
							MessageFormat.format(activity.getString(R.string.change_background_in_cache_failure)
									, senseName , cmdIdent)
							, ToastType.WARN);
				}
			}
			else
			{
				// 本地缓存不存在时的处理
				WidgetUtils.showToastLong(activity, 
						MessageFormat.format(activity.getString(R.string.auto_download_scence_cache_change_unrealized)
								, senseName , cmdIdent)
						, ToastType.WARN);
			}
		}
	}
	
	/**
	 * Shows a reply command as a chat message from the sender, labelled with their nickname, or
	 * with their uid when they are not in the roster. A null or empty identifier is ignored.
	 */
	public void showSceneTip(String from , String cmdIdent)
	{
		if(cmdIdent != null && cmdIdent.length() > 0)
		{
			NotificationHelper.cancelAll(activity);
			RosterElementEntity re = MyApplication.getInstance(activity).getChatService().findByUid(from);
			ChatMessageHelper.sendMessageContent(activity, from , ChatItem.createContentItem(
					re != null ? re.getNickname() : from , cmdIdent));
		}
	}
	
	/**
	 * Plays at once when the scene folder exists; otherwise the observer plays the sound after a
	 * confirmed download finishes.
	 */
	public void playSoundCmd(String senseName, final String cmdIdent , String from)
	{
		PlaySoundCmdObserver observer = new PlaySoundCmdObserver(this, senseName, cmdIdent);
		if(ensureResourceReady(senseName, observer , from))
			playCachedVoice(senseName , cmdIdent);
	}
	
	/**
	 * from is the uid the preview is posted under, while userUid goes only to the resource check.
	 * SceneCmdObserver fills both with the sender's uid.
	 */
	public void playFaceCmd(String from, final String senseName , final String cmdIdent , final ViewGroup container , String userUid)
	{
		if(senseName != null && cmdIdent != null)
		{
			FaceCmdObserver observer = new FaceCmdObserver(this, from, senseName, cmdIdent, container);
			if(ensureResourceReady(senseName , observer , userUid))				
				playCachedFace(from , senseName , cmdIdent , container);
		}
	}
	
	public void switchBackgroundCmd(String senseName, String cmdIdent , boolean fromFriendOfScence , LinearLayout container , String userUid)
	{
		if(senseName != null && cmdIdent != null)
		{
			BackgroundCmdObserver observer = new BackgroundCmdObserver(this, senseName, cmdIdent, fromFriendOfScence, container, userUid);
			if(ensureResourceReady(senseName, observer , userUid))
				applyCachedBackground(senseName , cmdIdent , fromFriendOfScence , container , userUid);
		}
	}
	
	/**
	 * Starts an asynchronous download into tempPathDir, using the value from getFileDownloadUrl as
	 * the download URL, with unpacking into sceneRootDir.
	 */
	final void downloadResource(File tempPathDir, String sceneRootPath
			, File sceneRootDir, String roleName, Observer completionObserver, String from)
	{
		String localDownloadZipFilePath = MyApplication.getFileDownloadUrl(activity , roleName);
		ResourceDownloadTask dlDefaultRoleTask = new ResourceDownloadTask(this, activity
				, activity.getString(R.string.partner_role_downloading)
				, MessageFormat.format(activity.getString(R.string.partner_one_role_downloading)
						, roleName)
				, localDownloadZipFilePath
				, tempPathDir.getAbsolutePath()
				, -1
				, roleName
				, from
				, sceneRootDir
				, completionObserver);
		dlDefaultRoleTask.execute();
	}
	
	/**
	 * Returns true only when the scene folder named roleName already exists under the scene root,
	 * so the caller can act at once. Otherwise it returns false and either reports a download
	 * already in flight or asks the user to confirm one, whose callback later leads to
	 * completionObserver.
	 */
	public boolean ensureResourceReady(String roleName , Observer completionObserver , final String from)
	{
		boolean ret = true ;
		
		File tempPathDir = new File(ResourceCache.getTempDir());
		String sceneRootPath = ResourceCache.getSceneRoot(false) ;
		File   sceneRootDir = new File(sceneRootPath);
		// Both folders are created up front so that the download target and the unpack target
		// exist.
		if(!tempPathDir.exists())
			tempPathDir.mkdirs();
		if(!sceneRootDir.exists())
			sceneRootDir.mkdirs();
		
		// A name that resolves outside the scene root, such as ../other, is rejected with a log
		// warning and no dialog.
		if(roleName != null && !isInsideDir(sceneRootDir, new File(sceneRootDir, roleName)))
		{
			Log.w("ScenseCmdExcuteProxy", "好友"+from+"的角色名称无效："+roleName);
			return false;
		}
		
		File savePathDir = new File(sceneRootPath + roleName);
		if(!savePathDir.exists())
		{
			if(downloadingNames.contains(roleName))
			{
				WidgetUtils.showToast(activity, MessageFormat.format(activity.getString(R.string.partner_resource_downloading)
						, roleName)
						, ToastType.INFO);
			}
			else
			{
				// 提示询问是否去下载该场景缓存
				WidgetUtils.showConfirmDialog(activity
						, MessageFormat.format(activity.getString(R.string.confirm_wait_partner_resource_downloading)
								, roleName)
						, new DownloadConfirmCallback(this, tempPathDir, sceneRootPath, sceneRootDir
								, roleName, completionObserver, from)
						, null);
			}
			
			// Returns false in both sub-cases. The command runs later only through
			// completionObserver, and only if a download is confirmed and succeeds.
			ret = false;
		}
		else
		{
			Log.i("ScenseCmdExcuteProxy", "好友"+from+"的角色"+roleName+"已经存在于本地了，无需下载，直接使用哦.");
		}
		
		return ret;
	}
	
	/**
	 * Same prefix test as the download task, except that the base folder itself also counts as
	 * inside. For base /x/scenes, /x/scenes/a passes and /x/scenes2 fails because of the appended
	 * separator.
	 */
	private static boolean isInsideDir(File baseDir, File target)
	{
		try
		{
			String base = baseDir.getCanonicalPath();
			String path = target.getCanonicalPath();
			return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------------------- Methods definition end
}
