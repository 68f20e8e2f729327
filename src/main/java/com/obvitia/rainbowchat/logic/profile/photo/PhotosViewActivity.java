package com.obvitia.rainbowchat.logic.profile.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.ServiceRegistry;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.selsatec.android.platf.std.DataLoadableActivity;
import com.selsatec.android.widget.GridPanel;
import com.selsatec.android.widget.GridPanel.GridItem;
import com.selsatec.android.widget.GridPanel.GridItemAdapter;
import com.selsatec.android.widget.GridPanel.GridItemHandler;
import com.selsatec.android.widget.ImageLoader;
import com.selsatec.epc.core.dto.DataFromServer;
import com.selsatec.epc.query.DataQuery;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A user's profile photos as a grid of thumbnails; a tap opens the photo in {@link ViewPhotoActivity}.
 * On finish the caller gets RESULT_OK with the number of photos left in "__current_count_".
 */
public class PhotosViewActivity extends DataLoadableActivity
{
	private String ownerUid = null;
	boolean isSelfProfile = false;
	private GridPanel gridView = null;
	private ImageLoader imageLoader = null;

	/**
	 * The user's profile resources of one type (0 photos, 1 voices), newest first: rows of
	 * [resource_id, res_file_name, res_size, download_count].
	 */
	public static DataFromServer queryItems(String uid, int resType)
	{
		// The query channel takes plain SQL text, so only a numeric uid is put into it.
		if(uid == null || !uid.matches("\\d+"))
			return null;
		return DataQuery.queryData(ServiceRegistry.getInstance().getDefaultService()
				, "select resource_id, res_file_name, res_size, download_count from missu_users_binary"
				+ " where user_uid='" + uid + "' and res_type=" + resType + " order by create_time desc");
	}

	/** One row of {@link #queryItems(String, int)}. */
	public static MediaItem parseItem(Vector<String> row, String uid, int resType)
	{
		return new MediaItem(row.get(0), row.get(1), row.get(2) == null ? 0 : Long.parseLong(row.get(2)), row.get(3));
	}

	@Override
	protected void initDataFromIntent()
	{
		ArrayList<Object> params = IntentFactory.parseIntentArgs(getIntent());
		ownerUid = (String)params.get(0);
		isSelfProfile = (Boolean)params.get(1);
	}

	@Override
	protected void initViews()
	{
		this.titleBarId = R.id.main_more_profile_photo_gridview_list_titleBar;
		setContentView(R.layout.main_more_profile_photo_gridview_list);
		imageLoader = new ImageLoader(PhotoUrls.getPhotoCacheDir(this));
		gridView = new GridPanel(this, R.layout.main_more_profile_photo_gridview, R.id.main_more_profile_photo_gridview_id
				, R.layout.main_more_profile_photo_gridview_item, R.id.main_more_profile_photo_gridview_item_textView
				, R.id.main_more_profile_photo_gridview_item_imageView, new ArrayList<GridItem>()) {
			@Override
			protected GridItemAdapter createAdapter(Activity context, int gridItemRid, int tvid, int ivid, ArrayList<GridItem> dataset)
			{
				GridItemAdapter adapter = new ThumbnailAdapter(context, gridItemRid, tvid, ivid);
				adapter.setItems(dataset);
				return adapter;
			}
		};
		((ViewGroup)findViewById(R.id.main_more_profile_photo_gridview_list_contentLL)).addView(gridView);
		getTitleBar().getRightGeneralButton().setVisibility(View.GONE);
		setTitle(isSelfProfile ? R.string.main_more_profile_photo_viewall_forme_title : R.string.main_more_profile_photo_viewall_forother_title);
	}

	@Override
	protected DataFromServer queryData(String... params)
	{
		return queryItems(ownerUid, 0);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refreshToView(Object result)
	{
		ArrayList<GridItem> items = new ArrayList<GridItem>();
		for(Vector<String> row : (Vector<Vector<String>>)result)
			items.add(new GridItem(new OpenPhotoHandler(parseItem(row, ownerUid, 0)), "", null));
		gridView.getGridViewAdapter().setItems(items);
		gridView.getGridViewAdapter().notifyDataSetChanged();
	}

	/** Back from the viewer, which may have deleted its photo: the list is loaded again. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		loadDataAsync();
	}

	@Override
	public void finish()
	{
		Intent intent = new Intent();
		intent.putExtra("__current_count_", gridView.getGridViewAdapter().getItems().size());
		setResult(Activity.RESULT_OK, intent);
		super.finish();
	}

	/** A tap on a thumbnail opens the photo. */
	private class OpenPhotoHandler extends GridItemHandler
	{
		OpenPhotoHandler(MediaItem item)
		{
			super(item);
		}

		@Override
		public void onResult(Object data)
		{
			MediaItem item = (MediaItem)data;
			startActivityForResult(ViewPhotoActivity.createIntent(PhotosViewActivity.this, item.getResourceId(), item.getFileName(), isSelfProfile), 1);
		}
	}

	/** Shows each photo's "th_" thumbnail, the default picture until it is downloaded. */
	private class ThumbnailAdapter extends GridItemAdapter
	{
		ThumbnailAdapter(Activity context, int gridItemRid, int tvid, int ivid)
		{
			super(context, gridItemRid, tvid, ivid);
		}

		@Override
		public void onBindItem(int position, View view, ViewGroup parent, GridItem item)
		{
			String thumb = "th_" + ((MediaItem)item.getValue()).getFileName();
			ImageView imageView = (ImageView)view.findViewById(this.imageViewId);
			Bitmap bmp = imageLoader.loadBitmap(imageView, PhotoUrls.getPhotoDownloadURL(context, thumb), thumb
					, new ImageLoader.ImageLoadListener() {
						@Override
						public void onLoaded(ImageView v, Bitmap bitmap)
						{
							notifyDataSetChanged();
						}
					}, 100, 100);
			if(bmp == null)
				imageView.setImageResource(R.drawable.sns_friend_info_form_photo_preview_default_img);
			else
				imageView.setImageBitmap(bmp);
		}
	}

	/** A profile photo or voice (a row of missu_users_binary). */
	public static class MediaItem
	{
		private final String resourceId;
		private final String fileName;
		private final long fileSize;
		private final String downloadCount;
		private final Status status = new Status();

		MediaItem(String resourceId, String fileName, long fileSize, String downloadCount)
		{
			this.resourceId = resourceId;
			this.fileName = fileName;
			this.fileSize = fileSize;
			this.downloadCount = downloadCount;
		}

		public String getResourceId()
		{
			return resourceId;
		}

		public String getFileName()
		{
			return fileName;
		}

		public String getDownloadCount()
		{
			return downloadCount;
		}

		/** e.g. "512B", "3.2K", "1.5M" */
		public String getFileSizeHuman()
		{
			if(fileSize < 1024)
				return fileSize + "B";
			return fileSize < 1024 * 1024 ? String.format("%.1fK", fileSize / 1024.0) : String.format("%.1fM", fileSize / 1048576.0);
		}

		public Status getStatus()
		{
			return status;
		}
	}

	/** Download and play state of an item (0 idle, 1 downloading, 2 played, 3 failed) and its download progress. */
	public static class Status
	{
		private int state = 0;
		private int progress = 0;

		public int getState()
		{
			return state;
		}

		public void setState(int state)
		{
			this.state = state;
		}

		public int getProgress()
		{
			return progress;
		}

		public void setProgress(int progress)
		{
			this.progress = progress;
		}
	}
}
