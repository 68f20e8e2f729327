/*
 * Exercises the More tab and the profile screen against the stub database after a real login as
 * uid 10001. setUp starts the stubs, logs in and waits until the app's current user has id 1.
 * tearDown releases the connection and rewrites that user's row and the update table to fixed
 * values, so each test starts from the same data. The sql helper both makes edits and reads
 * results. openProfile reaches UserActivity by replaying the intent MoreActivity started. Saves
 * finish asynchronously, so tests await a toast, dialog or drawable before asserting.
 */
package com.obvitia.rainbowchat.logic.more;

import static com.obvitia.rainbowchat.testutil.ImPeer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.launch.LoginActivity;
import com.obvitia.rainbowchat.testutil.ImPeer;
import com.obvitia.rainbowchat.testutil.StandIns;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.DatagramSocket;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubDb;

/** The More tab for Alice (10001), logged in through LoginActivity: her profile, avatar, update check and message tone. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest
{
	private MyApplication app;

	@Before
	public void setUp() throws Exception
	{
		StandIns.start();
		app = MyApplication.getInstance(RuntimeEnvironment.getApplication());
		ImPeer.logIn("10001", "111111");
		// Login completes off the calling path, so this polls until the current user is set and
		// has user_id 1.
		await(() -> app.getCurrentUser() != null && app.getCurrentUser().getUser_id() == 1);
	}

	@After
	public void tearDown() throws Exception
	{
		// After releasing the connection, the statements below put back every field the tests
		// change, including the password and avatar, plus the version table.
		app.getConnectionManager().release();
		sql("update missu_users set nickname = 'Alice', user_sex = '0', what_s_up = 'hello', other_caption = null,"
				+ " user_psw = '111111', user_avatar_file_name = null where user_uid = '10001'");
		sql("update missu_client_update set latest_version_code = 0");
	}

	/**
	 * For an update, returns the affected row count as text. For a string starting with lowercase
	 * "select", returns the first column of the first row, or null when no row matches.
	 */
	private static String sql(String sql) throws Exception
	{
		try (Connection c = StubDb.getConnection(); Statement s = c.createStatement())
		{
			if (!sql.startsWith("select"))
				return String.valueOf(s.executeUpdate(sql));
			try (ResultSet rs = s.executeQuery(sql))
			{
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/**
	 * Builds UserActivity from the intent the current-user tap started for a result, so the
	 * profile gets the same extras the app passes.
	 */
	private static UserActivity openProfile()
	{
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.main_more_settings_currentUserBtn).performClick();
		Intent next = shadowOf(more).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(UserActivity.class, next).setup().get();
	}

	/** Taps the button, types the text into the dialog's field and taps "change"; awaits the toast. */
	private static void edit(UserActivity a, int button, int field, String text, int toast) throws Exception
	{
		// Reset so the wait below can only match the toast this edit produces.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		// Relies on the tap having shown the edit dialog synchronously, so the latest dialog is
		// the one just opened.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) d.findViewById(field)).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Compares the toast text with the resolved string, so the wait ends only when the save
		// succeeded.
		await(() -> a.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void profileFieldsAreSavedAndShown() throws Exception
	{
		UserActivity a = openProfile();
		edit(a, R.id.user_info_nick_nameBtn, R.id.user_info_update_user_nicknameView, "Alicia", R.string.user_info_update_success);
		assertEquals("Alicia", text(a, R.id.user_info_name_text));
		edit(a, R.id.user_info_what_s_up_btn, R.id.user_info_update_whatsupView, "busy", R.string.user_info_update_success);
		assertEquals("busy", text(a, R.id.user_info_update_whatsup_text));
		edit(a, R.id.user_info_other_captionBtn, R.id.user_info_update_othercaptionView, "likes tea", R.string.user_info_update_success);
		assertEquals("likes tea", text(a, R.id.user_info_update_othercaption_text));

		// The sex dialog uses radio buttons rather than a text field, so it is driven here instead
		// of through edit.
		ShadowToast.reset();
		a.findViewById(R.id.user_info_sexBtn).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((RadioButton) d.findViewById(R.id.user_info_update_gender_male)).setChecked(true);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> a.getString(R.string.user_info_update_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(a.getString(R.string.user_info_sex_male), text(a, R.id.user_info_sex_text));

		assertEquals("Alicia", sql("select nickname from missu_users where user_uid = '10001'"));
		assertEquals("busy", sql("select what_s_up from missu_users where user_uid = '10001'"));
		assertEquals("likes tea", sql("select other_caption from missu_users where user_uid = '10001'"));
		// Choosing the male button stores user_sex '1'; tearDown restores '0'.
		assertEquals("1", sql("select user_sex from missu_users where user_uid = '10001'"));

		// reopened from the More tab, the profile shows every edit
		UserActivity again = openProfile();
		assertEquals("Alicia", text(again, R.id.user_info_name_text));
		assertEquals("busy", text(again, R.id.user_info_update_whatsup_text));
		assertEquals("likes tea", text(again, R.id.user_info_update_othercaption_text));
		assertEquals(a.getString(R.string.user_info_sex_male), text(again, R.id.user_info_sex_text));
	}

	/** Fills the password dialog and taps "change". */
	private static AlertDialog changePassword(UserActivity a, String old, String psw, String repeat)
	{
		// Reset so that when validation refuses the change locally, the caller can assert no toast
		// appeared at all.
		ShadowToast.reset();
		a.findViewById(R.id.user_info_update_psw_btn).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) d.findViewById(R.id.user_info_update_user_psw_old_psw)).setText(old);
		((TextView) d.findViewById(R.id.user_info_update_user_psw_new_psw)).setText(psw);
		((TextView) d.findViewById(R.id.user_info_update_user_psw_repeat_new_psw)).setText(repeat);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs queued main-looper tasks so a local validation error is already set on return;
		// server replies still need await.
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	@Test
	public void passwordChange_mismatchIsRefused_wrongOldPasswordIsTold() throws Exception
	{
		UserActivity a = openProfile();
		// The repeat differs from the new password in its last letter, so the form marks the
		// repeat field and sends nothing.
		AlertDialog d = changePassword(a, "111111", "abcdef", "abcdeg");
		assertEquals(a.getString(R.string.user_info_update_user_psw_new_psw_not_equal),
				((TextView) d.findViewById(R.id.user_info_update_user_psw_repeat_new_psw)).getError().toString());
		assertNull(ShadowToast.getTextOfLatestToast());

		// A wrong old password is refused with a toast, and the stored password stays 111111.
		changePassword(a, "wrong1", "abcdef", "abcdef");
		await(() -> a.getString(R.string.user_info_update_user_psw_old_psw_false).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("111111", sql("select user_psw from missu_users where user_uid = '10001'"));

		// The change succeeds here; tearDown resets the password to 111111 for the next test.
		changePassword(a, "111111", "abcdef", "abcdef");
		await(() -> a.getString(R.string.user_info_update_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("abcdef", sql("select user_psw from missu_users where user_uid = '10001'"));
	}

	@Test
	public void pickedAvatarIsUploadedAndShown() throws Exception
	{
		UserActivity a = openProfile();
		ImageView avatar = a.findViewById(R.id.main_more_settings_avatarView);
		avatar.performClick();
		// The avatar tap starts a GET_CONTENT picker for a result; its intent is reused below to
		// deliver the picked image.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 40×40 PNG; the width check below shows the avatar view holds this decoded image and
		// not a default one.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/1");
		// Registers the bytes on the shadow content resolver, so opening this uri returns the PNG.
		shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

		await(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 40);
		String name = sql("select user_avatar_file_name from missu_users where user_uid = '10001'");
		// The uploaded file name is expected to start with the uid and an underscore; the name is
		// the failure message.
		assertTrue(name, name.startsWith("10001_"));
	}

	@Test
	public void updateCheckTellsLatestOrOffersTheUpdate() throws Exception
	{
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		ShadowAlertDialog.reset();
		more.findViewById(R.id.main_more_settings_currentVersionBtn).performClick();
		// While the table's version is not above the installed one, the check reports that the app
		// is current.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && more.getString(R.string.main_more_version_check_is_latest)
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

		// Raising the version one above the installed code makes the same button offer the update,
		// using the login screen's message.
		sql("update missu_client_update set latest_version_code = " + (LoginActivity.getAppVersionCode() + 1));
		ShadowAlertDialog.reset();
		more.findViewById(R.id.main_more_settings_currentVersionBtn).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && more.getString(R.string.login_form_have_latest_version_descrption)
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	@Test
	public void toneSwitchedOffPostsNoNotification() throws Exception
	{
		// Waits until the chat service knows uid 10002, so the incoming message can be counted for
		// that friend.
		await(() -> app.getChatService() != null && app.getChatService().findByUid("10002") != null);
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// The tap turns the tone switch off; the assertion shows it was on before.
		more.findViewById(R.id.sms_block_info_switch).performClick();
		assertFalse(((android.widget.CheckBox) more.findViewById(R.id.sms_block_info_switch)).isChecked());

		NotificationManager nm = (NotificationManager) more.getSystemService(Context.NOTIFICATION_SERVICE);
		// Baseline count; awaiting baseline plus one proves the message was processed before
		// notifications are checked.
		int unread = app.getLaunchService().getFriendUnreadCount("10002");
		// Opens a second session as uid 10002 over UDP; the socket closes when the block ends.
		try (DatagramSocket bob = ImPeer.connect("10002", "222222"))
		{
			// A chat message from 10002 to 10001 with the text "quiet".
			ImPeer.send(bob, ImPeer.data(2, 1, "bob-tone-1", "{\"f\":\"10002\",\"t\":\"10001\",\"m\":\"quiet\",\"ty\":0}"));
			await(() -> app.getLaunchService().getFriendUnreadCount("10002") == unread + 1);
			ImPeer.send(bob, "{\"type\":4}");
		}
		// The message was counted as unread, yet with the tone off no notification was posted.
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}
}
