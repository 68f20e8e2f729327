/*
 * Confirm button of the new-version dialog. It builds an ApkUpdater from the server's version
 * code, file size and download URL, and starts the update. The version task's context must be a
 * MoreActivity, since it is cast to one for the updater, the toast and the resource string.
 */
package com.obvitia.rainbowchat.logic.more;

import android.content.DialogInterface;
import android.util.Log;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.platf.std.ApkUpdater;
import com.selsatec.android.platf.std.dto.AutoUpdateInfoFromServer;
import com.selsatec.android.widget.util.WidgetUtils;

class UpdateConfirmListener implements DialogInterface.OnClickListener
{
	final MoreActivity.VersionCheckTask task;
	private final AutoUpdateInfoFromServer versionInfo;

	UpdateConfirmListener( MoreActivity.VersionCheckTask vct, AutoUpdateInfoFromServer autoUpdateInfoFromServer )
	{
		this.task = vct;
		versionInfo = autoUpdateInfoFromServer;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		ApkUpdater updater = new ApkUpdater(
				((MoreActivity) task.context),
				versionInfo.getLatestClientAPKVercionCode(),
				versionInfo.getLatestClientAPKFileSize(),
				versionInfo.getLatestClientAPKURL());
		try
		{
			updater.doUpdate();
		}
		catch (Exception e)
		{
			// Any exception from doUpdate is shown as an error toast and logged at debug level
			// instead of propagating out of the dialog callback.
			WidgetUtils.showToast(((MoreActivity) task.context), 
					((MoreActivity) task.context).getResourceString(R.string.login_form_version_error), WidgetUtils.ToastType.ERROR);

			Log.d("MoreActivity", "新版检查和下载时遇到错误，" + e.getMessage(), e);
		}
	}
}
