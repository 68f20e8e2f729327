/*
 * Remembers the scene and sound identifier of one play-sound command. When notified after the
 * scene is downloaded, it ignores the update arguments and plays the sound through the owner's
 * playCachedVoice.
 */
package com.obvitia.rainbowchat.logic.chat.session;

import java.util.Observable;
import java.util.Observer;

class PlaySoundCmdObserver
  implements Observer
{
  private final String cmdIdent;
  private final String senseName;
  final SceneCmdExecuteProxy owner;

  PlaySoundCmdObserver(SceneCmdExecuteProxy owner, String senseName, String cmdIdent)
  {
    this.owner=owner;
    this.senseName = senseName;
    this.cmdIdent = cmdIdent;
  }

  @Override
  public void update(Observable observable, Object data)
  {
	  owner.playCachedVoice(this.senseName, this.cmdIdent);
  }
}
