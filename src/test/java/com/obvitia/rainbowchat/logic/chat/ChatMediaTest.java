package com.obvitia.rainbowchat.logic.chat;

import static com.obvitia.rainbowchat.testutil.ImPeer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Looper;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowchat.logic.launch.LoginActivity;
import com.obvitia.rainbowchat.testutil.ImPeer;
import com.obvitia.rainbowchat.testutil.StandIns;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubDb;

/** Voice, gifts, received pictures and scene commands in the chat between Alice (the app) and Bob (a plain IM peer). */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {
	private MyApplication app;
	private DatagramSocket bob;
	private ScheduledExecutorService keepAlive;

	@Before
	public void setUp() throws Exception {
		StandIns.start(); org.robolectric.shadows.ShadowLog.stream = System.out;
		app = MyApplication.getInstance(RuntimeEnvironment.getApplication());
		bob = new DatagramSocket();
		bob.setSoTimeout(3000);
		bob.connect(new InetSocketAddress("127.0.0.1", 9901));
		ImPeer.send(bob, "{\"type\":0,\"dataContent\":\"{\\\"loginName\\\":\\\"10002\\\",\\\"loginPsw\\\":\\\"222222\\\"}\"}");
		assertTrue(ImPeer.recv(bob).contains("\"code\\\":0"));
		keepAlive = Executors.newSingleThreadScheduledExecutor();
		keepAlive.scheduleWithFixedDelay(() -> {
			try { ImPeer.send(bob, "{\"type\":1}"); } catch (Exception e) { throw new IllegalStateException(e); }
		}, 3, 3, TimeUnit.SECONDS);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.login_form_uidEdit)).setText("10001");
		((TextView) login.findViewById(R.id.login_form_passwordEdit)).setText("111111");
		login.findViewById(R.id.login_form_submigBtn).performClick();
		await(() -> app.getCurrentUser() != null && app.getCurrentUser().getUser_id() == 1);
		await(() -> app.getChatService() != null && app.getChatService().findByUid("10002") != null);
	}

	@After
	public void tearDown() throws Exception {
		keepAlive.shutdownNow();
		ImPeer.send(bob, "{\"type\":4}");
		bob.close();
		app.getConnectionManager().release();
	}

	@Test
	@Config(shadows = Microphone.class)
	public void recordedVoiceReachesBob_aTooShortTakeIsRefused() throws Exception {
		ChatActivity a = openChat();
		int takes = Microphone.takes;
		a.findViewById(R.id.chatting_list_view_voiceRecordBtn).performClick();
		for (int i = 0; i < 100 && Microphone.takes == takes; i++) Thread.sleep(50);
		a.popup.findViewById(R.id.chatting_list_view_record_frame_llSend).performClick();
		assertEquals(a.getString(R.string.chat_sendvoice_voice_is_small), ShadowToast.getTextOfLatestToast());
		assertEquals(null, voiceRow(a));

		a.findViewById(R.id.chatting_list_view_voiceRecordBtn).performClick();
		for (int i = 0; i < 100 && Microphone.takes == takes + 1; i++) Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		a.popup.findViewById(R.id.chatting_list_view_record_frame_llSend).performClick();
		await(() -> voiceRow(a) != null && voiceRow(a).getFlags() == 3);
		String got = recvData();
		assertTrue(got, got.contains("\\\"ty\\\":2") && got.contains(".amr"));
	}

	/** The device's microphone: a started recording writes a few bytes of AMR to its file. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		static volatile int takes;

		@Implementation
		@Override
		protected void start() {
			super.start();
			try {
				Files.write(Path.of(getOutputPath()), "#!AMR\n take".getBytes(StandardCharsets.US_ASCII));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			takes++;
		}
	}

	@Test
	public void giftSentFromThePanelReachesTheServerAndBob() throws Exception {
		ChatActivity a = openChat();
		int before = score("10001");
		a.findViewById(R.id.chatting_list_view_giftBtn).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TextView scoreView = popup.getContentView().findViewById(R.id.chatting_gift_main_popup_scoreView);
		await(() -> String.valueOf(before).equals(scoreView.getText().toString()));
		GridView grid = popup.getContentView().findViewById(R.id.chatting_gift_forsend_gridview_id);
		grid.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> String.valueOf(before - 10).equals(scoreView.getText().toString()));
		String got = recvData();
		assertTrue(got, got.contains("\\\"ty\\\":3") && got.contains("1_1"));
		assertEquals(before - 10, score("10001"));
	}

	/** The chat's row of a voice Alice sent, or null. */
	private static ChatItem<?> voiceRow(ChatActivity a) {
		for (int i = 0; i < a.adapter.getCount(); i++)
			if (((ChatItem<?>) a.adapter.getItem(i)).getType() == 6)
				return (ChatItem<?>) a.adapter.getItem(i);
		return null;
	}

	private static int score(String uid) throws Exception {
		try (Connection c = StubDb.getConnection(); Statement s = c.createStatement();
			 ResultSet rs = s.executeQuery("select current_token_count from token_user_token where user_uid = '" + uid + "'")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	private ChatActivity openChat() {
		return Robolectric.buildActivity(ChatActivity.class,
				IntentFactory.createChatIntent(RuntimeEnvironment.getApplication(), "10002")).setup().get();
	}

	/** The next data packet for Bob (type 2), past presence notices and acks. */
	private String recvData() throws Exception {
		String text;
		do {
			text = ImPeer.recv(bob);
		} while (!text.startsWith("{\"type\":2,") || text.contains("__*#01#*__"));
		return text;
	}
}
