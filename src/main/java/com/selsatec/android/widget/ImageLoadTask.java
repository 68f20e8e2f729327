package com.selsatec.android.widget;

import android.app.Activity;
import android.util.Log;

import com.selsatec.android.ResourceLookup;
import com.selsatec.android.download.DownloadTask;

/**
 * 加载网络图片并展示的异步处理.
 * <li>从网络加载图片并显示，带进度条.</li>
 */
class ImageLoadTask extends DownloadTask{
	
	final ImageViewActivity activity ;
	/**
	 * packageActivity receives every callback; activity, the URL and the save directory go to the
	 * DownloadTask base, which shows no dialog of its own.
	 */
	ImageLoadTask(ImageViewActivity packageActivity, Activity activity, String url, String saveDir){
		super(activity, null, null, url, saveDir, 0);
		this.activity = packageActivity;
	}
	
	/**
	 * 出现异常时的处理.
	 * <p>显示错误信息: “图像无效”。</p>
	 *
	 * @param e 出现的异常
	 */
	@Override
	protected void onFailure(Exception e) {
		activity.showMessage(activity.getResourceString(ResourceLookup.getInstance().getIds().getStringId("chat_sendpic_image_view_image_not_valid")));
	}
	
	/**
	 * 加载完成后显示图片，失败时显示错误信息.
	 * @param url 加载的结果
	 */
	@Override
	protected void onSuccess(String url) {
		try{
			// A downloaded file that loadImage rejects shows the same invalid-image message as a
			// failed download.
			activity.loadImage(url);
		}catch(Exception e){
			Log.e(ImageViewActivity.TAG, "从网络加载图片时失败：imageDataSrc="+activity.imageDataSrc
					+", exData1="+activity.exData1+"：", e);
			activity.showMessage(activity.getResourceString(ResourceLookup.getInstance().getIds().getStringId("chat_sendpic_image_view_image_not_valid")));
		}
	}
	
	/** 自定义下载进度的更新 */
	protected void updateProgress(Integer... progress){
		// Only the first progress value is used, so at least one must be published.
		activity.loadingView.setProgress(progress[0].intValue());
	}
	
	/**
	 * Shows the loading icon and message before the download begins.
	 */
	@Override
	protected void onPreExecute() {
		// 显示UI的加载图标
		activity.loadingView.setVisible(true,true)
		.setIcon(ResourceLookup.getInstance().getIds().getDrawableId("common_image_view_image_unload_ico"))
		.setMessage(activity.getResourceString(ResourceLookup.getInstance().getIds().getStringId("chat_sendpic_image_view_imageloading2")));
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		updateProgress((Integer[])values);
	}
}
