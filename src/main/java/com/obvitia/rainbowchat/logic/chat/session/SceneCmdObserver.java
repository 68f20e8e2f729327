/*
 * Receives decoded scene commands as the data of an Observable notification and routes each by
 * kind to SceneCmdExecuteProxy: background switch, sound, face or reply text. Commands whose
 * sender differs from userUid, or every command when userUid is null, are also recorded as a
 * notification and an alarm. Null data is ignored, and with no proxy only the recording happens.
 */
package com.obvitia.rainbowchat.logic.chat.session;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.logic.chat.protocal.dto.SenceCmdDTO;
import com.obvitia.rainbowchat.logic.chat.render.NotificationHelper;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;

import java.util.Observable;
import java.util.Observer;

public class SceneCmdObserver
  implements Observer
{
  /**
   * Compared with each command's sender uid: matching commands are acted on but not recorded.
   */
  private String userUid = null;
  private Activity activity = null;
  private SceneCmdExecuteProxy proxy = null;
  private ViewGroup container = null;
  /**
   * Background switches are applied to this layout, while faces play in container.
   */
  LinearLayout alLay = null;
  
  public SceneCmdObserver(String userUid, Activity ac, SceneCmdExecuteProxy exProxy, ViewGroup container, LinearLayout layout)
  {
    this.userUid = userUid;
    this.activity = ac;
    this.proxy = exProxy;
    this.container = container;
    this.alLay = layout;
  }
  
  /**
   * Posts a notification for the command, passing the sender's nickname, or an empty string when
   * the roster has no entry, then registers a scene-command alarm for that roster entry.
   */
  public static void recordSceneCmd(Context context , SenceCmdDTO dto , RosterElementEntity re)
  {
	  NotificationHelper.notifySceneCmd(context, dto.getUserUid() , 
		        re != null? re.getNickname():""
			        , dto);
	  
	  MyApplication.getInstance(context).getLaunchService().addSceneCommandAlarm(re);
  }
  
  @Override
  public void update(Observable observable, Object data)
  {
	  if (data != null)
	  {
		  SenceCmdDTO dto = (SenceCmdDTO)data;
		  
		  if (dto.isCMDSwitchBackground())
		  {
			  if(this.userUid == null || !this.userUid.equals(dto.getUserUid()))	// 收到不是自己发的角色手势：存入本地记录
				  recordSceneCmd(activity , dto , MyApplication.getInstance(activity).getChatService().findByUid(dto.getUserUid()));
			  
			  // The true flag marks the background as coming from a friend, so
			  // applyCachedBackground stores it on the sender's roster entry.
			  if(proxy != null)
				  proxy.switchBackgroundCmd(dto.getScenseName(), dto.getCmdIdent() , true , this.alLay , dto.getUserUid());
		  }
		  else if (dto.isCMDPlaySound())
		  {
			  if(this.userUid == null || !this.userUid.equals(dto.getUserUid()))	// 收到不是自己发的角色手势：存入本地记录
				  recordSceneCmd(activity , dto , MyApplication.getInstance(activity).getChatService().findByUid(dto.getUserUid()));
			  
			  if(proxy != null)
				  proxy.playSoundCmd(dto.getScenseName(), dto.getCmdIdent() , dto.getUserUid());
		  }
		  else if(dto.isCMDPlayFace())
		  {
			  if(this.userUid == null || !this.userUid.equals(dto.getUserUid()))	// 收到不是自己发的角色手势：存入本地记录
				  recordSceneCmd(activity , dto , MyApplication.getInstance(activity).getChatService().findByUid(dto.getUserUid()));
			  
			  if(proxy != null)
				  proxy.playFaceCmd(dto.getUserUid() , dto.getScenseName(), dto.getCmdIdent(), container , dto.getUserUid());
		  }else if(dto.isCMD_PLAY_REPLY())
		  {
			  // 角色说话：显示想说的话
			  if(proxy != null)
				  proxy.showSceneTip(dto.getUserUid() , dto.getCmdIdent());
			  
			  // For replies the tip is shown before the command is recorded, the reverse of the
			  // other branches.
			  if(this.userUid == null || !this.userUid.equals(dto.getUserUid()))	// 收到不是自己发的角色手势：存入本地记录
				  recordSceneCmd(activity , dto , MyApplication.getInstance(activity).getChatService().findByUid(dto.getUserUid()));
		  }
	  }
  }
}
