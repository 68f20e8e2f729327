/*
 * Carries what downloadResource needs so that ensureResourceReady can hold the download until the
 * user answers its confirm dialog. When the callback fires, its result argument is ignored and the
 * download starts with the captured directories, role name, sender and completion observer.
 */
package com.obvitia.rainbowchat.logic.chat.session;

import java.io.File;
import java.util.Observer;

import com.selsatec.android.widget.ResultCallback;

class DownloadConfirmCallback
  implements ResultCallback
{
  /**
   * Notified after the archive is extracted, so the original command can run.
   */
  private final Observer completionObserver;
  private final File tempPathDir;
  private final String sceneRootPath;
  private final String from;
  private final File sceneRootDir;
  private final String roleName;
  final SceneCmdExecuteProxy owner;
  
  DownloadConfirmCallback(SceneCmdExecuteProxy owner, File tempPathDir, String sceneRootPath, File sceneRootDir, String roleName, Observer completionObserver, String from)
  {
    this.owner=owner;
    this.tempPathDir = tempPathDir;
    this.sceneRootPath = sceneRootPath;
    this.sceneRootDir = sceneRootDir;
    this.roleName = roleName;
    this.completionObserver = completionObserver;
    this.from = from;
  }

  @Override
  public void onResult(Object result)
  {
	  owner.downloadResource(this.tempPathDir, this.sceneRootPath, this.sceneRootDir, this.roleName, this.completionObserver, this.from);
  }
}
