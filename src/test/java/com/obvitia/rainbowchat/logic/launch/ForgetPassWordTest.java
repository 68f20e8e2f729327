/*
 * Runs the forgotten-password screen. The test puts a ResourceDispatcher for the app package into
 * ResourceLookup and calls StandIns.start() before building the activity, then clicks next twice.
 * The text "bob" is refused on the screen with a field error and no dialog. The padded, mixed-case
 * mail is accepted; once the confirmation dialog shows, the test reads user 10002's row to confirm
 * a six-digit code was stored, then confirms the dialog and expects the screen to finish.
 */
package com.obvitia.rainbowchat.logic.launch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.testutil.StandIns;
import com.selsatec.android.ResourceDispatcher;
import com.selsatec.android.ResourceLookup;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubDb;

/** A reset request (1008/3/9) for a registered mail reaches the server; a text that is no mail is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForgetPassWordTest
{
	@Test
	public void resetRequestReachesTheServer_thenTheScreenCloses() throws Exception
	{
		// The plain Application is configured for this class, so this resource setup is done here
		// before any activity is built.
		ResourceDispatcher rd = new ResourceDispatcher();
		rd.setPackageName("com.obvitia.rainbowchat");
		ResourceLookup.getInstance().setDispatcher(rd);
		StandIns.start();
		ForgetPassWordActivity screen = Robolectric.buildActivity(ForgetPassWordActivity.class).setup().get();
		TextView account = (TextView) screen.findViewById(R.id.forget_password_edit_text);
		account.setText("bob");
		screen.findViewById(R.id.forget_password_next_btn).performClick();
		// A field error with no dialog means the text was rejected locally and no request was
		// sent.
		assertNotNull(account.getError());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		account.setText(" Bob@mail.example ");
		screen.findViewById(R.id.forget_password_next_btn).performClick();
		String sentText = screen.getString(R.string.forget_password_send_request_message);
		// The answer arrives asynchronously, so RegisterTest.waitFor polls, idling the main looper
		// between checks, until the dialog carries the sent message.
		RegisterTest.waitFor(() -> sentText.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
		try (Connection db = StubDb.getConnection();
			 ResultSet rs = db.createStatement().executeQuery("select verification_code from missu_users where user_uid = '10002'"))
		{
			rs.next();
			// Matches exactly six digits; the code was written to the row by the handling of the
			// request just sent.
			assertTrue(rs.getString(1).matches("\\d{6}"));
		}
		sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the button click posted, and after that the screen must be
		// finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}
}
