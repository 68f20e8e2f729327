package com.obvitia.rainbowchat.logic.bbschat;

import static com.obvitia.rainbowchat.testutil.ImPeer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.chat.sendimg.PreviewAndSendActivity;
import com.obvitia.rainbowchat.testutil.StandIns;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The world channel between Alice (the app) and Bob (a plain peer of the IM stand-in), and its flood control. */
@RunWith(RobolectricTestRunner.class)
public class BBSChatTest {
	private MyApplication app;
	private BBSChatActivity a;
	private DatagramSocket bob;

	/** Alice logs in and opens the channel; Bob logs in only then (the IM stand-in drops a peer silent for 10 s). */
	@Before
	public void setUp() throws Exception {
		StandIns.start();
		app = MyApplication.getInstance(RuntimeEnvironment.getApplication());
		logIn("10001", "111111");
		// The channel screen is built only after the wait sees the logged-in current user with id
		// 1.
		await(() -> app.getCurrentUser() != null && app.getCurrentUser().getUser_id() == 1);
		a = Robolectric.buildActivity(BBSChatActivity.class).setup().get();
		bob = connect("10002", "222222");
	}

	@After
	public void tearDown() {
		app.getConnectionManager().release();
	}

	@Test
	public void channelMessagesReachTheOthers_andAThirdSendWithinSixSecondsMutes() throws Exception {
		EditText edit = a.findViewById(R.id.chatting_list_view_msgEdit);
		edit.setText("hello world");
		a.findViewById(R.id.chatting_list_view_sendBtn).performClick();
		// The received text is also the assert message, so a failure prints what Bob actually got.
		String got = recv(bob, "__*#45#*__");
		assertTrue(got, got.contains("hello world"));
		// The sent message is listed once with page index 1, and the input box is empty again
		// after the send.
		await(() -> a.messages.size() == 1 && a.messages.get(0).getPageIndex() == 1 && edit.getText().length() == 0);

		// Bob speaks to the channel: the row shows his nickname and text
		send(bob, data(2, 0, "bob-1", "__*#44#*__{\"user_uid\":\"10002\",\"nickName\":\"Bob\",\"msg_content\":"
				+ "\"{\\\"f\\\":\\\"10002\\\",\\\"t\\\":\\\"0\\\",\\\"m\\\":\\\"hi all\\\",\\\"ty\\\":0}\"}"));
		// The second row appears only once the app has unpacked the nested JSON: the outer object
		// holds Bob's uid and nickname, and msg_content holds an escaped chat message with m and
		// ty.
		await(() -> a.messages.size() == 2);
		assertEquals("Bob", a.messages.get(1).getName());
		assertEquals("hi all", a.messages.get(1).getContent());

		// two more sends within 6 s of the first: the third send of mine is refused and the hint shows the countdown
		edit.setText("two");
		a.findViewById(R.id.chatting_list_view_sendBtn).performClick();
		edit.setText("three");
		a.findViewById(R.id.chatting_list_view_sendBtn).performClick();
		// This is the third send within milliseconds of the first, well inside 6 s, so the monitor
		// mutes; the refused text three is never listed, leaving three rows: hello world, Bob's hi
		// all and two.
		assertTrue(ProhibitMonitor.getInstance().isProhibited());
		assertEquals(3, a.messages.size());
		// The status view now shows the countdown, which starts from the 180-second mute.
		assertTrue(((TextView) a.findViewById(R.id.chatting_list_view_liveStatusView)).getText().toString().contains("180"));
	}

	@Test
	public void aPicturePickedOnTheChannelScreenIsUploadedAndReachesBob() throws Exception {
		TextView picture = a.findViewById(R.id.chatting_list_view_sendImgBtn);
		assertEquals("Image", picture.getText().toString());
		picture.performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.chatting_list_view_sendpic_choice_dialog_btn_pick_photo).performClick();
		File picked = File.createTempFile("picked", ".png");
		// An 8x8 PNG is enough for the picked file; its file Uri is returned as the pick result.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
		// The result goes to the intent the screen started for result, as if the user had chosen
		// this file in a gallery.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		// The preview screen is built from the intent the channel started, and its action button
		// sends the picture.
		Robolectric.buildActivity(PreviewAndSendActivity.class, shadowOf(a).getNextStartedActivity()).setup().get()
				.getActionButton().performClick();
		await(() -> a.messages.size() == 1);
		// The listed content of the picture message is its name, which must also appear in what
		// Bob receives.
		String name = String.valueOf(a.messages.get(0).getContent());
		String got = recvContaining(bob, "__*#45#*__");
		// The pattern is ty, then the quote escaped to the nesting depth Bob receives, then the
		// value 1 that marks this message as a picture.
		assertTrue(got, got.contains(name) && got.contains("ty\\\\\\\":1"));
	}
}
