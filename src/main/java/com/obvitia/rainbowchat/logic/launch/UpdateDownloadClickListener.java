/*
 * Dialog button handler that starts downloading a newer client APK. It builds an updater from the
 * server-supplied version code, file size and URL, then runs it. If the update throws, it shows an
 * error toast and logs the exception instead of passing it on.
 */
package com.obvitia.rainbowchat.logic.launch;

import android.content.DialogInterface;
import android.util.Log;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.platf.std.ApkUpdater;
import com.selsatec.android.platf.std.dto.AutoUpdateInfoFromServer;
import com.selsatec.android.widget.util.WidgetUtils;

/**
 * 自动更新提示框按钮事件监听器.
 *
 */
class UpdateDownloadClickListener implements DialogInterface.OnClickListener
{
    final LoginActivity.LoginTask owner;
    private final AutoUpdateInfoFromServer updateInfo;

    UpdateDownloadClickListener(LoginActivity.LoginTask owner, AutoUpdateInfoFromServer updateInfo)
    {
        this.owner = owner;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ApkUpdater downloader = new ApkUpdater(owner.loginActivity, updateInfo.getLatestClientAPKVercionCode(), updateInfo.getLatestClientAPKFileSize(), updateInfo.getLatestClientAPKURL());
        try
        {
            // Exceptions from doUpdate are caught here, so they stay inside the click handler and
            // the user sees only the version error toast.
            downloader.doUpdate();
        }
        catch (Exception e)
        {
            WidgetUtils.showToast(owner.loginActivity, owner.loginActivity.getResourceString(R.string.login_form_version_error), WidgetUtils.ToastType.ERROR);
            Log.d(LoginActivity.TAG, "新版下载时遇到错误，"+e.getMessage(), e);
        }
    }
}
