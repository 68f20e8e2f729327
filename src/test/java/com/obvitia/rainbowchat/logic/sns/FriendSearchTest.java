/*
 * Covers friend search, friend info, friend requests, invitation of an unknown mail address and
 * the More tab's header, after logging in as uid 10001. setUp also checks that login led to
 * PortalActivity. next polls the main looper until some activity has been started, so each test
 * follows one screen to the next by building the started intent. Server-side effects are checked
 * in the stub database or through the dialogs the screens show.
 */
package com.obvitia.rainbowchat.logic.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.launch.LoginActivity;
import com.obvitia.rainbowchat.logic.launch.PortalActivity;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.more.MoreActivity;
import com.obvitia.rainbowchat.testutil.ImPeer;
import com.obvitia.rainbowchat.testutil.StandIns;
import com.obvitia.rainbowchat.widget.PaginationView;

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

import stubserver.StubDb;

/** Friend search, friend info, invitation and the More tab for Alice (10001), logged in through LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class FriendSearchTest
{
	private MyApplication app;

	@Before
	public void setUp() throws Exception
	{
		StandIns.start();
		app = MyApplication.getInstance(RuntimeEnvironment.getApplication());
		LoginActivity login = ImPeer.logIn("10001", "111111");
		ImPeer.await(() -> app.getCurrentUser() != null && app.getCurrentUser().getUser_id() == 1);
		// Confirms the login went on to the portal screen before any test starts.
		assertEquals(PortalActivity.class.getName(), next(login).getComponent().getClassName());
	}

	@After
	public void tearDown()
	{
		app.getConnectionManager().release();
	}

	/**
	 * Tries up to 100 times at 50 ms each, about five seconds, idling the main looper so posted
	 * work runs. It returns whatever getNextStartedActivity gives, which may be null if nothing
	 * started.
	 */
	private static Intent next(android.app.Activity a) throws InterruptedException
	{
		for (int i = 0; i < 100 && shadowOf(a).peekNextStartedActivity() == null; i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void searchByUidListsTheUserAndOpensTheirInfo() throws Exception
	{
		FindFriendFormActivity_all form = Robolectric.buildActivity(FindFriendFormActivity_all.class).setup().get();
		((EditText) form.findViewById(R.id.sns_add_friend_form_all_uidEdit)).setText("10002");
		form.findViewById(R.id.sns_add_friend_form_search_all_ll).performClick();
		FindListFormActivity list = Robolectric.buildActivity(FindListFormActivity.class, next(form)).setup().get();
		ListView lv = ((PaginationView) list.findViewById(R.id.sns_friend_list_form_listView)).getListView();
		// Finds the first row holding a RosterElementEntity; rows of any other type are skipped.
		int row = 0;
		while (!(lv.getItemAtPosition(row) instanceof RosterElementEntity))
			row++;
		// Clicks with the row's own view and id, as a real tap passes them, which starts the
		// friend-info screen.
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, lv.getItemIdAtPosition(row));
		FriendInfoFormActivity info = Robolectric.buildActivity(FriendInfoFormActivity.class, next(list)).setup().get();
		assertEquals("Bob", ((TextView) info.findViewById(R.id.sns_friend_info_form_nickNameView)).getText().toString());
		assertEquals("10002", ((TextView) info.findViewById(R.id.sns_friend_info_form_uidView)).getText().toString());
		// The registration time is shown as digits in the form yyyy-MM-dd HH:mm:ss.
		assertTrue(((TextView) info.findViewById(R.id.sns_friend_info_form_registerTimeView)).getText().toString()
				.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
	}

	@Test
	public void addFriendFromTheInfoScreenSendsTheRequest() throws Exception
	{
		// Uid 10003 reaches the info screen only through this entity in the intent.
		RosterElementEntity carol = new RosterElementEntity().setUser_uid("10003").setUser_mail("carol@mail.example").setNickname("Carol");
		FriendInfoFormActivity info = Robolectric.buildActivity(FriendInfoFormActivity.class,
				IntentFactory.createFriendInfoIntent(RuntimeEnvironment.getApplication(), carol)).setup().get();
		info.findViewById(R.id.sns_friend_info_form_addFriendBtn).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		TextView remark = d.findViewById(R.id.sns_friend_request_send_form_editSaySomthing);
		// Checks the remark's hint before typing; the typed text becomes the request's
		// description.
		assertEquals("I am Alice", remark.getHint().toString());
		remark.setText("hi Carol");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		try (Connection c = StubDb.getConnection(); Statement s = c.createStatement())
		{
			// Polls the request row until it holds the typed remark; SQL errors are rethrown
			// unchecked so they fail the test.
			ImPeer.await(() -> {
				try (ResultSet rs = s.executeQuery("select be_desc from missu_friendreq where user_uid = '10001' and friend_user_uid = '10003'"))
				{
					return rs.next() && "hi Carol".equals(rs.getString(1));
				}
				catch (Exception e)
				{
					throw new IllegalStateException(e);
				}
			});
			// Removes every request sent by 10001 so the test can run again.
			s.executeUpdate("delete from missu_friendreq where user_uid = '10001'");
		}
	}

	@Test
	public void unknownMailIsInvited() throws Exception
	{
		FindFriendFormActivity_all form = Robolectric.buildActivity(FindFriendFormActivity_all.class).setup().get();
		((EditText) form.findViewById(R.id.sns_add_friend_form_all_uidEdit)).setText("dave@mail.example");
		ShadowAlertDialog.reset();
		form.findViewById(R.id.sns_add_friend_form_search_all_ll).performClick();
		// An unknown mail address yields a not-found dialog; its positive button opens the invite
		// form with the address filled in.
		ImPeer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && form.getString(R.string.sns_find_firend_form_mail_not_exist_tip)
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		InviteFriendFormActivity invite = Robolectric.buildActivity(InviteFriendFormActivity.class, next(form)).setup().get();
		assertEquals("dave@mail.example", ((EditText) invite.findViewById(R.id.invite_friend_form_sendToMailEdit)).getText().toString());
		ShadowAlertDialog.reset();
		invite.findViewById(R.id.invite_friend_form_sendBtn).performClick();
		// A successful send is reported through a dialog message rather than a toast.
		ImPeer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && invite.getString(R.string.sns_invite_friend_form_send_invite_success_message)
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	@Test
	public void moreTabShowsTheSignedInUser()
	{
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals("Alice", ((TextView) more.findViewById(R.id.main_more_settings_currentUserInfoView)).getText().toString());
		// The header shows the nickname and "Chat ID: " followed by the uid.
		assertEquals("Chat ID: 10001", ((TextView) more.findViewById(R.id.main_more_settings_kchatIdView)).getText().toString());
	}
}
