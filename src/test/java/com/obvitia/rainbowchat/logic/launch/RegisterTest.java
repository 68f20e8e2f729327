/*
 * Checks sign-up. fill builds a new RegisterActivity and types nickname, mail, password and
 * confirmation; submit either marks a bad field at once or sends the request, and on success
 * starts RegisterSuccessActivity for result with request code 3. Feeding that screen's result back
 * makes the form finish with the new uid and the password. The class also holds waitFor, the
 * polling helper the other tests in this package use, and setUp installs a ResourceDispatcher and
 * calls StandIns.start() before each test.
 */
package com.obvitia.rainbowchat.logic.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.more.CommonWebActivity;
import com.obvitia.rainbowchat.testutil.StandIns;
import com.selsatec.android.ResourceDispatcher;
import com.selsatec.android.ResourceLookup;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign-up against the stand-in business server (1008/1/7), and the result the login screen gets back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisterTest
{
	@Before
	public void setUp()
	{
		// as MyApplication's static block does (MyApplication does not build yet)
		ResourceDispatcher rd = new ResourceDispatcher();
		rd.setPackageName("com.obvitia.rainbowchat");
		ResourceLookup.getInstance().setDispatcher(rd);
		StandIns.start();
	}

	/**
	 * The condition is checked before each sleep, so a true condition returns at once; otherwise
	 * up to 500 rounds of a 20 ms sleep (at least ten seconds) run, each idling the main looper so
	 * posted callbacks happen, and a still-false condition fails the assertion.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static RegisterActivity fill(String nick, String mail, String psw, String confirm)
	{
		// Each call builds a fresh screen, so errors and text from an earlier fill do not carry
		// over.
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((TextView) reg.findViewById(R.id.resigter_form_nicknameEdit)).setText(nick);
		((TextView) reg.findViewById(R.id.register_form_emailEdit)).setText(mail);
		((TextView) reg.findViewById(R.id.register_form_passwordEdit)).setText(psw);
		((TextView) reg.findViewById(R.id.register_form_conformPswEdit)).setText(confirm);
		return reg;
	}

	@Test
	public void signUpShowsTheNewUidAndMail_thenHandsUidAndPasswordBack() throws Exception
	{
		RegisterActivity reg = fill("Dave", "Dave@Mail.example", "secret", "secret");
		// The terms link starts CommonWebActivity for result; building that activity from the
		// intent shows which page it loads.
		reg.findViewById(R.id.register_form_to_clause).performClick();
		CommonWebActivity clause = Robolectric.buildActivity(CommonWebActivity.class,
				shadowOf(reg).getNextStartedActivityForResult().intent).setup().get();
		assertEquals("http://im-server.example:7080/app/clause/agreement.html",
				shadowOf((WebView) clause.findViewById(R.id.view_web_webview)).getLastLoadedUrl());

		reg.findViewById(R.id.register_form_submitBtn).performClick();
		waitFor(() -> shadowOf(reg).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult next = shadowOf(reg).getNextStartedActivityForResult();
		// Request code 3 is the one the success screen is started with.
		assertEquals(3, next.requestCode);

		RegisterSuccessActivity done = Robolectric.buildActivity(RegisterSuccessActivity.class, next.intent).setup().get();
		String uid = ((TextView) done.findViewById(R.id.register_sucess_uid_text)).getText().toString();
		assertTrue(uid.matches("\\d+"));
		assertEquals("dave@mail.example", ((TextView) done.findViewById(R.id.register_sucess_email_text)).getText().toString());
		done.findViewById(R.id.register_success_go_btn).performClick();
		assertTrue(done.isFinishing());

		// Handing the success screen's result back must finish the form with RESULT_OK.
		shadowOf(reg).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(done).getResultIntent());
		assertTrue(reg.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		// parseRegisterResult returns the uid first and then the password.
		assertEquals(Arrays.asList(uid, "secret"), IntentFactory.parseRegisterResult(shadowOf(reg).getResultIntent()));
	}

	@Test
	public void badFieldsAreMarked_andATakenMailIsRefused() throws Exception
	{
		// A mail without an @ is marked on its field at once, with no request and no waiting.
		RegisterActivity reg = fill("Eve", "eve-at-mail", "secret", "secret");
		reg.findViewById(R.id.register_form_submitBtn).performClick();
		assertNotNull(((TextView) reg.findViewById(R.id.register_form_emailEdit)).getError());
		// A confirmation that differs from the password is marked on the confirmation field.
		reg = fill("Eve", "eve@mail.example", "secret", "other");
		reg.findViewById(R.id.register_form_submitBtn).performClick();
		assertNotNull(((TextView) reg.findViewById(R.id.register_form_conformPswEdit)).getError());

		// An upper-case variant of Alice's mail must still be reported as taken.
		RegisterActivity taken = fill("Al", "ALICE@mail.example", "x", "x");
		taken.findViewById(R.id.register_form_submitBtn).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& taken.getString(R.string.register_form_error_mail_exist).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// No success screen may be started for a refused mail.
		assertNull(shadowOf(taken).getNextStartedActivityForResult());
	}
}
