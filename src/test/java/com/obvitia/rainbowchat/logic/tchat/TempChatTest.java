package com.obvitia.rainbowchat.logic.tchat;

import static com.obvitia.rainbowchat.testutil.ImPeer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.chat.cache.ChatItem;
import com.obvitia.rainbowchat.logic.chat.sendimg.FileNameHasher;
import com.obvitia.rainbowchat.logic.chat.sendimg.ImageSendHelper;
import com.obvitia.rainbowchat.logic.chat.sendimg.PreviewAndSendActivity;
import com.selsatec.android.widget.ImageViewActivity;
import com.obvitia.rainbowchat.testutil.StandIns;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Temp chat between Alice (the app) and Carol (a stranger; a plain peer of the IM stand-in), and a picked image sent there.
 */
@RunWith(RobolectricTestRunner.class)
public class TempChatTest {
	/**
	 * Set only by the tests that build the application object; JUnit makes a new instance per
	 * test, so in the photo-recreation test it stays null and tearDown skips the release.
	 */
	private MyApplication app;

	@After
	public void tearDown() {
		// Releasing the connection manager after each test that used it stops its link from
		// outliving the test and reaching the next one.
		if (app != null)
			app.getConnectionManager().release();
	}

	@Test
	public void textsGoBothWaysWithAStranger_butNotToAFriend() throws Exception {
		StandIns.start();
		app = MyApplication.getInstance(RuntimeEnvironment.getApplication());
		// Carol connects before Alice logs in, and connect asserts that the login answer carries
		// code 0. It is a bare socket rather than ImPeer.online, so no keep-alive runs for it.
		DatagramSocket carol = connect("10003", "333333");
		logIn("10001", "111111");
		// Waits until both the login and the friend list have arrived; the friend list must
		// already hold 10002 for the refusal checked later against Bob.
		await(() -> app.getCurrentUser() != null && app.getCurrentUser().getUser_id() == 1 && app.getChatService().containsUid("10002"));

		ActivityController<TempChatActivity> carolChat = Robolectric.buildActivity(TempChatActivity.class, IntentFactory.createTempChatIntent(
				RuntimeEnvironment.getApplication(), "10003", "Carol", "carol@mail.example")).setup();
		TempChatActivity a = carolChat.get();
		EditText edit = a.findViewById(R.id.temp_chatting_list_view_msgEdit);
		edit.setText("hi carol");
		a.findViewById(R.id.temp_chatting_list_view_sendBtn).performClick();
		// recvContaining idles the main looper between 100 ms socket timeouts, because the app
		// sends from that looper; without the idling the text would never leave. It gives up after
		// 100 tries.
		String got = recvContaining(carol, "__*#43#*__");
		assertTrue(got, got.contains("hi carol"));
		// The returned list is live, so the awaits below watch it grow instead of fetching it
		// again.
		List<ChatItem> rows = app.getChatGhostStore().getMessageObservable(a, "10003").getDataList();
		// The send is complete only when the row has been added and the input box has been
		// cleared; both happen on the looper that await idles.
		await(() -> rows.size() == 1 && edit.getText().length() == 0);
		assertEquals(0, rows.get(0).getType());

		// Carol answers: the row shows her nickname and text, on Alice's side
		send(carol, data(3, 0, "carol-1", "__*#42#*__{\"user_uid\":\"10003\",\"nickName\":\"Carol\",\"friend_user_uid\":\"10001\","
				+ "\"msg_content\":\"{\\\"f\\\":\\\"10003\\\",\\\"t\\\":\\\"10001\\\",\\\"m\\\":\\\"hello alice\\\",\\\"ty\\\":0}\"}"));
		// The packet built just above nests the chat message as an escaped JSON string inside the
		// data content; its fingerprint carol-1 must differ from the later carol-2.
		await(() -> rows.size() == 2);
		assertEquals("Carol", rows.get(1).getName());
		assertEquals("hello alice", rows.get(1).getContent());
		// adding her as a friend: the remark dialog introduces Alice, not Carol
		a.findViewById(R.id.temp_chatting_list_view_addFriendBtn).performClick();
		// The add-friend button opens an alert dialog, and the latest one is read through its
		// shadow.
		TextView remark = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sns_friend_request_send_form_editSaySomthing);
		assertEquals("I am Alice", remark.getHint().toString());

		// Bob is a friend: the temp chat refuses with a hint and sends nothing
		carolChat.pause();
		// Carol's screen is paused first, so Bob's screen is the one in front; Carol's rows list
		// keeps receiving updates for the final check.
		TempChatActivity b = Robolectric.buildActivity(TempChatActivity.class, IntentFactory.createTempChatIntent(
				RuntimeEnvironment.getApplication(), "10002", "Bob", "bob@mail.example")).setup().get();
		List<ChatItem> bobRows = app.getChatGhostStore().getMessageObservable(b, "10002").getDataList();
		int before = bobRows.size();
		((EditText) b.findViewById(R.id.temp_chatting_list_view_msgEdit)).setText("hi bob");
		b.findViewById(R.id.temp_chatting_list_view_sendBtn).performClick();
		// The refusal toast names the friend it was shown for.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Bob"));
		// The count taken before the click is unchanged, so no row was added for the refused text.
		assertEquals(before, bobRows.size());

