/*
 * Checks the version prompt that follows a login from the login form, and that dismissing it still
 * leads to the portal. setLatestVersion writes the server's latest version into the stub database.
 * submitAndAwaitUpdate submits the credentials and polls until the update dialog shows. The test
 * raises the latest version above the installed one before logging in. The finally block sets it
 * back to 0 so later tests sharing the database are not offered an update.
 */
package com.obvitia.rainbowchat.logic.launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.testutil.ImPeer;
import com.obvitia.rainbowchat.testutil.StandIns;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubDb;

/**
 * The update check of the 1009 login: an older client is offered the server's APK; "ignore" logs in anyway.
 * ("Update now" is ApkUpdaterTest's: FileProvider keeps the first sandbox's cache root, so only one test may use it.)
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest
{
	/**
	 * Has no where clause, so every row of missu_client_update gets the code; the connection and
	 * statement close even if the update throws.
	 */
	private static void setLatestVersion(int code) throws Exception
	{
		try (Connection db = StubDb.getConnection();
			 PreparedStatement ps = db.prepareStatement("update missu_client_update set latest_version_code = ?")) {
			ps.setInt(1, code);
			ps.executeUpdate();
		}
	}

	private static AlertDialog submitAndAwaitUpdate(LoginActivity login) throws InterruptedException
	{
		// Clears recorded dialogs so the wait below cannot match one left by an earlier test.
		ShadowAlertDialog.reset();
		ImPeer.logIn(login, "10001", "111111");
		// Matching the message text, not just any dialog, skips other dialogs that may appear
		// during login.
		RegisterTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && login.getString(R.string.login_form_have_latest_version_descrption)
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void olderClientGetsTheUpdate_ignoreLogsIn() throws Exception
	{
		StandIns.start();
		try {
			LoginActivity login = LoginFlowTest.openLogin();
			// One above the installed code: if the app reports 5, the table gets 6, so the client
			// counts as older.
			setLatestVersion(LoginActivity.getAppVersionCode() + 1);

			// The negative button is the "ignore" choice, which goes on with the login.
			submitAndAwaitUpdate(login).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			RegisterTest.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
			assertEquals(PortalActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		} finally {
			setLatestVersion(0);
		}
	}
}
