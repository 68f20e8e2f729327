/*
 * Checks the path from ImageLoader.loadBitmap through AdapterImageCallback against a local HTTP
 * server that serves one 40×30 PNG under /pic/. A first load returns null, then fills the
 * ImageView and notifies the adapter once; the same loader then hands back the very bitmap from
 * memory, and a new loader over the same folder finds the file after the server stops. A failing
 * URL gets the failure picture without another adapter refresh.
 */
package com.obvitia.rainbowchat.logic.chat.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvitia.rainbowchat.R;
import com.selsatec.android.widget.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/**
 * A chat picture row: the loader downloads the picture in the background and the row's listener
 * shows it and refreshes the list, or puts the failure picture in place; a loaded picture then
 * comes from memory, and from the cache folder for a new loader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MyApplication does not build yet
public class AdapterImageCallbackTest
{
	/**
	 * Holds the loader's cache folder; JUnit deletes it after each test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws Exception
	{
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		final byte[] body = png.toByteArray();
		// Port 0 lets the system pick a free port, which base then records.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path under /pic/ gets the same PNG and file name header; gone.png fails only
		// because the test stops the server first.
		server.createContext("/pic/", ex -> {
			ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"abc.png\"");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) { out.write(body); }
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() { server.stop(0); }

	private static void waitFor(ImageView iv) throws InterruptedException
	{
		// Polls up to 500 × 10 ms, idling the main looper each time so callbacks posted by the
		// download run; it returns without failing if nothing shows.
		for (int i = 0; i < 500 && iv.getDrawable() == null; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void downloadedPictureIsShown_andCached_failureShowsThePlaceholder() throws Exception
	{
		final int[] refreshes = {0};
		BaseAdapter adapter = new BaseAdapter()
		{
			// An empty adapter is enough, since only its change notifications are counted.
			public int getCount() { return 0; }
			public Object getItem(int p) { return null; }
			public long getItemId(int p) { return p; }
			public View getView(int p, View v, ViewGroup g) { return v; }
		};
		adapter.registerDataSetObserver(new DataSetObserver() { public void onChanged() { refreshes[0]++; } });
		String dir = tmp.newFolder("images").getAbsolutePath();
		ImageLoader loader = new ImageLoader(dir);

		ImageView iv = new ImageView(RuntimeEnvironment.getApplication());
		// Null means no bitmap is at hand yet, and the download goes on in the background.
		assertNull(loader.loadBitmap(iv, base + "/pic/abc.png", "abc.png", new AdapterImageCallback(adapter), 200, 200));
		waitFor(iv);
		assertTrue(iv.getDrawable() instanceof BitmapDrawable);
		assertEquals(40, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
		// Exactly one refresh for the one successful download.
		assertEquals(1, refreshes[0]);
		assertTrue(new File(dir, "abc.png").isFile());

		assertSame(((BitmapDrawable) iv.getDrawable()).getBitmap(),
				loader.loadBitmap(iv, base + "/pic/abc.png", "abc.png", new AdapterImageCallback(adapter), 200, 200));
		server.stop(0);
		// With the server down, a new loader can only find the picture in the cache folder.
		assertNotNull(new ImageLoader(dir).loadBitmap(iv, base + "/pic/abc.png", "abc.png", new AdapterImageCallback(adapter), 200, 200));

		ImageView failed = new ImageView(RuntimeEnvironment.getApplication());
		assertNull(loader.loadBitmap(failed, base + "/pic/gone.png", "gone.png", new AdapterImageCallback(adapter), 200, 200));
		waitFor(failed);
		assertEquals(R.drawable.chatting_send_pic_faild, shadowOf(failed.getDrawable()).getCreatedFromResId());
		// Still 1: neither the cached loads nor the failure refreshed the adapter.
		assertEquals(1, refreshes[0]);
	}
}
