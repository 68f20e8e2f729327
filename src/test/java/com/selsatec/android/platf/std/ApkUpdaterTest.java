/*
 * Serves a 1000-byte body from a local JDK HTTP server and runs ApkUpdater against it with
 * AsyncTask work done inline. When the expected size matches, the file lands in the external cache
 * and an install intent starts. When a larger size is expected, the same download counts as short,
 * nothing starts and a failure toast appears.
 */
package com.selsatec.android.platf.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** "Update now": the new APK is downloaded and handed to the installer; a short download is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MyApplication does not build yet
public class ApkUpdaterTest
{
	private HttpServer server;
	private String base;

	@Before
	public void setUp() throws Exception
	{
		// Runs each AsyncTask's background work on the calling thread, so doUpdate finishes the
		// download before it returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Port 0 lets the system pick a free port, which the base URL reads back below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path under /apk/ answers with 1000 zero bytes and a matching Content-Length.
		server.createContext("/apk/", ex -> {
			byte[] body = new byte[1000];
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream o = ex.getResponseBody()) { o.write(body); }
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/apk/rainbowchat.apk";
	}

	@After
	public void tearDown()
	{
		server.stop(0);
		// Clears the inline executor so that other tests get the default AsyncTask behaviour.
		ShadowPausedAsyncTask.reset();
	}

	@Test
	public void downloadedApkGoesToTheInstaller_shortDownloadIsRefused() throws Exception
	{
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The expected size of 1000 equals the body served, so the download is accepted.
		new ApkUpdater(a, "22", 1000, base).doUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer is handed a content URI under the app's own authority rather than a file
		// path.
		assertEquals("content://com.obvitia.rainbowchat.apkupdate/apk_external/rainbowchat.apk", install.getData().toString());
		assertEquals(1000, new File(a.getExternalCacheDir(), "rainbowchat.apk").length());

		// Here the expected size is 2000 against the 1000 bytes served, so the download is short.
		new ApkUpdater(a, "22", 2000, base).doUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		// No installer intent follows the refused download.
		assertNull(shadowOf(a).getNextStartedActivity());
		// The toast begins with the message "新版本下载失败" (new version download failed).
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("新版本下载失败"));
	}
}
