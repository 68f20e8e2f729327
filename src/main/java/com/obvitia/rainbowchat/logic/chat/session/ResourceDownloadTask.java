/*
 * Downloads a zipped scene package into a temp location, then unpacks it into the target directory
 * and replays the pending command. While the task runs, its role name sits in the owner's
 * downloadingNames, which ensureResourceReady checks so it does not offer a second download. On
 * success the old role folder is removed and each archive entry is checked before extraction. The
 * zip is then deleted, the scene caches are rescanned and the completion observer is notified. A
 * ZipException stops this chain with a warning toast.
 */
package com.obvitia.rainbowchat.logic.chat.session;

import android.app.Activity;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.download.DownloadTask;
import com.selsatec.android.widget.util.WidgetUtils;
import com.selsatec.epc.common.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Observer;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

class ResourceDownloadTask
  extends DownloadTask
{
  private final String roleName;
  private final String friendName;
  private final File directory;
  /**
   * May be null. When set, it is notified with (null, null) only after a successful extraction.
   */
  private final Observer completionObserver;
  final SceneCmdExecuteProxy owner;

  ResourceDownloadTask(SceneCmdExecuteProxy exProxy , Activity activity, String title, String message, String downloadURL, String savePath, int minValidLength, String roleName, String from, File savePathDir, Observer completionObs)
  {
    super(activity, title, message, downloadURL, savePath, minValidLength);

    owner=exProxy;
    this.roleName = roleName;
    this.friendName = from;
    this.directory = savePathDir;
    this.completionObserver = completionObs;
  }

  @Override
  protected void onFailure(Exception exception)
  {
    // A failure only reports the role and the exception message; the completion observer is not
    // called, so the pending command is not replayed.
    WidgetUtils.showToast(owner.activity, MessageFormat.format(this.owner.activity.getString(R.string.download_friend_role_error)
      , new Object[] { this.roleName, exception.getMessage() }), WidgetUtils.ToastType.WARN);
  }

  @Override
  protected void onSuccess(String zipFilePath)
  {
    WidgetUtils.showToast(this.owner.activity, MessageFormat.format(this.owner.activity.getString(R.string.download_friend_default_success)
      , new Object[] { this.friendName, zipFilePath }), WidgetUtils.ToastType.OK);
    try
    {
      File roleDir = new File(this.directory, this.roleName);
      if (!isInsideDir(this.directory, roleDir))
        throw new ZipException("Role directory is outside of the target dir: " + this.roleName);
      // The role folder is cleared before the archive is opened or checked, so a later
      // ZipException leaves no copy of that role on disk.
      if (roleDir.exists())
        FileUtils.deleteDir(roleDir.getAbsolutePath(), true);
      ZipFile zipFile = new ZipFile(zipFilePath);
      zipFile.setFileNameCharset("GBK");
      // Every entry is checked before extractAll runs. One entry that resolves outside the
      // directory aborts the whole unpack before anything is written.
      for (Object header : zipFile.getFileHeaders())
      {
        String entryName = ((FileHeader) header).getFileName();
        if (!isInsideDir(this.directory, new File(this.directory, entryName)))
          throw new ZipException("Entry is outside of the target dir: " + entryName);
      }
      zipFile.extractAll(this.directory.getAbsolutePath());
      if (FileUtils.deleteFile(zipFilePath))
        WidgetUtils.showToast(this.owner.activity, MessageFormat.format(this.owner.activity.getString(R.string.delete_friend_resource_success)
          , new Object[] { zipFilePath }), WidgetUtils.ToastType.OK);
      else
        WidgetUtils.showToast(this.owner.activity, MessageFormat.format(this.owner.activity.getString(R.string.delete_friend_resource_failure)
          , new Object[] { zipFilePath }), WidgetUtils.ToastType.WARN);
      WidgetUtils.showToast(this.owner.activity, MessageFormat.format(this.owner.activity.getString(R.string.partner_role_download_success)
        , new Object[] { this.roleName }), WidgetUtils.ToastType.OK);
      // Rescans the scene root so that the new folder has a cache entry before the observer
      // replays the command and looks the scene up.
      SceneCacheManager.getInstance().loadSceneCaches();
      if (this.completionObserver != null)
        this.completionObserver.update(null, null);
    }
    catch (ZipException zipException)
    {
      WidgetUtils.showToast(this.owner.activity, MessageFormat.format(this.owner.activity.getString(R.string.unzip_friend_resource_error)
        , new Object[] { zipFilePath }), WidgetUtils.ToastType.WARN);
    }
  }

  private static boolean isInsideDir(File baseDir, File target)
  {
    try
    {
      String base = baseDir.getCanonicalPath();
      // A separator is appended before the prefix test, so with base /x/scenes the target
      // /x/scenes2/a is rejected. The base itself also fails the test, and an IOException counts
      // as outside.
      return target.getCanonicalPath().startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }
    catch (IOException e)
    {
      return false;
    }
  }

  @Override
  protected Object doInBackground(Object... params)
  {
    // Registered before the download starts and removed in onPostExecute after the superclass has
    // finished.
    owner.downloadingNames.add(this.roleName);
    return super.doInBackground(params);
  }

  @Override
  protected void onPostExecute(Object result)
  {
    super.onPostExecute(result);
    owner.downloadingNames.remove(this.roleName);
  }
}
