/*
 * Opens ImageViewActivity for a local file and for URLs on a local JDK HTTP server, running its
 * AsyncTask work inline. A 40×30 PNG is both served and written to a temporary file, so width and
 * height show when the bitmap was decoded and when it was rotated. When there is no bitmap, the
 * screen shows a hint text in its place; the test checks that text.
 */
package com.selsatec.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.HomeIntents;
import com.selsatec.android.ResourceDispatcher;
import com.selsatec.android.ResourceLookup;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Tapping a chat picture opens the viewer: a local file, or a picture it downloads first (or says it could not); it rotates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MyApplication does not build yet
public class ImageViewActivityTest
{
	/**
	 * Holds the local image file and the download folder; JUnit deletes both after the test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;
	private byte[] png;

	@Before
	public void setUp() throws Exception
	{
		// The viewer's resources are resolved through a dispatcher that needs the app's package
		// name.
		ResourceDispatcher rd = new ResourceDispatcher();
		rd.setPackageName("com.obvitia.rainbowchat");
		ResourceLookup.getInstance().setDispatcher(rd);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Drawn with the desktop ImageIO; its 40×30 size differs in each direction so that a
		// rotation can be seen.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
		png = out.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path under /img/ returns the PNG; paths outside it have no handler, and the JDK
		// server answers them with 404.
		server.createContext("/img/", ex -> {
			ex.sendResponseHeaders(200, png.length);
			try (OutputStream o = ex.getResponseBody()) { o.write(png); }
		});
		server.start();
	}

	@After
	public void tearDown()
	{
		server.stop(0);
		ShadowPausedAsyncTask.reset();
	}

	/**
	 * Idling after setup lets the load and its posted result reach the screen before assertions.
	 */
	private ImageViewActivity open(Intent intent)
	{
		ImageViewActivity a = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Reads the hint shown in place of a missing image.
	 */
	private static String hint(ImageViewActivity a)
	{
		return ((TextView) a.findViewById(R.id.common_image_view_layout_noImage_viewHintText)).getText().toString();
	}

	@Test
	public void localPictureIsShownAndRotates_remoteOneIsDownloadedFirst_missingFileIsSaid() throws Exception
	{
		File local = tmp.newFile("a.png");
		Files.write(local.toPath(), png);
		ImageViewActivity a = open(HomeIntents.createLocalImageIntent(RuntimeEnvironment.getApplication(), local.getPath()));
		assertEquals(View.VISIBLE, a.findViewById(R.id.common_image_view_viewImage).getVisibility());
		// With a bitmap present, the no-image layout is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.common_image_view_layout_noImageLL).getVisibility());
		assertEquals(40, a.imageBitmap.getWidth());
		assertEquals("View image", a.getTitleBar().getTitleView().getText().toString());

		// After one clockwise turn the 40×30 bitmap becomes 30 wide and 40 high.
		a.findViewById(R.id.common_image_view_rotate_btnShun).performClick();
		assertEquals(30, a.imageBitmap.getWidth());
		assertEquals(40, a.imageBitmap.getHeight());

		String saveDir = tmp.newFolder("dl").getPath();
		ImageViewActivity remote = open(HomeIntents.createRemoteImageIntent(RuntimeEnvironment.getApplication(),
				"http://127.0.0.1:" + server.getAddress().getPort() + "/img/b.png", saveDir));
		// The download is saved under the given folder with the URL's last path segment as its
		// name.
		assertTrue(new File(saveDir, "b.png").isFile());
		assertEquals(40, remote.imageBitmap.getWidth());
		ImageViewActivity notFound = open(HomeIntents.createRemoteImageIntent(RuntimeEnvironment.getApplication(),
				"http://127.0.0.1:" + server.getAddress().getPort() + "/none/c.png", saveDir));
		// The 404 from the path without a handler leads to the load-failure hint.
		assertEquals("The image could not be loaded.", hint(notFound));

		ImageViewActivity missing = open(HomeIntents.createLocalImageIntent(RuntimeEnvironment.getApplication(), local.getPath() + ".gone"));
		// A path with no file behind it leaves the bitmap null, and a different hint from the
		// download failure is shown.
		assertNull(missing.imageBitmap);
		assertEquals("The image file does not exist.", hint(missing));
	}
}
