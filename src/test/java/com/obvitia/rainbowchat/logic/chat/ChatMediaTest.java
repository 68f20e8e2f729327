package com.obvitia.rainbowchat.logic.chat;

import static com.obvitia.rainbowchat.testutil.ImPeer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvitia.common.mall.score.RechargeActivity;
import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.dto.TempChatMsgDTO;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowchat.logic.chat.cache.ResourceCache;
import com.obvitia.rainbowchat.logic.chat.gift.GiftManager;
import com.obvitia.rainbowchat.logic.chat.gift.GiftsHistoryActivity;
import com.obvitia.rainbowchat.logic.chat.sendimg.FileNameHasher;
import com.obvitia.rainbowchat.logic.chat.sendimg.ImageUploader;
import com.obvitia.rainbowchat.logic.launch.LoginActivity;
import com.obvitia.rainbowchat.logic.launch.PortalActivity;
import com.obvitia.rainbowchat.service.GeniusService;
import com.obvitia.rainbowchat.testutil.ImPeer;
import com.obvitia.rainbowchat.testutil.StandIns;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.Duration;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubDb;

/** Voice, gifts, received pictures and scene commands in the chat between Alice (the app) and Bob (a plain IM peer). */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {
	private MyApplication app;
	private ImPeer bob;
	/**
	 * Kept so the scene test can open the portal that the login screen started.
	 */
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		// the gift catalog, pack and score are kept for the process, which Robolectric shares between tests
		ReflectionHelpers.setStaticField(GiftManager.class, "instance", null);
		app = MyApplication.getInstance(RuntimeEnvironment.getApplication());
		bob = online("10002", "222222");
		login = logIn("10001", "111111");
		await(() -> app.getCurrentUser() != null && app.getCurrentUser().getUser_id() == 1);
		// Waiting for Bob here means openChat needs no wait of its own.
		await(() -> app.getChatService() != null && app.getChatService().findByUid("10002") != null);
	}

	@After
	public void tearDown() throws Exception {
		bob.close();
		app.getConnectionManager().release();
	}

	@Test
	@Config(shadows = Microphone.class)
	public void recordedVoiceReachesBob_aTooShortTakeIsRefused() throws Exception {
		ChatActivity a = openChat();
		// takes counts recordings the shadow has started; the loop waits up to 100 × 50 ms, five
		// seconds, for the record button to start one.
		int takes = Microphone.takes;
		a.findViewById(R.id.chatting_list_view_voiceRecordBtn).performClick();
		for (int i = 0; i < 100 && Microphone.takes == takes; i++) Thread.sleep(50);
		// Sent at once, the take is too short: a toast is shown and no voice row, type 6, appears.
		a.popup.findViewById(R.id.chatting_list_view_record_frame_llSend).performClick();
		assertEquals(a.getString(R.string.chat_sendvoice_voice_is_small), ShadowToast.getTextOfLatestToast());
		assertEquals(null, rowOfType(a, 6));

		a.findViewById(R.id.chatting_list_view_voiceRecordBtn).performClick();
		// Waits for the second take to start, then moves the main looper's clock two seconds on
		// before Send.
		for (int i = 0; i < 100 && Microphone.takes == takes + 1; i++) Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		a.popup.findViewById(R.id.chatting_list_view_record_frame_llSend).performClick();
		// Bob's socket is read only after the voice row's flags reach 3.
		await(() -> rowOfType(a, 6) != null && rowOfType(a, 6).getFlags() == 3);
		String got = recvData();
		// The body travels as an escaped string inside the packet, hence the escaped quotes; ty 2
		// and an .amr file name are what this voice send must carry.
		assertTrue(got, got.contains("\\\"ty\\\":2") && got.contains(".amr"));
	}

	@Test
	public void giftSentFromThePanelReachesTheServerAndBob() throws Exception {
		// The score is read from the database first; the finally block writes it back even when an
		// assertion fails.
		int before = score("10001");
		try {
			ChatActivity a = openChat();
			PopupWindow popup = openGiftPanel(a, before);
			GridView grid = popup.getContentView().findViewById(R.id.chatting_gift_forsend_gridview_id);
			// Clicks the first catalog cell, which the checks below expect to be gift 1_1 costing
			// 10.
			grid.performItemClick(null, 0, 0);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Waits for the sent-gift row, type 8.
			await(() -> rowOfType(a, 8) != null);
			String got = recvData();
			assertTrue(got, got.contains("\\\"ty\\\":3") && got.contains("1_1"));
			// The server takes 10 from Alice's score and records one 1_1 gift from Alice to Bob,
			// and the panel shows the new score.
			assertEquals(before - 10, score("10001"));
			assertEquals(1, number("select count(*) from missu_gifts_mine where user_uid = '10002' and from_user_uid = '10001' and gift_ident = '1_1'"));
			TextView scoreView = popup.getContentView().findViewById(R.id.chatting_gift_main_popup_scoreView);
			assertEquals(String.valueOf(before - 10), scoreView.getText().toString());
		} finally {
			// Deletes all of Bob's gift rows, not just the new one, and restores Alice's score.
			sql("delete from missu_gifts_mine where user_uid = '10002'",
					"update token_user_token set current_token_count = " + before + " where user_uid = '10001'");
		}
	}

	@Test
	public void askingForAGiftReachesBob() throws Exception {
		ChatActivity a = openChat();
		PopupWindow popup = openGiftPanel(a, score("10001"));
		((RadioButton) popup.getContentView().findViewById(R.id.radio1)).setChecked(true);
		await(() -> popup.getContentView().findViewById(R.id.chatting_gift_forget_gridview_id) != null);
		((GridView) popup.getContentView().findViewById(R.id.chatting_gift_forget_gridview_id)).performItemClick(null, 1, 1);
		await(() -> rowOfType(a, 10) != null);
		String got = recvData();
		assertTrue(got, got.contains("\\\"ty\\\":4") && got.contains("1_11"));
	}

	@Test
	public void theRostersPackButtonShowsOnlyThePack() throws Exception {
		RosterActivity_2_5 r = Robolectric.buildActivity(RosterActivity_2_5.class).setup().get();
		// The title bar's right button opens the gift panel showing only the pack.
		r.getTitleBar().getRightGeneralButton().performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The seeded pack holds three gifts of two kinds (two 1_1, one 1_11), so the grid has 2
		// cells and the count reads 3.
		await(() -> packGrid(popup) != null && packGrid(popup).getAdapter().getCount() == 2);
		assertEquals("3", ((TextView) popup.getContentView().findViewById(R.id.chatting_gift_main_popup_countView)).getText().toString());
		// The radio0 tab is hidden when the panel opens from the friends list.
		assertEquals(View.GONE, popup.getContentView().findViewById(R.id.radio0).getVisibility());
	}

	@Test
	public void rechargeFromThePanelThenShowsTheNewScore() throws Exception {
		int before = score("10001");
		try {
			ChatActivity a = openChat();
			PopupWindow popup = openGiftPanel(a, before);
			popup.getContentView().findViewById(R.id.chatting_gift_main_popup_chongzhiBtn).performClick();
			// The recharge button starts RechargeActivity for a result.
			ShadowActivity.IntentForResult recharge = shadowOf(a).getNextStartedActivityForResult();
			assertEquals(RechargeActivity.class.getName(), recharge.intent.getComponent().getClassName());
			Robolectric.buildActivity(RechargeActivity.class, recharge.intent).setup();
			// The score change is written straight to the database; the recharge screen is only
			// built from the intent.
			sql("update token_user_token set current_token_count = " + (before + 500) + " where user_uid = '10001'");
			// Returning RESULT_OK makes the panel show the score again, which must now read before
			// + 500.
			shadowOf(a).receiveResult(recharge.intent, Activity.RESULT_OK, null);
			TextView scoreView = popup.getContentView().findViewById(R.id.chatting_gift_main_popup_scoreView);
			await(() -> String.valueOf(before + 500).equals(scoreView.getText().toString()));
		} finally {
			sql("update token_user_token set current_token_count = " + before + " where user_uid = '10001'");
		}
	}

	@Test
	public void exchangingThePackAddsItsWorthToTheScore() throws Exception {
		int before = score("10001");
		try {
			PopupWindow popup = openGiftPanel(openChat(), before);
			((RadioButton) popup.getContentView().findViewById(R.id.radio2)).setChecked(true);
			await(() -> packGrid(popup) != null && packGrid(popup).getAdapter().getCount() == 2);
			popup.getContentView().findViewById(R.id.chatting_gift_main_popup_duihuanBtn).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			TextView scoreView = popup.getContentView().findViewById(R.id.chatting_gift_main_popup_scoreView);
			// The seeded pack of two 1_1 and one 1_11 is worth 70 in all, both on screen and in
			// the database.
			await(() -> String.valueOf(before + 70).equals(scoreView.getText().toString()));
			assertEquals(before + 70, score("10001"));
			// Once exchanged, the pack is empty and its empty-state view shows.
			await(() -> popup.getContentView().findViewById(R.id.chatting_gift_package_null_ll).getVisibility() == View.VISIBLE);
		} finally {
			// Puts the pack back as seeded, two 1_1 and one 1_11 from Bob with fixed get times,
			// then restores the score.
			sql("delete from missu_gifts_mine where user_uid = '10001'",
					"insert into missu_gifts_mine (user_uid, from_user_uid, get_time2, gift_ident) values ('10001', '10002', 1700000002000, '1_1'), ('10001', '10002', 1700000003000, '1_1'), ('10001', '10002', 1700000004000, '1_11')",
					"update token_user_token set current_token_count = " + before + " where user_uid = '10001'");
		}
	}

	@Test
	public void aPackGiftOpensItsHistory() throws Exception {
		ChatActivity a = openChat();
		PopupWindow popup = openGiftPanel(a, score("10001"));
		((RadioButton) popup.getContentView().findViewById(R.id.radio2)).setChecked(true);
		await(() -> packGrid(popup) != null && packGrid(popup).getAdapter().getCount() == 2);
		// Cell 0 opens the history of the two 1_1 gifts, newest first, so row 0 shows get time
		// 1700000003000 in the default time zone.
		packGrid(popup).performItemClick(null, 0, 0);
		GiftsHistoryActivity h = Robolectric.buildActivity(GiftsHistoryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView list = h.findViewById(R.id.chatting_gift_history_list_view);
		await(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(TempChatMsgDTO.getHistoryTime2ForDefaultTimeZone("1700000003000", "yyyy-MM-dd HH:mm:ss"),
				((TextView) row.findViewById(R.id.chatting_gift_history_list_item_givetime)).getText().toString());
	}

	@Test
	public void bobsPictureShowsItsThumbnail() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A blank 480×240 JPEG is uploaded for Bob as bob_pic.jpg; the message then names only the
		// file.
		ImageIO.write(new BufferedImage(480, 240, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		assertTrue(ImageUploader.uploadImage("bob_pic.jpg", "10002", jpeg.toByteArray(), false));
		ChatActivity a = openChat();
		// A ty 1 message adds a row of type 5.
		ImPeer.send(bob.socket, ImPeer.data(2, 1, "bob-pic-1", "{\"f\":\"10002\",\"t\":\"10001\",\"m\":\"bob_pic.jpg\",\"ty\":1}"));
		await(() -> rowOfType(a, 5) != null);
		ListView list = a.findViewById(R.id.chatting_list_view_listView);
		// The picture row is taken as the adapter's last row.
		int at = a.adapter.getCount() - 1;
		await(() -> ((ImageView) a.adapter.getView(at, null, list).findViewById(R.id.tv_chatcontent)).getDrawable() instanceof BitmapDrawable);
		ImageView shown = a.adapter.getView(at, null, list).findViewById(R.id.tv_chatcontent);
		// The thumbnail is 120 px wide, a quarter of the 480 px upload, and its th_ copy is
		// written to the image folder.
		assertEquals(120, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
		assertTrue(new File(FileNameHasher.getImageDirPath(a), "th_bob_pic.jpg").isFile());
	}

	@Test
	public void aSceneCommandDownloadsThePackageOnce() throws Exception {
		Application ctx = RuntimeEnvironment.getApplication();
		// Binds GeniusService in-process, so the portal's bind gets this binder.
		shadowOf(ctx).setComponentNameAndServiceForBindService(new ComponentName(ctx, GeniusService.class), new GeniusService().onBind(null));
		Robolectric.buildActivity(PortalActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		ChatActivity a = openChat();
		// the scene cache is the app's fixed /sdcard/missu folder: left from an earlier run, no download would be asked
		File cached = new File(ResourceCache.getSceneRoot(false), "default");
		// Reverse order puts children before their parents, so each folder is empty when it is
		// deleted.
		if (cached.exists()) try (java.util.stream.Stream<java.nio.file.Path> old = java.nio.file.Files.walk(cached.toPath())) {
			old.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		}
		// The command names scene default and ident 1, which the check below finds as
		// default/faces/1/1.png.
		String face = "__*#13#*__{\"userUid\":\"10002\",\"scenseName\":\"default\",\"cmdType\":3,\"cmdIdent\":\"1\"}";
		ImPeer.send(bob.socket, ImPeer.data(2, 1, "bob-scene-1", face));
		// With no scene cached, a dialog asks before downloading; accepting it starts the
		// download.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> faceRows(a) == 1);
		assertTrue(new File(ResourceCache.getSceneRoot(false), "default/faces/1/1.png").isFile());
		// A second command for the same scene adds a face row without a new dialog, so the package
		// is fetched once.
		int dialogs = ShadowDialog.getShownDialogs().size();
		ImPeer.send(bob.socket, ImPeer.data(2, 1, "bob-scene-2", face));
		await(() -> faceRows(a) == 2);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	/** The chat's first row of the type (6 a voice Alice sent, 5 a picture from Bob), or null. */
	private static ChatItem<?> rowOfType(ChatActivity a, int type) {
		// Returns the first match from the top, so with several rows of a type only the oldest is
		// seen.
		for (int i = 0; i < a.adapter.getCount(); i++)
			if (((ChatItem<?>) a.adapter.getItem(i)).getType() == type)
				return (ChatItem<?>) a.adapter.getItem(i);
		return null;
	}

	/** The chat's rows showing a face picture. */
	private static int faceRows(ChatActivity a) {
		int n = 0;
		// A face row is one whose content is a Drawable; each face command adds one.
		for (int i = 0; i < a.adapter.getCount(); i++)
			if (((ChatItem<?>) a.adapter.getItem(i)).getContent() instanceof Drawable) n++;
		return n;
	}

	/** The panel the chat's gift button opens, once it shows the score and the catalog. */
	private static PopupWindow openGiftPanel(ChatActivity a, int score) throws Exception {
		// Callers must pass the score the server holds, or the wait below never ends in a match.
		a.findViewById(R.id.chatting_list_view_giftBtn).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TextView scoreView = popup.getContentView().findViewById(R.id.chatting_gift_main_popup_scoreView);
		await(() -> String.valueOf(score).equals(scoreView.getText().toString())
				&& popup.getContentView().findViewById(R.id.chatting_gift_forsend_gridview_id) != null);
		return popup;
	}

	private static GridView packGrid(PopupWindow popup) {
		return popup.getContentView().findViewById(R.id.chatting_gift_package_gridview_id);
	}

	private static void sql(String... statements) throws Exception {
		// Runs the statements in order on one connection; a failure stops the rest.
		try (Connection c = StubDb.getConnection(); Statement s = c.createStatement()) {
			for (String q : statements) s.executeUpdate(q);
		}
	}


	private static int score(String uid) throws Exception {
		// The uid is spliced into the query, so it must be a plain uid.
		return number("select current_token_count from token_user_token where user_uid = '" + uid + "'");
	}

	private static int number(String sql) throws Exception {
		// Returns the first column of the first row; rs.next is not checked, so an empty result
		// makes getInt throw an SQLException.
		try (Connection c = StubDb.getConnection(); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/** The device's microphone: a started recording writes a few bytes of AMR to its file. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		static volatile int takes;

		@Implementation
		@Override
		protected void start() {
			super.start();
			try {
				// The bytes begin with the AMR header so the file is not empty; the path is
				// whatever output file the app set.
				Files.write(Path.of(getOutputPath()), "#!AMR\n take".getBytes(StandardCharsets.US_ASCII));
			} catch (IOException e) {
				// start() declares no checked exception, so a write failure is rethrown unchecked.
				throw new IllegalStateException(e);
			}
			// Counted only after the file is written, so a counted take always has its file.
			takes++;
		}
	}

	private ChatActivity openChat() {
		// setUp already waited until the chat service knows Bob, so no wait is needed here.
		return Robolectric.buildActivity(ChatActivity.class,
				IntentFactory.createChatIntent(RuntimeEnvironment.getApplication(), "10002")).setup().get();
	}

	/** The next data packet for Bob (type 2), past presence notices and acks. */
	private String recvData() throws Exception {
		String text;
		do {
			text = ImPeer.recv(bob.socket);
		} while (!text.startsWith("{\"type\":2,") || text.contains("__*#01#*__"));
		return text;
	}
}
