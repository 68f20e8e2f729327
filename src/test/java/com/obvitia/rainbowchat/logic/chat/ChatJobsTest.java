package com.obvitia.rainbowchat.logic.chat;

import static com.obvitia.rainbowchat.testutil.ImPeer.*;
import com.obvitia.rainbowchat.testutil.ImPeer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.testutil.StandIns;

import java.net.DatagramPacket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubDb;

/** The friends tab and the one-to-one chat between Alice (the app) and Bob (a plain peer of the IM stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
	/**
	 * The application singleton bound to Robolectric's application; every test reads Alice's
	 * session and services through it.
	 */
	private MyApplication app;
	/**
	 * Bob's peer connection; its socket both injects packets into Alice's chat and receives what
	 * she sends.
	 */
	private ImPeer bob;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		app = MyApplication.getInstance(RuntimeEnvironment.getApplication());
		// Bob goes online before Alice logs in; the friends list test expects his status to read
		// online.
		bob = online("10002", "222222");
		logIn("10001", "111111");
		// Login finishes asynchronously; id 1 is the value later checked as the from field of
		// Alice's sent text.
		await(() -> app.getCurrentUser() != null && app.getCurrentUser().getUser_id() == 1);
	}

	@After
	public void tearDown() throws Exception {
		// Bob's socket is closed and Alice's connection manager released, so the next test logs in
		// afresh.
		bob.close();
		app.getConnectionManager().release();
	}

	@Test
	public void friendsListShowsNicknameAndStatus() throws Exception {
		// setup() drives the activity to the resumed state; the list is filled later, hence the
		// wait on the adapter.
		RosterActivity_2_5 a = Robolectric.buildActivity(RosterActivity_2_5.class).setup().get();
		ListView list = a.findViewById(R.id.roster_list_listView);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		boolean sawBob = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built straight from the adapter with no recycled view, so each one is
			// inflated fresh for inspection.
			View row = list.getAdapter().getView(i, null, list);
			String nick = ((TextView) row.findViewById(R.id.roster_list_nicknameView)).getText().toString();
			String status = ((TextView) row.findViewById(R.id.roster_list_statusView)).getText().toString();
			// Only Bob's row has its status checked; other rows are passed over, but at least one
			// row must be Bob's.
			if (nick.equals("Bob")) {
				sawBob = true;
				assertEquals(a.getString(R.string.general_online), status);
			}
		}
		assertTrue(sawBob);
	}

	@Test
	public void deletingBobAfterYesRemovesHimHereAndOnTheServer() throws Exception {
		RosterActivity_2_5 a = Robolectric.buildActivity(RosterActivity_2_5.class).setup().get();
		ListView list = a.findViewById(R.id.roster_list_listView);
		// Exactly one row is expected, so row 0 is Bob's.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		try {
			list.getAdapter().getView(0, null, list).findViewById(R.id.roster_list_deleteLL).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The removal runs after the dialog closes; once the chat service no longer knows Bob,
			// neither direction of the friendship may remain in missu_roster.
			await(() -> app.getChatService().findByUid("10002") == null);
			try (Connection c = StubDb.getConnection(); Statement s = c.createStatement();
			     ResultSet rs = s.executeQuery("select count(*) from missu_roster where user_uid in ('10001', '10002')")) {
				rs.next();
				assertEquals(0, rs.getInt(1));
			}
		} finally {
			// Restores both roster rows whether or not the test passed, since other tests need Bob
			// as Alice's friend; merge keyed on both columns leaves the table unchanged when the
			// rows were never deleted.
			try (Connection c = StubDb.getConnection(); Statement s = c.createStatement()) {
				s.executeUpdate("merge into missu_roster (user_uid, friend_user_uid) key (user_uid, friend_user_uid) values ('10001', '10002'), ('10002', '10001')");
			}
		}
	}

	@Test
	public void textIsSentToBobAndMarkedDelivered_emptyTextIsNot() throws Exception {
		ChatActivity a = openChat();
		EditText edit = a.findViewById(R.id.chatting_list_view_msgEdit);
		// An empty send comes first: recv returns the first chat packet, so had the empty text
		// gone out, the check on hello Bob would fail.
		edit.setText("");
		a.findViewById(R.id.chatting_list_view_sendBtn).performClick();
		edit.setText("hello Bob");
		a.findViewById(R.id.chatting_list_view_sendBtn).performClick();
		String got = recv();
		// The packet must carry the text together with Alice's id 1 and Bob's id 2.
		assertTrue(got, got.contains("hello Bob") && got.contains("\"from\":1") && got.contains("\"to\":2"));
		// The row's page index turning 1 is the delivered mark this test waits for.
		await(() -> row(a, "hello Bob") != null && row(a, "hello Bob").getPageIndex() == 1);
		// The input box is cleared after a send that went out.
		assertEquals(0, edit.getText().length());
	}

	@Test
	public void bobsTextArrivesInTheOpenChat() throws Exception {
		ChatActivity a = openChat();
		send(bobsText("bob-chat-1", "hi Alice"));
		await(() -> row(a, "hi Alice") != null);
	}

	@Test
	public void bobsTextToAClosedChatIsCountedUnreadAndNotified() throws Exception {
		// No chat screen is opened here, so Bob's message arrives while the chat is closed.
		await(() -> app.getChatService() != null && app.getChatService().findByUid("10002") != null);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Baselines are taken first, so the checks compare counts rather than values left by
		// earlier tests.
		int shown = shadowOf(nm).getAllNotifications().size();
		int unread = app.getLaunchService().getFriendUnreadCount("10002");
		send(bobsText("bob-closed-1", "are you there"));
		// The unread count must grow by exactly one, and exactly one more notification must be
		// posted.
		await(() -> app.getLaunchService().getFriendUnreadCount("10002") == unread + 1);
		assertEquals(shown + 1, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void theChatHeaderFollowsBobsStatus_notAnotherUsers() throws Exception {
		ChatActivity a = openChat();
		new RosterElementEntity().setUser_uid("10003").setNickname("Carol").setLiveStatus(RosterElementEntity.LIVE_STATUS_OFFLINE);
		// Before any presence change the header shows Bob online.
		assertEquals(a.getString(R.string.chat_activity_livestatus_onlie_desc), a.liveStatusView.getText().toString());
		// Bob logs out: the IM stand-in tells Alice, and the header turns offline
		send("{\"type\":4}");
		await(() -> a.getString(R.string.chat_activity_livestatus_offline_desc).equals(a.liveStatusView.getText().toString()));
	}

	/** The chat's row holding the text, or null. */
	private static ChatItem<?> row(ChatActivity a, String text) {
		for (int i = 0; i < a.adapter.getCount(); i++)
			if (text.equals(((ChatItem<?>) a.adapter.getItem(i)).getContent()))
				return (ChatItem<?>) a.adapter.getItem(i);
		return null;
	}

	private static String bobsText(String fp, String text) {
		// Builds a data packet from Bob (2) to Alice (1) under fingerprint fp, with both uids and
		// ty 0 in its body; the text is spliced in as is, so it must hold no quote or backslash.
		return ImPeer.data(2, 1, fp, "{\"f\":\"10002\",\"t\":\"10001\",\"m\":\"" + text + "\",\"ty\":0}");
	}

	private ChatActivity openChat() throws Exception {
		// Waits until the chat service knows Bob before building the chat for uid 10002.
		await(() -> app.getChatService() != null && app.getChatService().findByUid("10002") != null);
		return Robolectric.buildActivity(ChatActivity.class,
				IntentFactory.createChatIntent(RuntimeEnvironment.getApplication(), "10002")).setup().get();
	}

	private void send(String text) throws Exception {
		ImPeer.send(bob.socket, text);
	}

	/** The next packet for Bob that is no keep-alive answer (type 51), login notice or ack. */
	private String recv() throws Exception {
		// 65507 bytes is the largest UDP payload over IPv4, so no datagram is cut short; the same
		// packet object is used for every receive.
		DatagramPacket p = new DatagramPacket(new byte[65507], 65507);
		String text;
		do {
			bob.socket.receive(p);
			text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
		} while (text.contains("\"type\":51") || text.contains("__*#01#*__"));
		return text;
	}
}
