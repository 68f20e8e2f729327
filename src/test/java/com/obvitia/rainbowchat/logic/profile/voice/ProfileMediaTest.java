/*
 * Tests uid 10002's profile photos and voice clips against the stub server's database and file
 * store, and viewing them from another user's friend-info screen. logInAs logs in and waits for
 * the expected user id. Each test walks the screens by building every activity from the intent its
 * predecessor started. Results go back through receiveResult so the counts refresh. rows and sql
 * read and write missu_users_binary directly. The photo test restores its deleted row and files in
 * finally, so a rerun finds two photos again.
 */
package com.obvitia.rainbowchat.logic.profile.voice;

import static com.obvitia.rainbowchat.testutil.ImPeer.await;
import static com.obvitia.rainbowchat.testutil.ImPeer.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvitia.rainbowchat.MyApplication;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.obvitia.rainbowchat.logic.more.MoreActivity;
import com.obvitia.rainbowchat.logic.more.UserActivity;
import com.obvitia.rainbowchat.logic.profile.photo.PhotoUrls;
import com.obvitia.rainbowchat.logic.profile.photo.PhotosViewActivity;
import com.obvitia.rainbowchat.logic.profile.photo.ViewPhotoActivity;
import com.obvitia.rainbowchat.logic.sns.FriendInfoFormActivity;
import com.obvitia.rainbowchat.testutil.StandIns;
import com.selsatec.android.VoiceRecorder;
import com.selsatec.android.widget.GridPanel.GridItem;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubDb;

