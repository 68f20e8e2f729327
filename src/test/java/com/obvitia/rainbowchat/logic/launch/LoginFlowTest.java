/*
 * Walks the login screen through its outcomes. openLogin marks the first run done, runs AppStart
 * past its splash and builds the LoginActivity it launched. The tests cover a wrong and then a
 * right password leading to PortalActivity, the result a registration hands back, the exit dialog,
 * an IM port that never answers, and a minimum client version stored in missu_client_update.
 * Results are awaited with RegisterTest.waitFor, and the tests that change ServerConfig.serverPort
 * or the minimum version restore them in finally and release the connection manager.
 */
package com.obvitia.rainbowchat.logic.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.launch.alarms.GuidePagerAdapter;
import com.obvitia.rainbowchat.testutil.ImPeer;
import com.obvitia.rainbowchat.testutil.StandIns;
import com.obvitia.rainbowcore.client.config.ServerConfig;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubDb;

/**
 * From the launcher through the app's own login (HTTP 1009, then the IM login) to the portal, and the exit.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest
{
	static LoginActivity openLogin()
	{
		// Without this mark AppStart would open the guide instead of login, as the first launch
		// does in AppStartTest.
		GuidePagerAdapter.markFirstRunDone(RuntimeEnvironment.getApplication());
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		// Three seconds covers the splash delay, after which AppStart has started its next
		// activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
	}

	@Test
	public void loginOpensThePortal_wrongPasswordDoesNot_backExitsEverything() throws Exception
	{
		StandIns.start();
		LoginActivity login = openLogin();
		((TextView) login.findViewById(R.id.login_form_uidEdit)).setText(" Alice@Mail.example ");
		((TextView) login.findViewById(R.id.login_form_passwordEdit)).setText("wrong");
		login.findViewById(R.id.login_form_submigBtn).performClick();
		// The null check comes first because no dialog exists until the login answer arrives; the
		// message must be the wrong-password text.
		RegisterTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && login.getString(R.string.login_form_error_psw_message)
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// peek leaves the queue untouched; null means the wrong password started no portal.
		assertNull(shadowOf(login).peekNextStartedActivity());

		((TextView) login.findViewById(R.id.login_form_passwordEdit)).setText("111111");
		login.findViewById(R.id.login_form_submigBtn).performClick();
		RegisterTest.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(PortalActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		// The user typed a padded, mixed-case mail, yet the current user ends up with uid 10001,
		// so the login resolved the mail to that uid.
		assertEquals("10001", MyApplication.getInstance(login).getCurrentUser().getUser_uid());

		// a registration hands its uid and password back to a new login screen, which fills them in
		LoginActivity again = openLogin();
		again.findViewById(R.id.login_form_registerBtn).performClick();
		Intent register = shadowOf(again).getNextStartedActivityForResult().intent;
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
		// receiveResult calls onActivityResult with the same kind of intent a registration
		// returns, which the screen must copy into its two fields.
		shadowOf(again).receiveResult(register, Activity.RESULT_OK,
				IntentFactory.createLoginResultIntent(again, "10004", "secret"));
		assertEquals("10004", ((TextView) again.findViewById(R.id.login_form_uidEdit)).getText().toString());
		assertEquals("secret", ((TextView) again.findViewById(R.id.login_form_passwordEdit)).getText().toString());

		// Back does not close the screen at once: it shows the exit confirmation, and only its
		// positive button leads to finishing.
		again.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(again.getString(R.string.login_form_exit_app_tip), shadowOf(exit).getMessage());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		RegisterTest.waitFor(again::isFinishing);
	}

	@Test
	public void anImServerThatDoesNotAnswerTimesOut_andRetryTriesAgain() throws Exception
	{
		StandIns.start();
		// an earlier login screen of this process, since closed, asked for the connecting dialog first
		LoginActivity earlier = openLogin();
		// The controller is first requested for a screen that is then finished; the checks below
		// need the connecting dialog to show on the new screen anyway.
		LoginActivity.ConnectDialogController.getInstance(earlier);
		earlier.finish();
		LoginActivity login = openLogin();
		List<String> packets = new ArrayList<>();
		// Port 0 picks a free port on loopback; the socket never answers, and try-with-resources
		// closes it.
		try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
		{
			// A 20 ms timeout makes each receive in the polling loop return quickly when nothing
			// has arrived.
			silent.setSoTimeout(20);
			ServerConfig.serverPort = silent.getLocalPort();
			ImPeer.logIn(login, "10001", "111111");
			// Once a packet is in the list the first test short-circuits, so no further receive is
			// tried.
			RegisterTest.waitFor(() -> packets.size() == 1 || receive(silent, packets));
			assertTrue(packets.get(0).startsWith("{\"type\":0,"));

			RegisterTest.waitFor(() -> connecting(login));

			// no answer within 6 s: the timeout dialog; its retry logs in again (connecting, and a new timeout)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
			AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(login.getString(R.string.login_form_connect_to_chatserver_timeout_title), shadowOf(timeout).getTitle());
			timeout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Checking that the latest dialog is no longer the old one keeps the wait from
			// matching the state before the retry.
			RegisterTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != timeout && connecting(login));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
			// A second, distinct timeout dialog proves the retry really connected again and timed
			// out again.
			assertNotSame(timeout, ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(login.getString(R.string.login_form_connect_to_chatserver_timeout_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		}
		finally
		{
			// Other tests connect to port 9901, so the port is put back even when an assertion
			// fails.
			ServerConfig.serverPort = 9901;
			MyApplication.getInstance(login).getConnectionManager().release();
		}
	}

	@Test
	public void aClientBelowTheServersMinimumIsRefusedWithItsMessage_atTheMinimumItLogsIn() throws Exception
	{
		StandIns.start();
		LoginActivity login = openLogin();
		try
		{
			// A minimum one above the client's own code must refuse the login with the stored
			// message; for example, with code 5 the minimum 6 refuses, and the later minimum 5
			// accepts, so equal codes pass.
			setMinimumVersion(LoginActivity.getAppVersionCode() + 1, "Version 2 is needed");
			ImPeer.logIn(login, "10001", "111111");
			RegisterTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& "Version 2 is needed".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
			assertNull(shadowOf(login).peekNextStartedActivity());

			setMinimumVersion(LoginActivity.getAppVersionCode(), "Version 1 is needed");
			login.findViewById(R.id.login_form_submigBtn).performClick();
			RegisterTest.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
			assertEquals(PortalActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		}
		finally
		{
			// Writes NULL into both columns after the test, whatever happened.
			setMinimumVersion(null, null);
			MyApplication.getInstance(login).getConnectionManager().release();
		}
	}

	/**
	 * The update has no WHERE clause, so it changes every row of missu_client_update.
	 */
	private static void setMinimumVersion(Integer code, String message) throws Exception
	{
		try (Connection db = StubDb.getConnection(); PreparedStatement ps = db.prepareStatement(
				"update missu_client_update set min_version_code = ?, min_version_message = ?"))
		{
			// setObject takes the Integer or null, which setInt could not accept.
			ps.setObject(1, code);
			ps.setString(2, message);
			ps.executeUpdate();
		}
	}

	/** The connecting dialog is the latest shown, and showing. */
	private static boolean connecting(LoginActivity login)
	{
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// isShowing is checked too because a dismissed dialog still stays the latest one.
		return latest != null && latest.isShowing()
				&& login.getString(R.string.general_connecting).equals(shadowOf(latest).getTitle());
	}

	/** Adds the next packet to the list, if one comes within the socket's timeout. */
	private static boolean receive(DatagramSocket s, List<String> packets)
	{
		try
		{
			DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
			s.receive(p);
			// Only the received length is decoded, not the whole 2048-byte buffer.
			return packets.add(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			// A receive timeout is an IOException, so false means nothing arrived yet and waitFor
			// keeps polling.
			return false;
		}
	}
}
