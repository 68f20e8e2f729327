/*
 * Keeps the arguments of one play-face command while its scene is being fetched. When notified it
 * ignores both arguments and replays the command through the owner's playCachedFace.
 */
package com.obvitia.rainbowchat.logic.chat.session;

import android.view.ViewGroup;

import java.util.Observable;
import java.util.Observer;

// 角色资源就绪后播放表情
class FaceCmdObserver
  implements Observer
{
  /**
   * Passed to playCachedFace as the sender uid, and the face preview is posted under that uid.
   */
  private final String friendId;
  private final ViewGroup container;
  private final String cmdIdent;
  private final String senseName;
  final SceneCmdExecuteProxy owner;

  FaceCmdObserver(SceneCmdExecuteProxy owner, String friendId, String senseName, String cmdIdent, ViewGroup container)
  {
    this.owner=owner;
    this.friendId = friendId;
    this.senseName = senseName;
    this.cmdIdent = cmdIdent;
    this.container = container;
  }

  @Override
  public void update(Observable observable, Object data)
  {
    owner.playCachedFace(this.friendId , this.senseName , this.cmdIdent , this.container);
  }
}
