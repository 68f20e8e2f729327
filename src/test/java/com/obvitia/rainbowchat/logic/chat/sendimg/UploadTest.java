/*
 * Checks that chat media goes up through the app's uploaders and comes back unchanged. Each test
 * calls StandIns.start() first, uploads bytes with ImageUploader or VoiceMessageUploader, and
 * reads them back with get(), which fetches a download URL built from FILES plus an action and a
 * file name. The image test also checks the thumbnail the server makes, and that bytes which are
 * not an image are refused.
 */
package com.obvitia.rainbowchat.logic.chat.sendimg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obvitia.rainbowchat.logic.chat.voice.VoiceMessageUploader;
import com.obvitia.rainbowchat.testutil.StandIns;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Chat images and voices go up to the business server (processor 1011) and come back by plain GET. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadTest {
	/**
	 * Prefix of every download URL: callers append the action value (image_d or voice_d) and the
	 * further query parameters after it.
	 */
	private static final String FILES = "http://files.example:7080/rainbowchat/BinaryDownloadController?user_uid=10002&action=";

	@Test
	public void imageUploadsWithItsThumbnail_andANonImageIsRefused() throws Exception {
		StandIns.start();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A blank 640x480 RGB image is encoded as a real JPEG, so the server gets data it can
		// decode and scale.
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		assertTrue(ImageUploader.uploadImage("up_test.jpg", "10001", jpeg.toByteArray(), false));

		assertArrayEquals(jpeg.toByteArray(), get(FILES + "image_d&file_name=up_test.jpg"));
		// The thumbnail is stored under the original name with a th_ prefix; 640x480 becomes
		// 120x90, which keeps the 4:3 ratio (640/120 = 480/90 ≈ 5.33).
		BufferedImage th = ImageIO.read(new ByteArrayInputStream(get(FILES + "image_d&file_name=th_up_test.jpg")));
		assertEquals(120, th.getWidth());
		assertEquals(90, th.getHeight());

		// Three arbitrary bytes cannot be decoded as an image, so uploadImage returns false.
		assertFalse(ImageUploader.uploadImage("up_broken.jpg", "10001", new byte[] {1, 2, 3}, false));
	}

	@Test
	public void voiceUploadsAndDownloads() throws Exception {
		StandIns.start();
		// Only a byte-for-byte comparison follows, so the content needs just the AMR header line
		// and not real audio.
		byte[] amr = "#!AMR\n voice".getBytes("US-ASCII");
		assertTrue(VoiceMessageUploader.uploadVoiceMessage("1500_up_test.amr", "10001", amr, false));
		assertArrayEquals(amr, get(FILES + "voice_d&file_name=1500_up_test.amr&need_dump=1"));
	}

	private static byte[] get(String url) throws Exception {
		// try-with-resources closes the stream even when reading fails; readAllBytes reads to the
		// end of the response.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
