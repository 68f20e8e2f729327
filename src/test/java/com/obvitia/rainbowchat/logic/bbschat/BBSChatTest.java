package com.obvitia.rainbowchat.logic.bbschat;

import static com.obvitia.rainbowchat.testutil.ImPeer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.testutil.StandIns;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The world channel between Alice (the app) and Bob (a plain peer of the IM stand-in), and its flood control. */
@RunWith(RobolectricTestRunner.class)
public class BBSChatTest {
	private MyApplication app;

	@After
	public void tearDown() {
		app.getConnectionManager().release();
	}

	@Test
	public void channelMessagesReachTheOthers_andAThirdSendWithinSixSecondsMutes() throws Exception {
		StandIns.start();
		app = MyApplication.getInstance(RuntimeEnvironment.getApplication());
		logIn("10001", "111111");
		await(() -> app.getCurrentUser() != null && app.getCurrentUser().getUser_id() == 1);

		BBSChatActivity a = Robolectric.buildActivity(BBSChatActivity.class).setup().get();
		// Bob logs in only now: the IM stand-in drops a peer silent for 10 s
		DatagramSocket bob = connect("10002", "222222");
		EditText edit = a.findViewById(R.id.chatting_list_view_msgEdit);
		edit.setText("hello world");
		a.findViewById(R.id.chatting_list_view_sendBtn).performClick();
		String got = recv(bob, "__*#45#*__");
		assertTrue(got, got.contains("hello world"));
		await(() -> a.messages.size() == 1 && a.messages.get(0).getPageIndex() == 1 && edit.getText().length() == 0);

		// Bob speaks to the channel: the row shows his nickname and text
		send(bob, data(2, 0, "bob-1", "__*#44#*__{\"user_uid\":\"10002\",\"nickName\":\"Bob\",\"msg_content\":"
				+ "\"{\\\"f\\\":\\\"10002\\\",\\\"t\\\":\\\"0\\\",\\\"m\\\":\\\"hi all\\\",\\\"ty\\\":0}\"}"));
		await(() -> a.messages.size() == 2);
		assertEquals("Bob", a.messages.get(1).getName());
		assertEquals("hi all", a.messages.get(1).getContent());

		// two more sends within 6 s of the first: the third send of mine is refused and the hint shows the countdown
		edit.setText("two");
		a.findViewById(R.id.chatting_list_view_sendBtn).performClick();
		edit.setText("three");
		a.findViewById(R.id.chatting_list_view_sendBtn).performClick();
		assertTrue(ProhibitMonitor.getInstance().isProhibited());
		assertEquals(3, a.messages.size());
		assertTrue(((TextView) a.findViewById(R.id.chatting_list_view_liveStatusView)).getText().toString().contains("180"));
	}
}
