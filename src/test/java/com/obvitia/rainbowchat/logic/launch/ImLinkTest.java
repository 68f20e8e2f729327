package com.obvitia.rainbowchat.logic.launch;

import static com.obvitia.rainbowchat.testutil.ImPeer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.ServiceRegistry;
import com.obvitia.rainbowchat.dto.TempChatMsgDTO;
import com.obvitia.rainbowchat.dto.TextMessage;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowchat.logic.chat.render.CallRequestHelper;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.testutil.ImPeer;
import com.obvitia.rainbowchat.testutil.StandIns;
import com.obvitia.rainbowcore.client.config.ServerConfig;
import com.obvitia.rainbowcore.network.NetworkMonitor;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IM link through the app's network layer and the stand-ins: login, relay and ack, offline keeping, loss. */
@RunWith(RobolectricTestRunner.class)
public class ImLinkTest {
	private MyApplication app;

	@Before
	public void setUp() {
		StandIns.start();
		app = MyApplication.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		app.getConnectionManager().release();
		ServerConfig.serverPort = 9901;
	}

	@Test
	public void loginRelayOfflineAndLoss() throws Exception {
		// the second user (Bob, IM id 2), played by a plain peer of the stand-in's protocol
		// like any client, Bob keeps his link with keep-alives (the stand-in drops 10 s of silence)
		ImPeer bob = online("10002", "222222");

		login("10001", "111111");
		await(() -> app.getCurrentUser().getUser_id() == 1);
		assertTrue(NetworkMonitor.getInstance().isConnected());
		assertTrue(recv(bob.socket).contains("__*#01#*__10001"));

		ChatItem sent = ghost("fp-1");
		assertEquals(0, CallRequestHelper.sendMessage(app, 2, new TextMessage("10001", "10002", "hello Bob"), "fp-1"));
		String got = recv(bob.socket);
		assertTrue(got, got.contains("hello Bob") && got.contains("\"from\":1"));
		await(() -> sent.getPageIndex() == 1);
		bob.close();

		// Carol (IM id 3) is offline: the text waits for her offline-message call (a link that an earlier
		// test left for her is taken over and logged out first)
		DatagramSocket carol = connect("10003", "333333");
		send(carol, "{\"type\":4}");
		carol.close();
		ChatItem toCarol = ghost("fp-2");
		assertEquals(0, CallRequestHelper.sendMessage(app, 3, new TextMessage("10001", "10003", "for Carol"), "fp-2"));
		await(() -> toCarol.getPageIndex() == 1);
		DataFromServer d = ServiceRegistry.getInstance().getDefaultService().sendToServer(DataFromClient.newInstance()
				.setProcessorId(1008).setJobDispatchId(4).setActionId(8).setNewData("10003"));
		TempChatMsgDTO kept = (TempChatMsgDTO) ((List<?>) d.getReturnValue()).get(0);
		assertEquals("10001", kept.getUser_uid());
		assertEquals("for Carol", kept.getMsg_content());

		// a server that never acks: after the resends the packet is reported lost
		app.getConnectionManager().release();
		DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		silent.setSoTimeout(3000);
		ServerConfig.serverPort = silent.getLocalPort();
		app.getCurrentUser().setUser_id(0);
		login("10001", "111111");
		DatagramPacket in = new DatagramPacket(new byte[2000], 2000);
		silent.receive(in);
		byte[] answer = "{\"type\":50,\"dataContent\":\"{\\\"code\\\":0,\\\"userId\\\":1}\",\"to\":1}".getBytes(StandardCharsets.UTF_8);
		silent.send(new DatagramPacket(answer, answer.length, in.getSocketAddress()));
		await(() -> app.getCurrentUser().getUser_id() == 1);
		ChatItem lost = ghost("fp-3");
		assertEquals(0, CallRequestHelper.sendMessage(app, 2, new TextMessage("10001", "10002", "lost"), "fp-3"));
		await(() -> lost.getPageIndex() == 2);
	}

	private void login(String uid, String psw) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).create().get();
		app.setCurrentUser(new RosterElementEntity().setUser_uid(uid));
		new LoginTaskCallback(activity, activity, uid, psw).execute();
	}

	private ChatItem ghost(String fp) {
		ChatItem item = new ChatItem();
		app.getChatGhostStore().getGhostMessages().put(fp, item);
		return item;
	}
}
