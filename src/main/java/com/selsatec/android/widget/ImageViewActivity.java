/*
 * Screen that shows one image chosen by the intent's data type. A URL is handed to an
 * ImageLoadTask, while a file path or content Uri is decoded here by loadImage and shown by
 * showBitmap. Errors become a message in the LoadingView area. Each rotation starts from
 * currentImage and replaces it, so turns add up. onCreate reads the extras, builds the views and
 * sets listeners before loading the image, because loading needs imageView and loadingView.
 */
package com.selsatec.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsatec.android.BitmapHelper;
import com.selsatec.android.ResourceDispatcher;
import com.selsatec.android.ResourceLookup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 查看一张图片：本地文件、content Uri，或先从网络下载（显示进度）的图片；可左右旋转，
 * 子类可显示下方的动作按钮（{@link #getActionButton()}）并在{@link #onActionButtonClick()}中处理.
 * <p>打开方式见{@link com.selsatec.android.HomeIntents}.</p>
 */
public class ImageViewActivity extends ActivityRoot {
	public static final String TAG = ImageViewActivity.class.getSimpleName();

	/**
	 * Intent extra keys; their values are read once, in initDataFromIntent.
	 */
	public static final String EXTRA_DATA_TYPE = "imageDataType";
	public static final String EXTRA_DATA_SRC = "imageDataSrc";
	public static final String EXTRA_DATA_EX1 = "exData1";
	public static final String EXTRA_CHAT_TARGET_ID = "chatTargetId";
	public static final String EXTRA_CHAT_TYPE = "chatType";
	/** imageDataSrc为本地文件路径 */
	public static final int DATA_TYPE_FILE = 0;
	/** imageDataSrc为content Uri */
	public static final int DATA_TYPE_URI = 1;
	/** imageDataSrc为图片的下载地址，exData1为下载保存的目录 */
	public static final int DATA_TYPE_URL = 2;

	protected int imageDataType = DATA_TYPE_FILE;
	protected String imageDataSrc = null;
	protected String exData1 = null;
	protected String chatTargetId = null;
	protected String chatType = null;
	/** 当前显示的图片（旋转后即为旋转后的图片） */
	protected Bitmap imageBitmap = null;
	/**
	 * Package-private, like loadingView, so the same-package listeners and tasks built with this
	 * activity can reach it; rotateImage always reads this field.
	 */
	Bitmap currentImage = null;
	/** 没有图片时显示的加载进度和提示 */
	LoadingView loadingView = null;

	private ImageView imageView = null;
	private View actionLayout = null;
	private Button actionButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDataFromIntent();
		initViews();
		initListeners();
		showImage();
	}

	private void initDataFromIntent() {
		// A missing type extra falls back to DATA_TYPE_FILE.
		imageDataType = getIntent().getIntExtra(EXTRA_DATA_TYPE, DATA_TYPE_FILE);
		imageDataSrc = getIntent().getStringExtra(EXTRA_DATA_SRC);
		exData1 = getIntent().getStringExtra(EXTRA_DATA_EX1);
		chatTargetId = getIntent().getStringExtra(EXTRA_CHAT_TARGET_ID);
		chatType = getIntent().getStringExtra(EXTRA_CHAT_TYPE);
	}

	/** 设置布局、取得界面组件；子类覆盖时先调用super */
	protected void initViews() {
		ResourceDispatcher ids = ResourceLookup.getInstance().getIds();
		titleBarId = ids.getViewId("common_image_view_layout_titleBar");
		setContentView(ids.getLayoutId("common_image_view_layout"));
		setTitle(getResourceString(ids.getStringId("chat_sendpic_image_view_title")));
		imageView = (ImageView) findViewById(ids.getViewId("common_image_view_viewImage"));
		loadingView = new LoadingView(findViewById(ids.getViewId("common_image_view_layout_noImageLL")),
				(ImageView) findViewById(ids.getViewId("common_image_view_layout_noImage_viewHintIco")),
				(ProgressBar) findViewById(ids.getViewId("common_image_view_layout_noImage_progressBar")),
				(TextView) findViewById(ids.getViewId("common_image_view_layout_noImage_viewHintText")));
		actionLayout = findViewById(ids.getViewId("common_image_view_layout_operator_ll"));
		actionButton = (Button) findViewById(ids.getViewId("common_image_view_layout_btnFunction1"));
	}

	private void initListeners() {
		ResourceDispatcher ids = ResourceLookup.getInstance().getIds();
		findViewById(ids.getViewId("common_image_view_rotate_btnNi")).setOnClickListener(new RotateLeftListener(this));
		findViewById(ids.getViewId("common_image_view_rotate_btnShun")).setOnClickListener(new RotateRightListener(this));
		// initViews must run first, since actionButton is set there.
		actionButton.setOnClickListener(new ImageViewActionListener(this));
	}

	/** 按数据类型显示图片：网络图片先下载，其余直接读取 */
	private void showImage() {
		// For DATA_TYPE_URL, exData1 is passed as the directory to save into.
		if (imageDataType == DATA_TYPE_URL) {
			new ImageLoadTask(this, this, imageDataSrc, exData1).execute();
			return;
		}
		try {
			loadImage(imageDataSrc);
		} catch (FileNotFoundException e) {
			showMessage(getResourceString(ResourceLookup.getInstance().getIds().getStringId("chat_sendpic_image_view_file_path_not_valid")));
		} catch (Exception e) {
			// Any other failure, including the IllegalArgumentException for undecodable data,
			// shows the invalid-data message.
			showMessage(getResourceString(ResourceLookup.getInstance().getIds().getStringId("chat_sendpic_image_view_imagedata_not_valid")));
		}
	}

	/**
	 * 读取并显示图片；文件按屏幕大小压缩解码.
	 *
	 * @param src 文件路径，imageDataType为DATA_TYPE_URI时为content Uri
	 * @throws FileNotFoundException 文件或Uri不存在
	 * @throws IllegalArgumentException 内容不是图片
	 */
	void loadImage(String src) throws Exception {
		Bitmap bitmap;
		if (imageDataType == DATA_TYPE_URI) {
			// Content Uris are decoded at full size, unlike files, which get decode options for
			// the screen size below.
			InputStream in = getContentResolver().openInputStream(Uri.parse(src));
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				// Closed in finally so the stream is released even when decoding throws.
				in.close();
			}
		} else {
			if (src == null || !new File(src).isFile())
				throw new FileNotFoundException(src);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			bitmap = BitmapFactory.decodeFile(src, BitmapHelper.createDecodeOptions(src, dm.widthPixels, dm.heightPixels));
		}
		// decodeFile and decodeStream return null for data they cannot decode; showImage turns
		// that into the invalid-data message.
		if (bitmap == null)
			throw new IllegalArgumentException("不是有效的图片: " + src);
		showBitmap(bitmap);
	}

	private void showBitmap(Bitmap bitmap) {
		// Showing a bitmap also hides the loading area and its progress bar.
		currentImage = imageBitmap = bitmap;
		imageView.setImageBitmap(bitmap);
		imageView.setVisibility(View.VISIBLE);
		loadingView.setVisible(false, false);
	}

	/** 把当前图片顺时针旋转degrees度（负数为逆时针） */
	void rotateImage(int degrees) {
		Matrix m = new Matrix();
		// Example: two right turns of 90 give 180, because each turn rotates the bitmap produced
		// by the previous one.
		m.postRotate(degrees);
		try {
			// Filtering smooths the rotated pixels; after a 90 degree turn the new bitmap has
			// width and height swapped.
			showBitmap(Bitmap.createBitmap(currentImage, 0, 0, currentImage.getWidth(), currentImage.getHeight(), m, true));
		} catch (OutOfMemoryError e) {
			showMessage(getResourceString(ResourceLookup.getInstance().getIds().getStringId("chat_sendpic_image_view_oom_for_rotate")));
		}
	}

	/** 在图片区域显示一条提示（不显示进度） */
	void showMessage(String message) {
		imageView.setVisibility(View.GONE);
		// Progress is off, so the message replaces any progress display.
		loadingView.setVisible(true, false).setMessage(message);
	}

	/** 动作按钮被点击，由子类处理 */
	protected void onActionButtonClick() {
	}

	/** 动作按钮所在的区域，默认隐藏 */
	public View getActionLayout() {
		return actionLayout;
	}

	public Button getActionButton() {
		return actionButton;
	}

	/** 无图片时的提示区域：图标、进度条和文字 */
	static class LoadingView {
		private final View layout;
		private final ImageView icon;
		private final ProgressBar progressBar;
		private final TextView hintText;

		LoadingView(View layout, ImageView icon, ProgressBar progressBar, TextView hintText) {
			this.layout = layout;
			this.icon = icon;
			this.progressBar = progressBar;
			this.hintText = hintText;
		}

		/**
		 * Each setter returns this so calls can chain, as showMessage does; setProgress changes
		 * only the value, not the visibility.
		 */
		LoadingView setVisible(boolean visible, boolean showProgress) {
			layout.setVisibility(visible ? View.VISIBLE : View.GONE);
			progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
			return this;
		}

		LoadingView setIcon(int resId) {
			icon.setImageResource(resId);
			return this;
		}

		LoadingView setMessage(String message) {
			hintText.setText(message);
			return this;
		}

		void setProgress(int progress) {
			progressBar.setProgress(progress);
		}
	}
}
