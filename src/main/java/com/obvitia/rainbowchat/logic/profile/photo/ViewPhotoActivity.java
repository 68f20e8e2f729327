/*
 * Shows one profile photo large and offers its deletion to the owner. createIntent starts from a
 * remote-image intent, so the base viewer downloads the photo URL into the photo cache, then aims
 * it at this class and adds the photo id, file name and self flag. initViews reads those extras
 * back and, for the owner only, turns the action button into Delete, whose Yes/No confirmation
 * hands Yes to PhotoActionListener. deleteResource is the static server call that removes a
 * resource.
 */
package com.obvitia.rainbowchat.logic.profile.photo;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.ServiceRegistry;
import com.obvitia.rainbowchat.logic.dto.JobDispatchConst;
import com.obvitia.rainbowchat.dto.MyProcessorConst;
import com.selsatec.android.HomeIntents;
import com.selsatec.android.widget.ImageViewActivity;
import com.selsatec.android.widgetx.dialog.MessageDialogBuilder;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

/**
 * One profile photo shown large (downloaded into the photo cache); on the user's own profile its
 * action button deletes it, after a confirmation ({@link PhotoActionListener}).
 */
public class ViewPhotoActivity extends ImageViewActivity
{
	private static final String EXTRA_ID = "photoId";
	private static final String EXTRA_FILE_NAME = "photoFileName";
	private static final String EXTRA_SELF = "isSelf";

	String photoId = null;
	String photoFileName = null;

	static Intent createIntent(Context context, String photoId, String photoFileName, boolean isSelf)
	{
		// setClass replaces the ImageViewActivity target set by HomeIntents while keeping its
		// data-type, URL and cache-dir extras.
		return HomeIntents.createRemoteImageIntent(context, PhotoUrls.getPhotoDownloadURL(context, photoFileName), PhotoUrls.getPhotoCacheDir(context))
				.setClass(context, ViewPhotoActivity.class)
				.putExtra(EXTRA_ID, photoId).putExtra(EXTRA_FILE_NAME, photoFileName).putExtra(EXTRA_SELF, isSelf);
	}

	/**
	 * Deletes a profile resource (photo or voice: its record and file) at the server.
	 */
	public static DataFromServer deleteResource(String resourceId, String fileName)
	{
		// The id and file name go, in that order, as the new data of action 7 on the profile job
		// of the logic processor; the server's reply is returned as is.
		return ServiceRegistry.getInstance().getDefaultService().sendToServer(DataFromClient.newInstance()
				.setProcessorId(MyProcessorConst.PROCESSOR_LOGIC).setJobDispatchId(JobDispatchConst.LOGIC_MGR$PROFILE)
				.setActionId(7).setNewData(new String[] {resourceId, fileName}));
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		photoId = getIntent().getStringExtra(EXTRA_ID);
		photoFileName = getIntent().getStringExtra(EXTRA_FILE_NAME);
		// A missing flag reads as false, so the delete controls are only turned on when the intent
		// says this is the user's own photo.
		if(getIntent().getBooleanExtra(EXTRA_SELF, false))
		{
			getActionLayout().setVisibility(View.VISIBLE);
			getActionButton().setVisibility(View.VISIBLE);
			getActionButton().setText(R.string.general_delete);
		}
	}

	@Override
	protected void onActionButtonClick()
	{
		new MessageDialogBuilder(this).setTitle(R.string.general_prompt)
			.setMessage(getString(R.string.main_more_profile_photo_viewall_deletehint))
			.setPositiveButton(R.string.general_yes, new PhotoActionListener(this))
			.setNegativeButton(getString(R.string.general_no), null).show();
	}
}
