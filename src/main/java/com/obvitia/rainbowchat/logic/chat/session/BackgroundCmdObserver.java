/*
 * Holds the arguments of one switch-background command while its scene is missing. When notified,
 * normally by ResourceDownloadTask with null arguments once the scene is unpacked, it replays the
 * command through the owner's applyCachedBackground.
 */
package com.obvitia.rainbowchat.logic.chat.session;

import android.widget.LinearLayout;

import java.util.Observable;
import java.util.Observer;

class BackgroundCmdObserver
  implements Observer
{
  private final String friendId;
  private final LinearLayout container;
  private final String cmdIdent;
  private final String senseName;
  private final boolean fromFriendOfScence;
  final SceneCmdExecuteProxy owner ;

  BackgroundCmdObserver(SceneCmdExecuteProxy owner, String senseName, String cmdIdent, boolean fromFriendOfScence, LinearLayout container, String friendId)
  {
	  this.owner=owner;
	  this.senseName = senseName;
	  this.cmdIdent = cmdIdent;
	  this.fromFriendOfScence = fromFriendOfScence;
	  this.container = container;
	  this.friendId = friendId;
  }

  @Override
  public void update(Observable observable, Object data)
  {
	  // Both update arguments are ignored; every value comes from what was captured at
	  // construction.
	  owner.applyCachedBackground(this.senseName, this.cmdIdent, this.fromFriendOfScence, this.container, this.friendId);
  }
}
