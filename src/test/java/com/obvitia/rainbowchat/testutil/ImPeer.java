package com.obvitia.rainbowchat.testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.launch.LoginActivity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** A second user played by a plain peer of the IM stand-in's protocol, the app's own login, and the wait for the app's answer. */
public final class ImPeer
{
	/** The peer's link to the IM stand-in. */
	public final DatagramSocket socket;
	private final ScheduledExecutorService keepAlive = Executors.newSingleThreadScheduledExecutor();

	private ImPeer(DatagramSocket socket)
	{
		this.socket = socket;
		keepAlive.scheduleWithFixedDelay(() -> {
			try { send(socket, "{\"type\":1}"); } catch (Exception e) { throw new IllegalStateException(e); }
		}, 3, 3, TimeUnit.SECONDS);
	}

	/** The uid logged in and kept online with a keep-alive (type 1) every 3 s, as any client does (the stand-in drops 10 s of silence). */
	public static ImPeer online(String uid, String password) throws Exception
	{
		return new ImPeer(connect(uid, password));
	}

	/** Stops the keep-alive, logs out (type 4) and closes the link. */
	public void close() throws Exception
	{
		keepAlive.shutdownNow();
		send(socket, "{\"type\":4}");
		socket.close();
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

	/** Opens the login screen and submits the uid and password there; the caller waits for what it needs. */
	public static LoginActivity logIn(String uid, String password)
	{
		return logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), uid, password);
	}

	/** Fills the login screen's uid and password and submits them. */
	public static LoginActivity logIn(LoginActivity login, String uid, String password)
	{
		((TextView) login.findViewById(R.id.login_form_uidEdit)).setText(uid);
		((TextView) login.findViewById(R.id.login_form_passwordEdit)).setText(password);
		login.findViewById(R.id.login_form_submigBtn).performClick();
		return login;
	}

	/** A peer's socket on the IM stand-in (127.0.0.1:9901), the uid logged in. */
	public static DatagramSocket connect(String uid, String password) throws Exception
	{
		DatagramSocket s = new DatagramSocket();
		s.setSoTimeout(3000);
		s.connect(new InetSocketAddress("127.0.0.1", 9901));
		send(s, "{\"type\":0,\"dataContent\":\"{\\\"loginName\\\":\\\"" + uid + "\\\",\\\"loginPsw\\\":\\\"" + password + "\\\"}\"}");
		assertTrue(recv(s).contains("\"code\\\":0"));
		return s;
	}

	/** The next packet holding the marker. */
	public static String recv(DatagramSocket s, String marker) throws Exception
	{
		String text;
		do
		{
			text = recv(s);
		} while (!text.contains(marker));
		return text;
	}

	/** The next packet holding the text, idling the main looper while none comes (the app sends from it). */
	public static String recvContaining(DatagramSocket s, String text) throws Exception
	{
		s.setSoTimeout(100);
		for (int i = 0; i < 100; i++)
		{
			try
			{
				String got = recv(s);
				if (got.contains(text))
					return got;
			}
			catch (SocketTimeoutException e)
			{
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		throw new AssertionError("nothing with " + text);
	}

	/** A data packet (type 2) between IM user ids, with its fingerprint and QoS. */
	public static String data(int from, int to, String fp, String content)
	{
		JsonObject p = new JsonObject();
		p.addProperty("type", 2);
		p.addProperty("from", from);
		p.addProperty("to", to);
		p.addProperty("fp", fp);
		p.addProperty("qos", true);
		p.addProperty("dataContent", content);
		return p.toString();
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
