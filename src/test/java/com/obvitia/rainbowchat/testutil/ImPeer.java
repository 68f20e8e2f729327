package com.obvitia.rainbowchat.testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** A second user played by a plain peer of the IM stand-in's protocol, and the wait for the app's answer. */
public final class ImPeer
{
	private ImPeer()
	{
	}

	/** Idles the main looper until done holds, 10 s at most. */
	public static void await(BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	public static void send(DatagramSocket s, String text) throws Exception
	{
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		s.send(new DatagramPacket(b, b.length));
	}

	/** The next packet, past keep-alive answers (type 51). */
	public static String recv(DatagramSocket s) throws Exception
	{
		DatagramPacket p = new DatagramPacket(new byte[65507], 65507);
		String text;
		do
		{
			s.receive(p);
			text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
		} while (text.startsWith("{\"type\":51,"));
		return text;
	}
}
