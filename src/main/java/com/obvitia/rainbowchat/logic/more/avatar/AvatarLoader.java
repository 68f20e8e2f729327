/*
 * Loads a user's avatar off the UI thread. loadBitmap, run in an AsyncTask, makes sure a file
 * named after the uid is in the avatar folder, downloading it when the cache is off or the file is
 * absent. It then decodes the file downsampled toward the requested size. The bitmap reaches the
 * ImageView and onAvatarLoaded on the UI thread; a null result, from a failed download with no
 * older file, leaves everything unchanged.
 */
package com.obvitia.rainbowchat.logic.more.avatar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 按uid异步加载用户头像：useCache为true时优先使用头像目录中已保存的文件，否则（或本地没有时）从
 * {@link AvatarPathResolver#getAvatarUrl}下载并保存。加载到的头像按目标宽高缩小后设置到imageView
 * （可为null）并交给{@link #onAvatarLoaded}；用户没有头像时什么也不做，界面保留默认头像。
 */
public class AvatarLoader
{
	private static final String TAG = AvatarLoader.class.getSimpleName();

	private final Activity activity;
	private final String uid;
	private final ImageView imageView;
	private final boolean useCache;
	private final int width;
	private final int height;

	public AvatarLoader(Activity activity, String uid, ImageView imageView, boolean useCache, int width, int height)
	{
		this.activity = activity;
		this.uid = uid;
		this.imageView = imageView;
		this.useCache = useCache;
		this.width = width;
		this.height = height;
	}

	/**
	 * 开始加载，结果在UI线程中交付。
	 */
	public void load()
	{
		new AsyncTask<Object, Object, Bitmap>()
		{
			@Override
			protected Bitmap doInBackground(Object... params)
			{
				return loadBitmap();
			}

			@Override
			protected void onPostExecute(Bitmap bitmap)
			{
				// Null means no file could be decoded, so the view keeps what it showed and
				// onAvatarLoaded is not called.
				if(bitmap == null)
					return;
				if(imageView != null)
					imageView.setImageBitmap(bitmap);
				onAvatarLoaded(bitmap);
			}
		}.execute();
	}

	/**
	 * 设置头像控件是否可点击（imageView为null时无效果）。
	 */
	public void setClickable(boolean clickable)
	{
		if(imageView != null)
			imageView.setClickable(clickable);
	}

	/**
	 * 头像加载成功后在UI线程中被调用（bitmap不为null），供子类重写。
	 */
	protected void onAvatarLoaded(Bitmap bitmap)
	{
	}

	private Bitmap loadBitmap()
	{
		// The file is named by the uid alone, so each successful download replaces that user's
		// previous avatar.
		File file = new File(AvatarPathResolver.getAvatarDir(activity), uid);
		try
		{
			// With useCache false a fresh copy is fetched every time. A failed download is only
			// logged, and any older saved file is still decoded below.
			if(!useCache || !file.exists())
				download(AvatarPathResolver.getAvatarUrl(activity, uid), file);
		}
		catch (IOException e)
		{
			Log.w(TAG, "头像下载失败，uid=" + uid + "：" + e);
		}
		if(!file.exists())
			return null;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This first pass only fills outWidth and outHeight, without allocating pixels.
		BitmapFactory.decodeFile(file.getPath(), opts);
		// The smaller ratio keeps both sides at least the target size. Example: a 960x720 file
		// with a 120x120 target gives min(8, 6) = 6. A file smaller than the target gives 0, which
		// is raised to 1.
		opts.inSampleSize = Math.max(1, Math.min(opts.outWidth / width, opts.outHeight / height));
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), opts);
	}

	/**
	 * 下载到临时文件，完整后再改名，避免留下半个文件。非200应答（如404：该用户没有头像）抛出IOException。
	 */
	private static void download(String url, File to) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			if(conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode());
			File dir = to.getParentFile();
			if(dir == null)
				throw new IOException("no avatar dir for " + to);
			dir.mkdirs();
			// Writing to a .part name keeps an unfinished download from being taken as a cached
			// avatar, because loadBitmap only checks the final name.
			File part = new File(to.getPath() + ".part");
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part))
			{
				byte[] buf = new byte[8192];
				for(int n; (n = in.read(buf)) > 0; )
					out.write(buf, 0, n);
			}
			// A failed rename is reported as an IOException, which loadBitmap logs.
			if(!part.renameTo(to))
				throw new IOException("cannot save " + to);
		}
		finally
		{
			// Runs on every path, including the non-200 throw.
			conn.disconnect();
		}
	}
}
