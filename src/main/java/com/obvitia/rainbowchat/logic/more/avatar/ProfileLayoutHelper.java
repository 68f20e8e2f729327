/*
 * Lets the user replace their avatar: tapping the avatar view asks for an image through
 * ACTION_GET_CONTENT, and the host activity must pass the result to handleActivityResult. The
 * image is read fully into memory and uploaded with the avatar flag set. The same bytes are then
 * written to the uid-named file in the avatar folder and the uploaded name is stored in the user's
 * _ex5. Finally the view is reloaded from that file.
 */
package com.obvitia.rainbowchat.logic.more.avatar;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.sendimg.ImageUploader;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * 个人信息界面的头像区：点击头像从相册选一张图片，作为当前用户的新头像上传（1011/8/7），成功后保存到
 * 头像目录并显示。
 */
public class ProfileLayoutHelper
{
	/** 选择头像图片的请求码（1、2已被照片和声音列表占用）。 */
	static final int PICK_AVATAR_REQUEST = 3;

	private final Activity activity;
	private final ImageView avatarView;

	public ProfileLayoutHelper(Activity activity, View mainLayout)
	{
		this.activity = activity;
		this.avatarView = (ImageView) mainLayout.findViewById(R.id.main_more_settings_avatarView);
		avatarView.setOnClickListener(v -> activity.startActivityForResult(
				new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_AVATAR_REQUEST));
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		final RosterElementEntity user = MyApplication.getInstance(activity).getCurrentUser();
		// Other request codes, cancelled picks, empty results and a missing user all return
		// without doing anything.
		if(requestCode != PICK_AVATAR_REQUEST || resultCode != Activity.RESULT_OK
				|| data == null || data.getData() == null || user == null)
			return;
		new AsyncTask<Object, Object, File>()
		{
			@Override
			protected File doInBackground(Object... params)
			{
				try (InputStream in = activity.getContentResolver().openInputStream(data.getData()))
				{
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					for(int n; (n = in.read(buf)) > 0; )
						bytes.write(buf, 0, n);
					// For uid 42 at time t the name is 42_t.jpg, so successive avatars get
					// different names.
					String fileName = user.getUser_uid() + "_" + System.currentTimeMillis() + ".jpg";
					// The local file is written only after a successful upload, so a failed upload
					// leaves the previous avatar in place.
					if(!ImageUploader.uploadImage(fileName, user.getUser_uid(), bytes.toByteArray(), true))
						return null;
					// The same uid-named path AvatarLoader reads, so the new bytes replace the
					// cached avatar.
					File file = new File(AvatarPathResolver.getAvatarDir(activity), user.getUser_uid());
					file.getParentFile().mkdirs();
					try (FileOutputStream out = new FileOutputStream(file))
					{
						bytes.writeTo(out);
					}
					// The user object changes only after both the upload and the local save have
					// succeeded.
					user.set_ex5(fileName);
					return file;
				}
				catch (Exception e)
				{
					// Any read, upload or write error becomes null, which shows the failure toast.
					return null;
				}
			}

			@Override
			protected void onPostExecute(File file)
			{
				// On success useCache is true, so the loader decodes the file just written instead
				// of downloading it again.
				if(file == null)
					Toast.makeText(activity, R.string.user_info_update_failure, Toast.LENGTH_LONG).show();
				else
					new AvatarLoader(activity, user.getUser_uid(), avatarView, true, 120, 120).load();
			}
		}.execute();
	}
}