		// Carol writes while Alice is in another temp chat: hers counts as unread
		send(carol, data(3, 0, "carol-2", "__*#42#*__{\"user_uid\":\"10003\",\"nickName\":\"Carol\",\"friend_user_uid\":\"10001\","
				+ "\"msg_content\":\"{\\\"f\\\":\\\"10003\\\",\\\"t\\\":\\\"10001\\\",\\\"m\\\":\\\"still there?\\\",\\\"ty\\\":0}\"}"));
		// The list taken while Carol's screen was in front still grows after that screen was
		// paused.
		await(() -> rows.size() == 3);
		// Only carol-2 arrived while her chat was not in front, so the alarm item of type 8 shows
		// a count of "1" although her rows went from 2 to 3. findFirst().get() throws if no such
		// item exists.
		assertEquals("1", app.getLaunchService().getAlarms().getDataList().stream().filter(i -> i.getType() == 8).findFirst().get().getFlagNum());
	}

	@Test
	public void aPickedImageIsPreviewedAndSentAsAnImageRow() throws Exception {
		app = MyApplication.getInstance(RuntimeEnvironment.getApplication());
		TempChatActivity a = Robolectric.buildActivity(TempChatActivity.class, IntentFactory.createTempChatIntent(
				RuntimeEnvironment.getApplication(), "10003", "Carol", "carol@mail.example")).setup().get();
		a.findViewById(R.id.temp_chatting_list_view_sendImgBtn).performClick();
		// The send-image button opens a popup window; the test reads it through the application's
		// shadow to click the pick-photo choice.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.chatting_list_view_sendpic_choice_dialog_btn_pick_photo).performClick();
		// The pick is started for a result, and the test later answers that exact intent.
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

		File picked = File.createTempFile("picked", ".png");
		// Writes a real 8×8 PNG so that the app has a decodable file behind the URI it receives.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
		// Delivers a successful result carrying a file URI of the picked image, as a gallery
		// would.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent preview = shadowOf(a).getNextStartedActivity();
		// The preview intent names the chat type and target so the preview screen can send to this
		// chat.
		assertEquals("1", preview.getStringExtra(ImageViewActivity.EXTRA_CHAT_TYPE));
		assertEquals("10003", preview.getStringExtra(ImageViewActivity.EXTRA_CHAT_TARGET_ID));

		PreviewAndSendActivity p = Robolectric.buildActivity(PreviewAndSendActivity.class, preview).setup().get();
		// The preview screen's action button sends the image, which appends a row to Carol's list.
		p.getActionButton().performClick();
		List<ChatItem> rows = app.getChatGhostStore().getMessageObservable(a, "10003").getDataList();
		ChatItem last = rows.get(rows.size() - 1);
		assertEquals(4, last.getType());
		// The last row has type 4, and its content is a file name inside the app's image
		// directory, where the sent copy must exist.
		assertTrue(new File(FileNameHasher.getImageDirPath(a) + last.getContent()).isFile());
		// The picked source file still exists, so sending copies it rather than moving it.
		assertTrue(picked.isFile());
	}

	@Test
	public void aPhotoTakenWhileTheScreenIsRecreatedStillOpensThePreview() throws Exception {
		ActivityController<TempChatActivity> chat = Robolectric.buildActivity(TempChatActivity.class, IntentFactory.createTempChatIntent(
				RuntimeEnvironment.getApplication(), "10003", "Carol", "carol@mail.example")).setup();
		chat.get().findViewById(R.id.temp_chatting_list_view_sendImgBtn).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.chatting_list_view_sendpic_choice_dialog_btn_take_photo).performClick();
		// The camera intent carries the URI where the photo is to be written; the test reads it
		// back to fake the camera's output.
		Uri photo = shadowOf(chat.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Three bytes are registered for that URI, so their count identifies the photo in the
		// preview's source file.
		shadowOf(chat.get().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] {1, 2, 3}));

		// the system destroys the chat screen while the camera is in front, and builds it again for the result
		chat.recreate();
		// The result goes to the rebuilt instance with null data, as camera results with
		// EXTRA_OUTPUT may come; only state carried across recreation tells it where the photo is.
		chat.get().onActivityResult(ImageSendHelper.REQUEST_TAKE_PHOTO, Activity.RESULT_OK, null);
		Intent preview = shadowOf(chat.get()).getNextStartedActivity();
		// A length of 3 shows that the preview opened a file holding the registered photo bytes.
		assertEquals(3, new File(preview.getStringExtra(ImageViewActivity.EXTRA_DATA_SRC)).length());
	}
}
