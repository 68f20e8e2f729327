package com.obvitia.rainbowchat.locale;

import android.content.Context;
import android.content.Intent;

import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.dto.UserRegisterDTO;

import java.util.ArrayList;

/**
 * Builds the Intents that open the app's screens and reads their extras back on the opened
 * screen. Each create/get method puts the extras that the matching parse/get method of the target
 * screen reads. Targets are named by class name, so this class compiles without the screens.
 */
public class IntentFactory
{
	private static final String PKG = "com.obvitia.rainbowchat.";

	private static final String EXTRA_UID = "__uid__";
	private static final String EXTRA_NICKNAME = "__nickname__";
	private static final String EXTRA_MAIL = "__mail__";
	private static final String EXTRA_PSW = "__psw__";
	private static final String EXTRA_TYPE = "__type__";
	private static final String EXTRA_FLAG = "__flag__";
	private static final String EXTRA_TIME = "__time__";
	private static final String EXTRA_PAGE = "__page__";
	private static final String EXTRA_URL = "__url__";
	private static final String EXTRA_IDENT = "__ident__";
	private static final String EXTRA_ENTITY = "__entity__";
	private static final String EXTRA_LIST = "__list__";
	private static final String EXTRA_PARAMS = "__params__";

	private static Intent open(Context context, String className)
	{
		return new Intent().setClassName(context, PKG + className);
	}

	//------------------------------------------------------------- launch

	/** The tabbed main screen shown after login. */
	public static Intent createPortalIntent(Context context)
	{
		return open(context, "logic.launch.PortalActivity");
	}

	/** The screen that starts a session when no user is logged in: the login screen. */
	public static Intent createMainIntent(Context context)
	{
		return open(context, "logic.launch.LoginActivity");
	}

	/**
	 * The guide (help pages). startPage becomes the pager's mode: 1 marks the first run done and
	 * opens the main screen from the last page, 0 only closes the guide.
	 */
	public static Intent getOpenListIntent(Context context, int startPage, boolean isFirstRun)
	{
		return open(context, "logic.more.HelpActivity").putExtra(EXTRA_PAGE, startPage).putExtra(EXTRA_FLAG, isFirstRun);
	}

	/** @return [Integer startPage, Boolean isFirstRun] */
	public static ArrayList<Object> getGuideArgs(Intent intent)
	{
		ArrayList<Object> args = new ArrayList<Object>();
		args.add(intent.getIntExtra(EXTRA_PAGE, 0));
		args.add(intent.getBooleanExtra(EXTRA_FLAG, false));
		return args;
	}

	public static Intent createRegisterIntent(Context context)
	{
		return open(context, "logic.launch.RegisterActivity");
	}

	/** The forgotten-password screen. */
	public static Intent createLoginHelpIntent(Context context)
	{
		return open(context, "logic.launch.ForgetPassWordActivity");
	}

	public static Intent createRegisterSuccessIntent(Context context, UserRegisterDTO dto)
	{
		return open(context, "logic.launch.RegisterSuccessActivity").putExtra(EXTRA_ENTITY, dto);
	}

	public static UserRegisterDTO parseUserRegisterDTO(Intent intent)
	{
		return (UserRegisterDTO) intent.getSerializableExtra(EXTRA_ENTITY);
	}

	/** The result a registration hands back to the login screen. */
	public static Intent createLoginResultIntent(Context context, String uid, String psw)
	{
		return new Intent().putExtra(EXTRA_UID, uid).putExtra(EXTRA_PSW, psw);
	}

	/** @return [uid, password] */
	public static ArrayList<String> parseRegisterResult(Intent intent)
	{
		ArrayList<String> result = new ArrayList<String>();
		result.add(intent.getStringExtra(EXTRA_UID));
		result.add(intent.getStringExtra(EXTRA_PSW));
		return result;
	}

	/** The alarms title bar's right button: the uid/mail search. */
	public static Intent createAlarmsActionIntent(Context context)
	{
		return open(context, "logic.sns.FindFriendFormActivity_all");
	}

	public static Intent createVerificationRemindersIntent(Context context)
	{
		return open(context, "logic.launch.VerificationRemindersActivity");
	}

	//------------------------------------------------------------- web

	public static Intent createWebIntent(Context context, String url)
	{
		return open(context, "logic.more.CommonWebActivity").putExtra(EXTRA_URL, url);
	}

	public static String getUrl(Intent intent)
	{
		return intent.getStringExtra(EXTRA_URL);
	}

	//------------------------------------------------------------- chat

	public static Intent createChatIntent(Context context, String uid)
	{
		return createChatIntent(context, uid, false);
	}

	public static Intent createChatIntent(Context context, String uid, boolean fromNotification)
	{
		return createChatIntent(context, uid, fromNotification, 0L);
	}

	/**
	 * @param fromNotification true when a call request opens the chat; it is replayed unless
	 *            requestTime is too old
	 */
	public static Intent createChatIntent(Context context, String uid, boolean fromNotification, long requestTime)
	{
		return open(context, "logic.chat.ChatActivity").putExtra(EXTRA_UID, uid)
				.putExtra(EXTRA_FLAG, fromNotification).putExtra(EXTRA_TIME, requestTime);
	}

	/** @return [String uid, Boolean fromNotification, Long requestTime] */
	public static ArrayList<Object> parseChatIntent(Intent intent)
	{
		ArrayList<Object> args = new ArrayList<Object>();
		args.add(intent.getStringExtra(EXTRA_UID));
		args.add(intent.getBooleanExtra(EXTRA_FLAG, false));
		args.add(intent.getLongExtra(EXTRA_TIME, 0L));
		return args;
	}

