/*
 * Checks the main screen after Alice (10001) logs in. openPortal logs in through ImPeer.logIn,
 * registers GeniusService's binder for binding, builds PortalActivity from the intent login
 * started, and builds the first tab's AlarmsActivity from that tab's intent. The tests check the
 * tabs and a call request, the notification rows and their open and delete rules, a friend request
 * sent from a UDP peer and accepted, offline messages turned into rows, and the cache viewer.
 * Database rows are prepared through sql() before the portal opens; setUp clears the static
 * alarmsObservable and tearDown releases the connection manager when a portal was opened.
 */
package com.obvitia.rainbowchat.logic.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvitia.common.MainActivity;
import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.db.logic.DBDataListViewActivity;
import com.obvitia.rainbowchat.logic.chat.RosterActivity_2_5;
import com.obvitia.rainbowchat.logic.more.MoreActivity;
import com.obvitia.rainbowchat.logic.sns.FriendReqProcessActivity;
import com.obvitia.rainbowchat.service.GeniusService;
import com.obvitia.rainbowchat.testutil.ImPeer;
import com.obvitia.rainbowchat.testutil.StandIns;

import java.net.DatagramSocket;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubDb;

/**
 * The main screen after the app's own login (Alice, 10001): tabs, notifications list, friend requests,
 * offline messages and the cache viewer, against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest
{
	/**
	 * Set by openPortal; it stays null in a test that never opens the portal, which tearDown
	 * checks.
	 */
	private PortalActivity portal;
	/**
	 * Built separately from tab 0's intent, since no tab activity is started by the TabHost here.
	 */
	private AlarmsActivity alarms;

	@Before
	public void setUp()
	{
		StandIns.start();
		// static for the process; each test has a new application
		ReflectionHelpers.setStaticField(AlarmsActivity.class, "alarmsObservable", null);
	}

	@After
	public void tearDown()
	{
		// logs Alice out of the IM stand-in, which is shared by the test classes that follow
		if (portal != null)
			MyApplication.getInstance(portal).getConnectionManager().release();
	}

	/**
	 * Runs the statements in order on one connection and statement, closing both afterwards.
	 */
	private void sql(String... statements) throws Exception
	{
		try (Connection c = StubDb.getConnection(); Statement s = c.createStatement())
		{
			for (String q : statements)
				s.executeUpdate(q);
		}
	}

	private void openPortal() throws Exception
	{
		LoginActivity login = ImPeer.logIn("10001", "111111");
		// The login result arrives asynchronously; the started intent must be the portal.
		RegisterTest.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(PortalActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric binds no service by itself: hand the portal GeniusService's own binder
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GeniusService.class), new GeniusService().onBind(null));
		// Built only after the binder is registered, so the portal's bind during setup receives
		// it.
		portal = Robolectric.buildActivity(PortalActivity.class, next).setup().get();
		alarms = (AlarmsActivity) Robolectric.buildActivity(AlarmsActivity.class, tabContent(0)).setup().get();
	}

	/** Robolectric's TabHost keeps the tabs' specs and starts no tab activity: the intent the tab would start. */
	private Intent tabContent(int tab)
	{
		// The tab must be selected first so getCurrentTabSpec returns that tab's spec.
		portal.getTabHost().setCurrentTab(tab);
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(portal.getTabHost()).getCurrentTabSpec());
		return spec.getContentAsIntent();
	}

	/**
	 * Returns the first row of the given type, or null when none is present; the tests poll on
	 * this null to wait for rows.
	 */
	private AlarmsActivity.AlarmItem row(int type)
	{
		for (AlarmsActivity.AlarmItem item : alarms.adapter.getItems())
			if (item.getType() == type)
				return item;
		return null;
	}

	@Test
	public void portalShowsFourTabs_switches_andTakesCallRequests() throws Exception
	{
		openPortal();
		// Array order matches the tab indices 0 to 3.
		Class<?>[] tabs = {AlarmsActivity.class, RosterActivity_2_5.class, MainActivity.class, MoreActivity.class};
		for (int i = 0; i < tabs.length; i++)
			assertEquals(tabs[i].getName(), tabContent(i).getComponent().getClassName());

		// a friend's voice call request reaches the portal's observer, which opens the chat screen
		MyApplication.getInstance(portal).getConnectionManager().getMessageReceiver().onReceiveMessage(null, 2,
				"__*#41#*__+-*#01#*-+{\"uid\":\"10002\",\"forAnyChat\":false,\"user_id_anychat\":-1}");
		// No wait is used: the chat screen must already be started when onReceiveMessage returns.
		Intent call = shadowOf(portal).getNextStartedActivity();
		assertEquals("com.obvitia.rainbowchat.logic.chat.ChatActivity", call.getComponent().getClassName());
	}

	@Test
	public void notificationsList_rowsOpenByType_builtInRowsRefuseDelete_bannerFollowsTheLink() throws Exception
	{
		// Removes earlier requests to Alice and inserts one from 10003, so a friend-request row
		// (type 1) must appear.
		sql("delete from missu_friendreq where friend_user_uid = '10001'",
				"insert into missu_friendreq (user_uid, friend_user_uid, be_desc, be_time) values ('10003', '10001', 'Hi', 1700000000000)");
		openPortal();
		RegisterTest.waitFor(() -> row(1) != null);
		assertTrue(row(6) != null && row(7) != null);
		// The row text is the app_name2 string followed by a fixed suffix.
		assertEquals(alarms.getString(R.string.app_name2) + " questions and answers", row(7).getMessage());
		ListView list = (ListView) alarms.findViewById(R.id.main_alarms_list_listView);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Idling lets the pending layout run, so the list has a height and child views before the
		// click.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("rows are laid out", list.getHeight() > 0 && list.getChildCount() > 0);

		// a row opens its screen by type: the friend request row opens the request list
		int requestRow = alarms.adapter.getItems().indexOf(row(1));
		// The row's adapter index is passed as both the position and the id.
		list.performItemClick(null, requestRow, requestRow);
		assertEquals(VerificationRemindersActivity.class.getName(), shadowOf(alarms).getNextStartedActivity().getComponent().getClassName());

		// long press, delete: a built-in row stays with its message, the request row goes
		int help = alarms.adapter.getItems().indexOf(row(6));
		// The static selectedIndex is normally set by the long press; the test sets it directly
		// and then picks menu item 1, the delete.
		ReflectionHelpers.setStaticField(AlarmsActivity.class, "selectedIndex", help);
		alarms.onContextItemSelected(new RoboMenuItem(1));
		// A built-in row is not removed; only a toast with the refusal text is shown.
		assertEquals(alarms.getString(R.string.main_alarms_list_view_cant_delete_systemdefine), ShadowToast.getTextOfLatestToast());
		assertTrue(row(6) != null);
		ReflectionHelpers.setStaticField(AlarmsActivity.class, "selectedIndex", alarms.adapter.getItems().indexOf(row(1)));
		alarms.onContextItemSelected(new RoboMenuItem(1));
		assertTrue(row(1) == null);

		// the banner shows once the IM link is down, and opens the system settings
		View banner = alarms.findViewById(R.id.main_alarms_list_netFaildRL);
		assertEquals(View.GONE, banner.getVisibility());
		// The link is released first, then onConnectFailed(-1) reports the failure to the
		// listener, which must show the banner.
		MyApplication.getInstance(portal).getConnectionManager().release();
		MyApplication.getInstance(portal).getConnectionManager().getConnectionListener().onConnectFailed(-1);
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		// The action must equal Settings.ACTION_SETTINGS.
		assertEquals("android.settings.SETTINGS", shadowOf(alarms).getNextStartedActivity().getAction());
	}

	@Test
	public void friendRequestArrives_isAccepted_andTheRequesterHearsIt() throws Exception
	{
		// Clears Carol's requests and roster rows in both directions, so she asks as a stranger
		// and no old request is left.
		sql("delete from missu_friendreq where user_uid = '10003' or friend_user_uid = '10003'",
				"delete from missu_roster where user_uid = '10003' or friend_user_uid = '10003'");
		openPortal();
		// Carol, played by a plain peer of the IM stand-in, asks Alice
		DatagramSocket carol = ImPeer.connect("10003", "333333");
		// The five-second timeout bounds the later ImPeer.recv on Carol's socket.
		carol.setSoTimeout(5000);
		JsonObject meta = new JsonObject();
		meta.addProperty("localUserUid", "10003");
		meta.addProperty("friendUserUid", "10001");
		meta.addProperty("desc", "Hi Alice");
		JsonObject request = new JsonObject();
		request.addProperty("type", 2);
		request.addProperty("to", 0);
		// The meta object is turned into its JSON text and appended to the prefix, so dataContent
		// carries nested JSON as a string.
		request.addProperty("dataContent", "__*#05#*__" + meta);
		ImPeer.send(carol, request.toString());

		NotificationManager nm = (NotificationManager) portal.getSystemService(Context.NOTIFICATION_SERVICE);
		// Both the notification row and a system notification must appear.
		RegisterTest.waitFor(() -> row(1) != null && shadowOf(nm).size() > 0);

		VerificationRemindersActivity reminders = Robolectric.buildActivity(VerificationRemindersActivity.class).setup().get();
		// Carol's request must be the only one listed.
		RegisterTest.waitFor(() -> reminders.adapter.getCount() == 1);
		ListView list = (ListView) reminders.findViewById(R.id.main_verification_reminders_list_listView);
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(reminders).getNextStartedActivityForResult().intent;
		FriendReqProcessActivity process = Robolectric.buildActivity(FriendReqProcessActivity.class, open).setup().get();
		// The nickname comes from Carol's user record.
		assertEquals("Carol", ((TextView) process.findViewById(R.id.sns_friend_request_process_form_nicknameView)).getText().toString());
		process.findViewById(R.id.sns_friend_request_process_form_agreeBtn).performClick();
		RegisterTest.waitFor(process::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(process).getResultCode());

		ImPeer.recv(carol, "__*#10#*__");
		// After acceptance the requester's uid must be known to the chat service.
		RegisterTest.waitFor(() -> MyApplication.getInstance(portal).getChatService().containsUid("10003"));
		// Delivering the result back to the list must remove the handled request.
		shadowOf(reminders).receiveResult(open, Activity.RESULT_OK, shadowOf(process).getResultIntent());
		assertEquals(0, reminders.adapter.getCount());
		ImPeer.send(carol, "{\"type\":4}");
		carol.close();
	}

	@Test
	public void offlineMessagesBecomeChatAndTempChatRows() throws Exception
	{
		// One offline message is from 10002 and one from 10003, whose roster rows are deleted, so
		// they must become a chat row (type 4) and a temporary-chat row (type 8).
		sql("delete from missu_offline_history where friend_user_uid = '10001'",
				"insert into missu_offline_history (user_uid, friend_user_uid, msg_type, msg_content, history_time2) values"
						+ " ('10002', '10001', 0, 'Are you there?', 1700000001000), ('10003', '10001', 0, 'Hello stranger', 1700000002000)",
				"delete from missu_roster where user_uid = '10003' or friend_user_uid = '10003'");
		openPortal();
		RegisterTest.waitFor(() -> row(4) != null && row(8) != null);
		assertEquals("Are you there?", row(4).getMessage());
		assertTrue(row(8).getTitle().contains("Carol"));
	}

	@Test
	public void cacheViewerListsBothTables() throws Exception
	{
		// The viewer needs no login, so portal stays null and tearDown does nothing.
		DBDataListViewActivity viewer = Robolectric.buildActivity(DBDataListViewActivity.class).setup().get();
		ListView list = (ListView) viewer.findViewById(R.id.sqllite_cache_total_list_listView);
		// One list row for each of the two cache tables.
		assertEquals(2, list.getAdapter().getCount());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("首页”消息“缓存", ((TextView) second.findViewById(R.id.update_list_item_tableView)).getText().toString());
		assertFalse(((TextView) second.findViewById(R.id.update_timeView)).getText().toString().isEmpty());
		// a row's Refresh reads that row's table id
		assertTrue(second.findViewById(R.id.update_list_item_imageButton).performClick());
		assertFalse(viewer.isFinishing());
	}
}
