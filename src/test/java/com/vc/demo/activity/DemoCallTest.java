/*
 * Robolectric tests of the demo client's incoming-call and incoming-file paths, run on one device.
 * A user logs in as 20001 on AccessActivity, and the test opens the ChatActivity that this starts.
 * The same P2PController singleton then also logs in as 20002 and sends a request to 20001. After
 * the main looper is idled, each test follows the activity chain that results: RequestActivity,
 * then VideoChatActivity or FileActivity. It checks each step's intent extras and, for the file,
 * the saved bytes.
 */
package com.vc.demo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.vc.core.P2PController;
import com.vc.core.VcConstants;
import com.vc.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Random;

/** The demo client: log in with a number; a peer's video call or file request opens the request screen, accepting opens the call or takes the file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DemoCallTest
{
	@Test
	public void loginOpensTheDialer_aPeersVideoRequestIsAsked_andAcceptingOpensTheCall()
	{
		AccessActivity access = Robolectric.buildActivity(AccessActivity.class).setup().get();
		((EditText) access.findViewById(R.id.account)).setText("20001");
		// Clicking the button stores the typed number in AccountManager.myAccount and starts the
		// dialer.
		access.findViewById(R.id.reportBtn).performClick();
		assertEquals(20001, AccountManager.myAccount);
		Intent next = shadowOf(access).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());

		ChatActivity dialer = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
		P2PController engine = peer();
		// A return of 0 means the request was accepted; "the peer" is the same engine singleton
		// the dialer uses.
		assertEquals(0, engine.requestAction(20002, 20001, VcConstants.NET_WIFI, VcConstants.VIDEO));
		// The request reaches the dialer through main-thread callbacks, so the looper must be
		// idled before any started activity can be seen.
		shadowOf(Looper.getMainLooper()).idle();

		Intent request = shadowOf(dialer).getNextStartedActivity();
		assertEquals(RequestActivity.class.getName(), request.getComponent().getClassName());
		// The extra defaults to 0 here, so a missing extra fails the check instead of passing.
		assertEquals(20002, request.getLongExtra("fromAccount", 0));
		assertEquals(VcConstants.VIDEO, request.getIntExtra("type", 0));

		RequestActivity asked = Robolectric.buildActivity(RequestActivity.class, request).setup().get();
		asked.findViewById(R.id.acceptChat).performClick();
		Intent talk = shadowOf(asked).getNextStartedActivity();
		assertEquals(VideoChatActivity.class.getName(), talk.getComponent().getClassName());
		// Accepting passes the asker, 20002, on to the call screen as "toAccount".
		assertEquals(20002, talk.getLongExtra("toAccount", 0));
		VideoChatActivity call = Robolectric.buildActivity(VideoChatActivity.class, talk).setup().get();
		assertFalse(call.isFinishing());
	}

	@Test
	public void aPeersFileIsAskedFor_acceptedAndSavedByteForByte()
	{
		ChatActivity dialer = dialer(20001);
		P2PController engine = peer();
		assertEquals(0, engine.requestAction(20002, 20001, VcConstants.NET_WIFI, VcConstants.FILE));
		shadowOf(Looper.getMainLooper()).idle();
		Intent request = shadowOf(dialer).getNextStartedActivity();
		assertEquals(VcConstants.FILE, request.getIntExtra("type", 0));
		RequestActivity asked = Robolectric.buildActivity(RequestActivity.class, request).setup().get();
		asked.findViewById(R.id.acceptChat).performClick();
		FileActivity receiving = Robolectric.buildActivity(FileActivity.class, shadowOf(asked).getNextStartedActivity()).setup().get();

		// The fixed seed 14 gives the same 2500 bytes on every run.
		byte[] sent = new byte[2500];
		new Random(14).nextBytes(sent);
		assertEquals(0, engine.sendFileToFriend(20002, 20001, 1, "photo.bin", sent));
		shadowOf(Looper.getMainLooper()).idle();
		// The file must be saved as vc_project/photo.bin under external storage, and the receiving
		// screen must close afterwards.
		assertArrayEquals(sent, FileUtil.read(new File(Environment.getExternalStorageDirectory(), "vc_project/photo.bin").getPath()));
		assertTrue(receiving.isFinishing());
	}

	/** Logs in with the number on the first screen and opens the dialer it starts. */
	private static ChatActivity dialer(long account)
	{
		// This repeats the first test's login steps.
		AccessActivity access = Robolectric.buildActivity(AccessActivity.class).setup().get();
		((EditText) access.findViewById(R.id.account)).setText(String.valueOf(account));
		access.findViewById(R.id.reportBtn).performClick();
		return Robolectric.buildActivity(ChatActivity.class, shadowOf(access).getNextStartedActivity()).setup().get();
	}

	/** The peer, 20002: a second account of the engine, with no listeners here. */
	private static P2PController peer()
	{
		P2PController engine = P2PController.getInstance();
		// The listener is cleared before the second login, so no screen's listener hears 20002's
		// result.
		engine.setLoginEventListener(null);
		engine.userLogin(20002, "key");
		return engine;
	}
}
