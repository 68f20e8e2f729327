package com.obvitia.rainbowchat.logic.chat;

import static com.obvitia.rainbowchat.testutil.ImPeer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.chat.videocall.video_p2p.P2PCallController;
import com.obvitia.rainbowchat.logic.chat.videocall.video_p2p.P2PManager;
import com.obvitia.rainbowchat.logic.chat.videocall.video_p2p.VideoActivityNew;
import com.obvitia.rainbowchat.logic.chat.videocall.video_p2p.VideoCallOutActivity;
import com.obvitia.rainbowchat.testutil.ImPeer;
import com.obvitia.rainbowchat.testutil.StandIns;
import com.vc.core.P2PController;
import com.vc.core.VcConstants;
import com.vc.demo.activity.AccountManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Voice and video calls between Alice (the app, 10001) and Bob (10002), played over the IM stand-in and as a
 * second account of the native engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
	private MyApplication app;
	private ImPeer bob;
	private P2PController engine;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		app = MyApplication.getInstance(RuntimeEnvironment.getApplication());
		bob = online("10002", "222222");
		// A fresh process: the engine's manager is built for this application at login.
		Field manager = P2PManager.class.getDeclaredField("instance");
		manager.setAccessible(true);
		// Nulling the static instance by reflection forces a new manager on Alice's login;
		// otherwise one left over from an earlier test would be reused.
		manager.set(null, null);
		// Zero means no engine account yet, so the wait below can tell when Alice's login sets it
		// to 10001.
		AccountManager.myAccount = 0;
		logIn("10001", "111111");
		// Waits for both the engine account and Bob showing online, the two states the calls below
		// start from.
		await(() -> AccountManager.myAccount == 10001 && app.getChatService() != null
				&& app.getChatService().findByUid("10002") != null && app.getChatService().findByUid("10002").isOnline());
		engine = P2PController.getInstance();
		engine.setLoginEventListener(null);
		// Bob's engine account is 10002, the id passed as the first party to requestAction and the
		// other engine actions below.
		engine.userLogin(10002, "key");
	}

	@After
	public void tearDown() throws Exception {
		bob.close();
		app.getConnectionManager().release();
	}

	@Test
	public void aliceCallsBob_heAccepts_andHerHangUpEndsTheCallWithoutANoticeToHerself() throws Exception {
		ChatActivity a = openChat();
		a.findViewById(R.id.chatting_list_view_otherFunctionBtn).performClick();
		((ViewGroup) a.toolsMenu.getContentView()).getChildAt(0).performClick();
		// Menu item 0 is the voice call; Bob receives a __*#41#*__ packet carrying the +-*#01#*-+
		// request and Alice's uid.
		String request = recv(bob.socket, "__*#41#*__");
		assertTrue(request, request.contains("+-*#01#*-+") && request.contains("10001"));

		// Bob accepts through the engine: requestAction from 10002 to 10001 over Wi-Fi for audio
		// returns 0, and the call counts as up once isCalling turns true with no request dialog
		// still showing.
		assertEquals(0, engine.requestAction(10002, 10001, VcConstants.NET_WIFI, VcConstants.AUDIO));
		await(P2PCallController::isCalling);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		View panel = a.findViewById(R.id.chatting_list_view_realtime_voice_opr_sublayout);
		assertEquals(View.VISIBLE, panel.getVisibility());

		a.findViewById(R.id.chatting_list_view_realtime_voice_endBtn).performClick();
		// Ending the call asks for confirmation, and the positive button gives it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> !P2PCallController.isCalling());
		assertEquals(View.GONE, panel.getVisibility());
		// Alice ended the call herself, so no toast mentioning ended is shown to her.
		assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ended"));

		// the engine's next login (Carol's, on this device) is heard again and gives the account calls use
		logIn("10003", "333333");
		// A later login as Carol moves the engine account to 10003, which shows the engine's login
		// events are still handled after a call.
		await(() -> AccountManager.myAccount == 10003);
	}

	@Test
	public void bobCallsAlice_itRings_sheAccepts_andHisHangUpIsShownWithHisName() throws Exception {
		ChatActivity a = openChat();
		// Bob's invite arrives as an IM data packet: the __*#41#*__ marker, the +-*#01#*-+ request
		// code and JSON carrying his uid.
		ImPeer.send(bob.socket, ImPeer.data(2, 1, "bob-voice-1",
				"__*#41#*__+-*#01#*-+{\"uid\":\"10002\",\"forAnyChat\":false,\"user_id_anychat\":-1}"));
		// The incoming-call dialog must be showing before its accept button can be pressed.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.chatting_real_time_voice_request_come_dialog_acceptBtn).performClick();
		await(P2PCallController::isCalling);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Bob's engine then takes the audio call and closes it; the close counts as Bob hanging
		// up, so Alice's panel hides and the toast names him by nickname.
		assertEquals(0, engine.receiveAction(10002, 10001, VcConstants.NET_WIFI, VcConstants.AUDIO, 0));
		assertEquals(0, engine.closeAction(10002, 10001, VcConstants.AUDIO));
		await(() -> !P2PCallController.isCalling());
		assertEquals(View.GONE, a.findViewById(R.id.chatting_list_view_realtime_voice_opr_sublayout).getVisibility());
		assertEquals("Bob ended the voice call.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aliceInvitesBobToVideo_heAccepts_theCallScreenOpens_andSheEndsIt() throws Exception {
		ChatActivity a = openChat();
		a.findViewById(R.id.chatting_list_view_otherFunctionBtn).performClick();
		((ViewGroup) a.toolsMenu.getContentView()).getChildAt(1).performClick();
		// Menu item 1 is the video invite; the outgoing-call screen is built from the intent it
		// started, and Bob receives __*#17#*__ with Alice's uid.
		VideoCallOutActivity out = Robolectric.buildActivity(VideoCallOutActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertTrue(recv(bob.socket, "__*#17#*__").contains("10001"));

		assertEquals(0, engine.requestAction(10002, 10001, VcConstants.NET_WIFI, VcConstants.VIDEO));
		// The outgoing screen finishes once Bob's engine accepts the video request, and it hands
		// on to the call screen with toAccount set to Bob's 10002.
		await(out::isFinishing);
		Intent talk = shadowOf(out).getNextStartedActivity();
		assertEquals(10002, talk.getLongExtra("toAccount", 0));
		ActivityController<VideoActivityNew> call = Robolectric.buildActivity(VideoActivityNew.class, talk).setup();
		assertTrue(VideoActivityNew.isRunning());
		// The call screen's title carries Bob's name.
		assertTrue(String.valueOf(call.get().getTitle()).contains("Bob"));

		call.get().findViewById(R.id.video_room_exitChattingBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(call.get()::isFinishing);
		// Confirming the exit finishes the call screen and sends Bob a __*#14#*__ packet with
		// Alice's uid.
		assertTrue(recv(bob.socket, "__*#14#*__").contains("10001"));
		call.destroy();
		// isRunning is checked only after destroy, the end of the call screen's life.
		assertFalse(VideoActivityNew.isRunning());
	}

	/**
	 * Opens the chat with Bob from the intent the app builds for a chat with uid 10002.
	 */
	private ChatActivity openChat() {
		return Robolectric.buildActivity(ChatActivity.class,
				IntentFactory.createChatIntent(RuntimeEnvironment.getApplication(), "10002")).setup().get();
	}
}
