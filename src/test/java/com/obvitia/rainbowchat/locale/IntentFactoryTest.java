/*
 * Sends the intents that IntentFactory builds through a Parcel, the way Android hands them to
 * another activity, and checks that the matching parse or get method returns the values put in.
 * Many readers return a list in a fixed order, so these asserts also pin that order; the chat
 * reader, for example, gives the uid, then a flag, then a long. The helper delivered does the
 * Parcel trip, and each assert line builds, delivers and reads in one expression.
 */
package com.obvitia.rainbowchat.locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.dto.UserRegisterDTO;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Each screen reads back, after the trip through a Parcel, what its opener put in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IntentFactoryTest
{
	/**
	 * Writes the intent to a Parcel, rewinds to position 0 so reading starts at the first byte
	 * written, and rebuilds a separate Intent from it; without the rewind the read would begin at
	 * the end of the written data.
	 */
	private static Intent delivered(Intent intent)
	{
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent back = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		// Bundle extras are unparcelled lazily on first access, so this class loader is the one
		// used to find Parcelable DTO classes such as UserRegisterDTO and RosterElementEntity.
		back.setExtrasClassLoader(IntentFactoryTest.class.getClassLoader());
		return back;
	}

	@Test
	public void screensReadWhatTheirOpenersPut()
	{
		Context c = RuntimeEnvironment.getApplication();

		UserRegisterDTO dto = new UserRegisterDTO();
		dto.setUser_uid("400070");
		dto.setUser_mail("a@b.cn");
		Intent success = delivered(IntentFactory.createRegisterSuccessIntent(c, dto));
		assertEquals("com.obvitia.rainbowchat.logic.launch.RegisterSuccessActivity", success.getComponent().getClassName());
		assertEquals("a@b.cn", IntentFactory.parseUserRegisterDTO(success).getUser_mail());
		// The login result intent comes back from parseRegisterResult as a two-element list, uid
		// first and password second.
		assertEquals(Arrays.asList("400070", "pw"),
				IntentFactory.parseRegisterResult(delivered(IntentFactory.createLoginResultIntent(c, "400070", "pw"))));

		// The two-argument chat intent reads back as false and 0, the same as passing false and 0L
		// explicitly; the four-argument form below carries true and 99 through unchanged.
		assertEquals(Arrays.asList("7", false, 0L), IntentFactory.parseChatIntent(delivered(IntentFactory.createChatIntent(c, "7"))));
		assertEquals(Arrays.asList("7", true, 99L), IntentFactory.parseChatIntent(delivered(IntentFactory.createChatIntent(c, "7", true, 99L))));
		assertEquals(Arrays.asList("7", "nick", "m@x.cn", 0),
				IntentFactory.parseTempChatIntent(delivered(IntentFactory.createTempChatIntent(c, "7", "nick", "m@x.cn"))));
		assertEquals(Arrays.asList(0, true), IntentFactory.getGuideArgs(delivered(IntentFactory.getOpenListIntent(c, 0, true))));
		assertEquals(Arrays.asList("7", false), IntentFactory.parseIntentArgs(delivered(IntentFactory.getPhotoListIntent(c, "7", false))));
		assertEquals(Arrays.asList("7", "g1"), IntentFactory.parseGiftsHistoryIntent(delivered(IntentFactory.createGiftsHistoryIntent(c, "7", "g1"))));
		assertEquals("http://x/a.html", IntentFactory.getUrl(delivered(IntentFactory.createWebIntent(c, "http://x/a.html"))));
		assertEquals("m@x.cn", IntentFactory.readMailFromIntent(delivered(IntentFactory.createSearchResultIntent(c, "m@x.cn"))));
		// An invite intent carries no mail, so the reader returns null rather than failing.
		assertNull(IntentFactory.readMailFromIntent(delivered(IntentFactory.createInviteIntent(c))));
		assertEquals("7", IntentFactory.getCallerId(delivered(IntentFactory.createVideoCallIntent(c, "7"))));
		assertEquals("7", IntentFactory.getCalleeId(delivered(IntentFactory.createVideoCallOutIntent(c, "7"))));

		RosterElementEntity friend = new RosterElementEntity();
		friend.setUser_uid("8");
		assertEquals("8", ((RosterElementEntity) IntentFactory.parseFriendInfoIntent(
				delivered(IntentFactory.createFriendInfoIntent(c, friend))).get(0)).getUser_uid());
		assertEquals("8", ((RosterElementEntity) IntentFactory.parseFriendReqProcessIntent(
				delivered(IntentFactory.createFriendInviteIntent(c, friend))).get(0)).getUser_uid());
		ArrayList<RosterElementEntity> found = new ArrayList<RosterElementEntity>(Arrays.asList(friend));
		// The friend list intent carries the found users and an Object array of search arguments;
		// they come back as elements 0 and 1 of the result list.
		ArrayList<Object> list = IntentFactory.parseFindListIntent(delivered(IntentFactory.createFriendListIntent(c, found, new Object[] { "8", "1", 1, 10 })));
		assertEquals("8", ((ArrayList<RosterElementEntity>) list.get(0)).get(0).getUser_uid());
		assertArrayEquals(new Object[] { "8", "1", 1, 10 }, (Object[]) list.get(1));
		// A null argument array is passed through as null in slot 1, not turned into an empty
		// array.
		assertNull(IntentFactory.parseFindListIntent(delivered(IntentFactory.createFriendListIntent(c, found, null))).get(1));
	}
}