/** Bob's profile photos and voices (seeded with two photos and a voice), opened from the More tab's user info. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMediaTest {
	private MyApplication app;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		app = MyApplication.getInstance(RuntimeEnvironment.getApplication());
	}

	private void logInAs(String uid, String password, int userId) throws Exception {
		logIn(uid, password);
		// Polls until login has set a current user with the given id; a wrong password would leave
		// this waiting.
		await(() -> app.getCurrentUser() != null && app.getCurrentUser().getUser_id() == userId);
	}

	@After
	public void tearDown() {
		// Drops the server connection opened by the test's login.
		app.getConnectionManager().release();
	}

	@Test
	public void photoGridListsBobsPhotos_oneOpensAndIsDeleted_userInfoShowsTheNewCount() throws Exception {
		logInAs("10002", "222222", 2);
		UserActivity user = openUserInfo();
		TextView count = user.findViewById(R.id.user_info_photos_count);
		// The count label fills asynchronously; two photos must be listed before the grid is
		// opened.
		await(() -> "2".equals(count.getText().toString()));
		user.findViewById(R.id.user_info_photosBtn).performClick();
		Intent toGrid = shadowOf(user).getNextStartedActivityForResult().intent;
		PhotosViewActivity grid = Robolectric.buildActivity(PhotosViewActivity.class, toGrid).setup().get();
		GridView view = grid.findViewById(R.id.main_more_profile_photo_gridview_id);
		await(() -> view.getAdapter().getCount() == 2);
		// Asking the adapter for cell 0 triggers its thumbnail load; the wait checks the thumbnail
		// file appears in the photo cache directory.
		view.getAdapter().getView(0, null, view);
		await(() -> new File(PhotoUrls.getPhotoCacheDir(grid), "th_p_10002_b.jpg").isFile());
		try {
			// Clicking position 0 starts ViewPhotoActivity for a result, with the photo to show.
			view.performItemClick(null, 0, 0);
			Intent toPhoto = shadowOf(grid).getNextStartedActivityForResult().intent;
			ViewPhotoActivity photo = Robolectric.buildActivity(ViewPhotoActivity.class, toPhoto).setup().get();
			await(() -> photo.findViewById(R.id.common_image_view_viewImage).getVisibility() == View.VISIBLE);
			// The first function button asks for confirmation; the positive button confirms the
			// delete, and the viewer finishes once it is done.
			photo.findViewById(R.id.common_image_view_layout_btnFunction1).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			await(photo::isFinishing);
			// The delete removes both the database row and the stored file.
			assertEquals(0, rows("res_file_name = 'p_10002_b.jpg'"));
			assertFalse(Files.exists(Path.of("target/stub-files/photo/p_10002_b.jpg")));
			// Even with RESULT_CANCELED and no data, the grid is expected to reload and list one
			// photo.
			shadowOf(grid).receiveResult(toPhoto, Activity.RESULT_CANCELED, null);
			await(() -> view.getAdapter().getCount() == 1);
			grid.finish();
			// Passes the grid's own result code and intent back to UserActivity, whose count label
			// then reads 1 at once.
			shadowOf(user).receiveResult(toGrid, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
			assertEquals("1", count.getText().toString());
		} finally {
			// merge keyed on res_file_name inserts the row or overwrites an existing one, so
			// cleanup works whether or not the delete happened; the copies overwrite as well.
			sql("merge into missu_users_binary (user_uid, res_type, res_file_name, res_size, create_time) key (res_file_name)"
					+ " values ('10002', 0, 'p_10002_b.jpg', 1349, '2024-01-02 10:00:00')");
			for (String f : new String[] {"p_10002_b.jpg", "th_p_10002_b.jpg"})
				Files.copy(Path.of("stubs/server/files/photo", f), Path.of("target/stub-files/photo", f), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	@Test
	public void voiceIsRecordedUploadedListedPlayedAndDeleted() throws Exception {
		logInAs("10002", "222222", 2);
		// Every media source is reported as 2000 ms long, so the shadow MediaPlayer can prepare
		// and play it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		UserActivity user = openUserInfo();
		user.findViewById(R.id.user_info_profilevoicesBtn).performClick();
		Intent toGrid = shadowOf(user).getNextStartedActivityForResult().intent;
		PVoiceViewActivity a = Robolectric.buildActivity(PVoiceViewActivity.class, toGrid).setup().get();
		GridView grid = a.findViewById(R.id.main_more_profile_pvoice_gridview_id);
		// One voice exists before recording.
		await(() -> grid.getAdapter().getCount() == 1);

		// The title bar's right button opens the record dialog, which starts the recorder.
		a.getTitleBar().getRightGeneralButton().performClick();
		VoiceRecorder recorder = a.recordDialog.controller.recorder;
		await(recorder::isRecording);
		// Reads the recorder's private filePath by reflection to learn where the recording
		// belongs.
		Field path = VoiceRecorder.class.getDeclaredField("filePath");
		path.setAccessible(true);
		File recording = new File((String) path.get(recorder));
		// Creates the directory and writes bytes there so the send step has a file to upload.
		recording.getParentFile().mkdirs();
		Files.write(recording.toPath(), "#!AMR\n recorded by the microphone".getBytes());  // what the recorder would write
		// Advances the main looper's clock two seconds, running anything the dialog scheduled in
		// that span, before send is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		a.recordDialog.findViewById(R.id.main_more_profile_pvoice_recording_popup_llSend).performClick();
		// After the upload the grid lists two voices, and the database holds two voice rows for
		// 10002.
		await(() -> grid.getAdapter().getCount() == 2);
		assertEquals(2, rows("user_uid = '10002' and res_type = 1"));

		tapToPlay(grid, 1);  // the seeded voice, fetched from the server first
		// The seeded voice must be downloaded into the voice directory and its cell must show the
		// playing animation.
		await(() -> new File(VoiceFileUtils.getVoiceDir(a), "3000_seedvoice10002.amr").isFile() && playing(grid, 1));
		tapToPlay(grid, 0);  // the recording, played from the local copy
		// Starting cell 0 stops cell 1, so only one voice plays at a time.
		assertTrue(playing(grid, 0) && !playing(grid, 1));

		// Reads the name of the clip in cell 0, which is about to be deleted, so its row and file
		// can be checked afterwards.
		String name = ((PhotosViewActivity.MediaItem) ((GridItem) grid.getAdapter().getItem(0)).getValue()).getFileName();
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.main_more_profile_pvoice_gridview_item_deleteView_RL).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> grid.getAdapter().getCount() == 1);
		assertEquals(0, rows("res_file_name = '" + name + "'"));
		assertFalse(Files.exists(Path.of("target/stub-files/pvoice", name)));
		a.finish();
		// Handing the viewer's result back makes the voice count label read 1.
		shadowOf(user).receiveResult(toGrid, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertEquals("1", ((TextView) user.findViewById(R.id.user_info_voices_count)).getText().toString());
	}

	@Test
	public void aliceOpensBobsVoicesFromHisInfoScreen_withoutRecordOrDelete_andPlaysOne() throws Exception {
		// Signs in as 10001 to view 10002's voices as another user.
		logInAs("10001", "111111", 1);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		// The friend-info intent carries this locally built entity for uid 10002.
		RosterElementEntity bob = new RosterElementEntity().setUser_uid("10002").setUser_mail("bob@mail.example").setNickname("Bob");
		FriendInfoFormActivity info = Robolectric.buildActivity(FriendInfoFormActivity.class,
				IntentFactory.createFriendInfoIntent(RuntimeEnvironment.getApplication(), bob)).setup().get();
		info.findViewById(R.id.sns_friend_list_form_item_profilevoices_LL).performClick();
		// The voices screen is started here without a result, so the intent comes from
		// getNextStartedActivity.
		PVoiceViewActivity a = Robolectric.buildActivity(PVoiceViewActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		GridView grid = a.findViewById(R.id.main_more_profile_pvoice_gridview_id);
		await(() -> grid.getAdapter().getCount() == 1);
		// Viewing someone else's voices changes the title and hides the record button and each
		// cell's delete overlay.
		assertEquals(a.getString(R.string.main_more_profile_pvoice_viewall_forother_title), a.getTitle().toString());
		assertEquals(View.GONE, a.getTitleBar().getRightGeneralButton().getVisibility());
		assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid)
				.findViewById(R.id.main_more_profile_pvoice_gridview_item_deleteView_RL).getVisibility());
		tapToPlay(grid, 0);
		await(() -> playing(grid, 0));
	}

	private UserActivity openUserInfo() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.main_more_settings_currentUserBtn).performClick();
		return Robolectric.buildActivity(UserActivity.class, shadowOf(more).getNextStartedActivityForResult().intent).setup().get();
	}

	private static void tapToPlay(GridView grid, int position) {
		// getView with a null convertView builds a fresh cell; tapping its clickable frame starts
		// or stops playback.
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.main_more_profile_pvoice_gridview_item_voiceClickableMainFL).performClick();
	}

	private static boolean playing(GridView grid, int position) {
		// A cell counts as playing while its status image holds an AnimationDrawable.
		View cell = grid.getAdapter().getView(position, null, grid);
		return ((ImageView) cell.findViewById(R.id.main_more_profile_pvoice_gridview_item_playStatus_for_voice)).getDrawable() instanceof AnimationDrawable;
	}

	/**
	 * Counts missu_users_binary rows matching a where fragment that is concatenated into the SQL
	 * as given.
	 */
	private static int rows(String where) throws Exception {
		try (Connection c = StubDb.getConnection(); Statement s = c.createStatement();
		     ResultSet rs = s.executeQuery("select count(*) from missu_users_binary where " + where)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	private static void sql(String statement) throws Exception {
		try (Connection c = StubDb.getConnection(); Statement s = c.createStatement()) {
			s.executeUpdate(statement);
		}
	}
}
