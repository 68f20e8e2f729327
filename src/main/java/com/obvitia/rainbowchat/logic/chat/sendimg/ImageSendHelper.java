/*
 * Sends a chat image taken with the camera or picked from the gallery. showSendImageMenu opens
 * ChoicePopup, whose MenuClickListener calls takePhoto or pickPhoto, and the host activity routes
 * the result back through handleActivityResult. The chosen image is copied byte for byte into a
 * temp_<millis>.jpg file in the chat image folder. That path, with the chat target and type, then
 * opens PreviewAndSendActivity. photoUri is the only state that spans the camera round trip, which
 * is why it is created before the camera starts and carried through saveState and restoreState.
 */
package com.obvitia.rainbowchat.logic.chat.sendimg;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.widget.BasePopupWindow;
import com.selsatec.android.widget.ImageViewActivity;
import com.selsatec.android.widget.util.WidgetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 聊天界面发送图片：弹出“拍照/从相册选择”菜单，取得的图片先复制到图片目录下的临时文件
 * （预览发送时会就地压缩并按md5改名，不能动用户相册里的原图），再打开{@link PreviewAndSendActivity}.
 * <p>
 * 所在Activity须把请求码{@link #REQUEST_TAKE_PHOTO}、{@link #REQUEST_PICK_PHOTO}的结果交给
 * {@link #handleActivityResult(int, int, Intent)}，并在onSaveInstanceState、onRestoreInstanceState中调用
 * {@link #saveState(Bundle)}、{@link #restoreState(Bundle)}（拍照期间界面可能被系统销毁重建）.
 */
public class ImageSendHelper
{
	private static final String TAG = ImageSendHelper.class.getSimpleName();

	/**
	 * The two codes tell handleActivityResult where a result came from; only REQUEST_TAKE_PHOTO
	 * makes it use photoUri.
	 */
	public static final int REQUEST_TAKE_PHOTO = 991;
	public static final int REQUEST_PICK_PHOTO = 996;

	private final Activity activity;
	/** 弹出菜单显示时依附的界面根布局 */
	private final View parentView;
	/** 聊天对象的uid */
	private final String toId;
	/** "0" 好友聊天、"1" 临时聊天、"2" 世界频道 */
	private final String chatType;

	/**
	 * Created on the first showSendImageMenu call and reused after that, so its listener always
	 * points at this helper.
	 */
	private ChoicePopup menu = null;
	/** 拍照时相机写入的媒体库Uri */
	private Uri photoUri = null;

	public ImageSendHelper(Activity activity, View parentView, String toId, String chatType)
	{
		this.activity = activity;
		this.parentView = parentView;
		this.toId = toId;
		this.chatType = chatType;
	}

	/**
	 * 在界面底部弹出发送图片的选择菜单.
	 */
	public void showSendImageMenu()
	{
		if(menu == null)
			menu = new ChoicePopup(activity, new MenuClickListener(this));
		menu.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	void takePhoto()
	{
		// An empty media-store row is inserted first so the camera has a Uri to write into through
		// EXTRA_OUTPUT. If insert yields null, a later OK result finds no source and shows the
		// warning toast.
		photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
				.putExtra(MediaStore.EXTRA_OUTPUT, photoUri), REQUEST_TAKE_PHOTO);
	}

	void pickPhoto()
	{
		// The picked image's Uri comes back in the result Intent's data, so nothing is stored
		// here.
		activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_PHOTO);
	}

	/** 保存相机写入的媒体库Uri */
	public void saveState(Bundle outState)
	{
		// If the activity is recreated during capture, this is what lets handleActivityResult
		// still read the photo or delete the empty row.
		outState.putParcelable("photoUri", photoUri);
	}

	/** 界面重建后取回相机写入的媒体库Uri */
	public void restoreState(Bundle savedInstanceState)
	{
		photoUri = savedInstanceState.getParcelable("photoUri");
	}

	/**
	 * 相机或相册返回后，把图片复制为临时文件并打开预览发送界面；取消拍照时删掉预先插入的空媒体记录，没有图片时什么也不做.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled or failed capture removes the pre-inserted empty row; a cancelled gallery
		// pick needs no cleanup.
		if(resultCode != Activity.RESULT_OK)
		{
			if(requestCode == REQUEST_TAKE_PHOTO && photoUri != null)
			{
				activity.getContentResolver().delete(photoUri, null, null);
				photoUri = null;
			}
			return;
		}
		// Camera results use the stored photoUri and gallery results use data.getData(). Either
		// can be null, which ends in the warning toast below.
		Uri src = requestCode == REQUEST_TAKE_PHOTO ? photoUri : (data == null ? null : data.getData());
		String path = src == null ? null : copyToTempFile(src);
		if(path == null)
		{
			WidgetUtils.showToast(activity, activity.getString(R.string.chat_sendpic_image_view_file_path_not_valid), WidgetUtils.ToastType.WARN);
			return;
		}
		activity.startActivity(new Intent(activity, PreviewAndSendActivity.class)
				.putExtra(ImageViewActivity.EXTRA_DATA_TYPE, ImageViewActivity.DATA_TYPE_FILE)
				.putExtra(ImageViewActivity.EXTRA_DATA_SRC, path)
				.putExtra(ImageViewActivity.EXTRA_CHAT_TARGET_ID, toId)
				.putExtra(ImageViewActivity.EXTRA_CHAT_TYPE, chatType));
	}

	/**
	 * @return 临时文件的完整路径，sdcard不可用或读写出错时为null
	 */
	private String copyToTempFile(Uri src)
	{
		String dir = FileNameHasher.getImageDirPath(activity);
		if(dir == null)
			return null;
		// The millisecond timestamp keeps successive picks from overwriting each other. The
		// preview may compress and rename this copy, never the user's original.
		File dst = new File(dir + "temp_" + System.currentTimeMillis() + ".jpg");
		try
		{
			// If the folder cannot be created, the FileOutputStream below throws and the catch
			// returns null.
			dst.getParentFile().mkdirs();
			InputStream in = activity.getContentResolver().openInputStream(src);
			try
			{
				OutputStream out = new FileOutputStream(dst);
				try
				{
					byte[] buf = new byte[8192];
					// Copies in 8 KiB chunks until read signals end of stream.
					for(int n; (n = in.read(buf)) > 0; )
						out.write(buf, 0, n);
				}
				finally
				{
					// The nested finally blocks close the output and then the input, even when the
					// copy throws.
					out.close();
				}
			}
			finally
			{
				in.close();
			}
			return dst.getAbsolutePath();
		}
		catch (Exception e)
		{
			Log.w(TAG, "【SendPic】复制要发送的图片" + src + "时出错了，" + e.getMessage(), e);
			// Removes a partly written copy so a failed copy leaves no temp file behind.
			dst.delete();
			return null;
		}
	}

	/** 拍照/选图/取消的底部菜单 */
	static class ChoicePopup extends BasePopupWindow
	{
		ChoicePopup(Activity activity, View.OnClickListener listener)
		{
			super(activity, listener, R.layout.chatting_list_view_sendpic_choice_dialog
					, R.id.chatting_list_view_sendpic_choice_dialog_pop_layout);
		}

		@Override
		protected void initContentView(View contentView)
		{
			// All three buttons share one listener; MenuClickListener tells them apart by view id,
			// and cancel matches neither branch.
			contentView.findViewById(R.id.chatting_list_view_sendpic_choice_dialog_btn_take_photo).setOnClickListener(clickListener);
			contentView.findViewById(R.id.chatting_list_view_sendpic_choice_dialog_btn_pick_photo).setOnClickListener(clickListener);
			contentView.findViewById(R.id.chatting_list_view_sendpic_choice_dialog_btn_cancel).setOnClickListener(clickListener);
		}
	}

	static class MenuClickListener implements View.OnClickListener
	{
		final ImageSendHelper helper;

		MenuClickListener(ImageSendHelper helper)
		{
			this.helper = helper;
		}

		@Override
		public void onClick(View v)
		{
			// The menu is dismissed for every button, cancel included, before the camera or
			// gallery starts.
			helper.menu.dismiss();
			if(v.getId() == R.id.chatting_list_view_sendpic_choice_dialog_btn_take_photo)
				helper.takePhoto();
			else if(v.getId() == R.id.chatting_list_view_sendpic_choice_dialog_btn_pick_photo)
				helper.pickPhoto();
		}
	}
}
