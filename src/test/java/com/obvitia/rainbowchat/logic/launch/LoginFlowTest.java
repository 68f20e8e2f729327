package com.obvitia.rainbowchat.logic.launch;

import static org.junit.Assert.assertEquals;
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
import com.obvitia.rainbowchat.testutil.StandIns;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * From the launcher through the app's own login (HTTP 1009, then the IM login) to the portal, and the exit.
 * Pending (not compiled) until LoginActivity builds: it needs MyApplication, NotificationHelper and P2PManager.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest
{
	static LoginActivity openLogin()
	{
		GuidePagerAdapter.markFirstRunDone(RuntimeEnvironment.getApplication());
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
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
		RegisterTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && login.getString(R.string.login_form_error_psw_message)
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertNull(shadowOf(login).peekNextStartedActivity());

		((TextView) login.findViewById(R.id.login_form_passwordEdit)).setText("111111");
		login.findViewById(R.id.login_form_submigBtn).performClick();
		RegisterTest.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(PortalActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("10001", MyApplication.getInstance(login).getCurrentUser().getUser_uid());

		// a registration hands its uid and password back to a new login screen, which fills them in
		LoginActivity again = openLogin();
		again.findViewById(R.id.login_form_registerBtn).performClick();
		Intent register = shadowOf(again).getNextStartedActivityForResult().intent;
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
		shadowOf(again).receiveResult(register, Activity.RESULT_OK,
				IntentFactory.createLoginResultIntent(again, "10004", "secret"));
		assertEquals("10004", ((TextView) again.findViewById(R.id.login_form_uidEdit)).getText().toString());
		assertEquals("secret", ((TextView) again.findViewById(R.id.login_form_passwordEdit)).getText().toString());

		again.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(again.getString(R.string.login_form_exit_app_tip), shadowOf(exit).getMessage());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		RegisterTest.waitFor(again::isFinishing);
	}
}
