/*
 * Downloads an APK through DownloadTask with a progress dialog. Once the file is saved, it starts
 * the system installer on it through a FileProvider content Uri. A failure shows a long toast with
 * the exception message.
 */
package com.selsatec.android.platf.std;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.selsatec.android.download.DownloadTask;

import java.io.File;

/**
 * 下载新版APK（显示进度）并在下载完成后打开系统安装界面.
 * <p>安装界面经FileProvider（授权名为“包名.apkupdate”）读取下载的文件.</p>
 */
public class ApkUpdater {
	private final Activity activity;
	private final String versionCode;
	private final long fileSize;
	private final String url;

	public ApkUpdater(Activity activity, String versionCode, long fileSize, String url) {
		this.activity = activity;
		this.versionCode = versionCode;
		this.fileSize = fileSize;
		this.url = url;
	}

	/**
	 * 开始下载；下载的字节数不足fileSize时视为失败.
	 *
	 * @throws Exception 没有下载地址或无处保存
	 */
	public void doUpdate() throws Exception {
		if (url == null || url.trim().length() == 0)
			throw new IllegalArgumentException("新版本没有下载地址");
		// Uses the external cache dir when one is available, otherwise the internal cache dir.
		File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
		// fileSize becomes the minimum valid length, so a size of 0 turns the length check off.
		new DownloadTask(activity, "下载新版本", "正在下载版本" + versionCode + "…", url, dir.getAbsolutePath(), (int) fileSize) {
			@Override
			protected void onSuccess(String savedPath) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				// getUriForFile needs a provider declared with this authority and a path
				// configuration covering the cache dir, otherwise it throws
				// IllegalArgumentException.
				install.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".apkupdate", new File(savedPath)),
						"application/vnd.android.package-archive");
				// The read grant lets the installer open the content Uri.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				activity.startActivity(install);
			}

			@Override
			protected void onFailure(Exception e) {
				Toast.makeText(activity, "新版本下载失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}.execute();
	}
}
