package com.obvitia.rainbowchat.logic.sns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.more.MoreActivity;
import com.obvitia.rainbowchat.testutil.StandIns;
import com.obvitia.rainbowchat.widget.PaginationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Friend search and the More tab for Alice (10001) against the stand-in servers.
 * Pending (not compiled) until MyApplication builds.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendSearchTest
{
	@Before
	public void setUp()
	{
		StandIns.start();
		MyApplication.getInstance(RuntimeEnvironment.getApplication())
				.setCurrentUser(new RosterElementEntity().setUser_uid("10001").setNickname("Alice"));
	}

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
		lv.getOnItemClickListener().onItemClick(lv, null, 1, 0);
		FriendInfoFormActivity info = Robolectric.buildActivity(FriendInfoFormActivity.class, next(list)).setup().get();
		assertEquals("Bob", ((TextView) info.findViewById(R.id.sns_friend_info_form_nickNameView)).getText().toString());
		assertEquals("10002", ((TextView) info.findViewById(R.id.sns_friend_info_form_uidView)).getText().toString());
	}

	@Test
	public void moreTabShowsTheSignedInUser()
	{
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals("Alice", ((TextView) more.findViewById(R.id.main_more_settings_currentUserInfoView)).getText().toString());
		assertEquals("Chat ID: 10001", ((TextView) more.findViewById(R.id.main_more_settings_kchatIdView)).getText().toString());
	}
}