	/** A chat with a stranger; the friend type is 0. */
	public static Intent createTempChatIntent(Context context, String uid, String nickname, String mail)
	{
		return open(context, "logic.tchat.TempChatActivity").putExtra(EXTRA_UID, uid)
				.putExtra(EXTRA_NICKNAME, nickname).putExtra(EXTRA_MAIL, mail).putExtra(EXTRA_TYPE, 0);
	}

	/** @return [String uid, String nickname, String mail, Integer type] */
	public static ArrayList<Object> parseTempChatIntent(Intent intent)
	{
		ArrayList<Object> args = new ArrayList<Object>();
		args.add(intent.getStringExtra(EXTRA_UID));
		args.add(intent.getStringExtra(EXTRA_NICKNAME));
		args.add(intent.getStringExtra(EXTRA_MAIL));
		args.add(intent.getIntExtra(EXTRA_TYPE, 0));
		return args;
	}

	public static Intent createGiftsHistoryIntent(Context context, String uid, String giftIdent)
	{
		return open(context, "logic.chat.gift.GiftsHistoryActivity").putExtra(EXTRA_UID, uid).putExtra(EXTRA_IDENT, giftIdent);
	}

	/** @return [uid, giftIdent] */
	public static ArrayList<String> parseGiftsHistoryIntent(Intent intent)
	{
		ArrayList<String> args = new ArrayList<String>();
		args.add(intent.getStringExtra(EXTRA_UID));
		args.add(intent.getStringExtra(EXTRA_IDENT));
		return args;
	}

	/** An incoming video call from the given uid. */
	public static Intent createVideoCallIntent(Context context, String callerUid)
	{
		return open(context, "logic.chat.videocall.video_p2p.VideoCallComeActivity").putExtra(EXTRA_UID, callerUid);
	}

	public static String getCallerId(Intent intent)
	{
		return intent.getStringExtra(EXTRA_UID);
	}

	/** An outgoing video call to the given friend. */
	public static Intent createVideoCallOutIntent(Context context, String friendUid)
	{
		return open(context, "logic.chat.videocall.video_p2p.VideoCallOutActivity").putExtra(EXTRA_UID, friendUid);
	}

	public static String getCalleeId(Intent intent)
	{
		return intent.getStringExtra(EXTRA_UID);
	}

	//------------------------------------------------------------- friends

	public static Intent createFriendInfoIntent(Context context, RosterElementEntity entity)
	{
		return open(context, "logic.sns.FriendInfoFormActivity").putExtra(EXTRA_ENTITY, entity);
	}

	/** @return [RosterElementEntity] */
	public static ArrayList<Object> parseFriendInfoIntent(Intent intent)
	{
		ArrayList<Object> args = new ArrayList<Object>();
		args.add(intent.getSerializableExtra(EXTRA_ENTITY));
		return args;
	}

	/** Opens a pending add-friend request so that it can be accepted or refused. */
	public static Intent createFriendInviteIntent(Context context, RosterElementEntity requester)
	{
		return open(context, "logic.sns.FriendReqProcessActivity").putExtra(EXTRA_ENTITY, requester);
	}

	/** @return [RosterElementEntity] */
	public static ArrayList<Object> parseFriendReqProcessIntent(Intent intent)
	{
		ArrayList<Object> args = new ArrayList<Object>();
		args.add(intent.getSerializableExtra(EXTRA_ENTITY));
		return args;
	}

	/**
	 * @param queryParams the search's parameters for loading further pages, or null
	 */
	public static Intent createFriendListIntent(Context context, ArrayList<RosterElementEntity> users, Object[] queryParams)
	{
		return open(context, "logic.sns.FindListFormActivity").putExtra(EXTRA_LIST, users).putExtra(EXTRA_PARAMS, queryParams);
	}

	/** @return [ArrayList&lt;RosterElementEntity&gt; users, Object[] queryParams] */
	public static ArrayList<Object> parseFindListIntent(Intent intent)
	{
		ArrayList<Object> args = new ArrayList<Object>();
		args.add(intent.getSerializableExtra(EXTRA_LIST));
		args.add(intent.getSerializableExtra(EXTRA_PARAMS));
		return args;
	}

	public static Intent createSearchIntent(Context context)
	{
		return open(context, "logic.sns.FindFriendFormActivity");
	}

	public static Intent createInviteIntent(Context context)
	{
		return open(context, "logic.sns.InviteFriendFormActivity");
	}

	/** The invitation form, its "To" preset with the searched text that found nobody. */
	public static Intent createSearchResultIntent(Context context, String mail)
	{
		return createInviteIntent(context).putExtra(EXTRA_MAIL, mail);
	}

	/** @return the preset mail, or null */
	public static String readMailFromIntent(Intent intent)
	{
		return intent.getStringExtra(EXTRA_MAIL);
	}

	//------------------------------------------------------------- profile

	public static Intent getPhotoListIntent(Context context, String uid, boolean isSelf)
	{
		return open(context, "logic.profile.photo.PhotosViewActivity").putExtra(EXTRA_UID, uid).putExtra(EXTRA_FLAG, isSelf);
	}

	public static Intent getVoiceListIntent(Context context, String uid, boolean isSelf)
	{
		return open(context, "logic.profile.voice.PVoiceViewActivity").putExtra(EXTRA_UID, uid).putExtra(EXTRA_FLAG, isSelf);
	}

	/** @return [String uid, Boolean isSelf] */
	public static ArrayList<Object> parseIntentArgs(Intent intent)
	{
		ArrayList<Object> args = new ArrayList<Object>();
		args.add(intent.getStringExtra(EXTRA_UID));
		args.add(intent.getBooleanExtra(EXTRA_FLAG, false));
		return args;
	}
}
