// Stand-in for the IM client library (com.obvitia.rainbowcore), which no registry serves; written from the
// app's callers (ConnectionManager, MyApplication, the rainbowcore senders). It keeps one UDP link to
// ServerConfig.serverHost:serverPort: login, keep-alive every 3 s (and a new login after the link is lost),
// data packets with a fingerprint are resent until acked and reported lost after the last resend, incoming
// data is acked and handed on once per fingerprint. Every listener is called on the main thread.
package com.obvitia.rainbowcore.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvitia.rainbowcore.client.config.ServerConfig;
import com.obvitia.rainbowcore.client.event.ConnectionEventListener;
import com.obvitia.rainbowcore.client.event.QosEventListener;
import com.obvitia.rainbowcore.im.listener.IReceiveMessageListener;
import com.obvitia.rainbowcore.server.protocal.Protocal;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CoreClient
{
	private static final String TAG = CoreClient.class.getSimpleName();

	/** The app turns it off; this stand-in sends plain JSON either way. */
	public static boolean encryptionEnabled = true;

	/** Codes of the send methods and of onConnectFailed. */
	public static final int OK = 0, ERR_NOT_INIT = 1, ERR_IO = 2, ERR_NOT_LOGGED_IN = 3, ERR_LINK_LOST = 4;
	/** Error code the server answers to a packet from a link that is not logged in. */
	public static final int SERVER_ERR_NOT_LOGGED_IN = 301;

	static final long TICK_MS = 250, KEEP_ALIVE_MS = 3000, LINK_TIMEOUT_MS = 10000, RESEND_MS = 1000;
	static final int MAX_SENDS = 3;

	private static CoreClient instance = null;

	private Handler mainHandler = null;
	private ConnectionEventListener connectionListener = null;
	private IReceiveMessageListener messageListener = null;
	private QosEventListener qosListener = null;

	private DatagramSocket socket = null;
	private ScheduledExecutorService timer = null;
	private volatile String loginName = null, loginPsw = null;
	private volatile boolean loggedIn = false;
	private volatile long lastHeard = 0, lastKeepAlive = 0;
	/** Main thread only: a login answer waits here until SendLoginInfoTask has reported its send. */
	private boolean loginTaskPending = false;
	private Runnable heldLoginAnswer = null;
	/** fingerprint -> packet waiting for its ack, with the time and count of its sends. */
	private final Map<String, Object[]> unacked = new ConcurrentHashMap<>();
	/** Fingerprints of data already handed on, so that a resent packet is handed on once. */
	private final Map<String, Boolean> received = new LinkedHashMap<String, Boolean>()
	{
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Boolean> e) { return size() > 2000; }
	};

	public static synchronized CoreClient getInstance()
	{
		if (instance == null)
			instance = new CoreClient();
		return instance;
	}

	/** Starts afresh: a link left from before is released. */
	public void init(Context context)
	{
		release();
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public void setConnectionEventListener(ConnectionEventListener l) { connectionListener = l; }
	public void setMessageEventListener(IReceiveMessageListener l) { messageListener = l; }
	public void setQosEventListener(QosEventListener l) { qosListener = l; }

	/** Closes the link and forgets the login; init and a new login open it again. */
	public synchronized void release()
	{
		loggedIn = false;
		loginName = loginPsw = null;
		if (timer != null)
			timer.shutdownNow();
		timer = null;
		if (socket != null)
			socket.close();
		socket = null;
		unacked.clear();
	}

	/** Sends the login; the server's answer comes to ConnectionEventListener.onLoginSuccess. */
	public int login(String name, String psw)
	{
		if (mainHandler == null)
			return ERR_NOT_INIT;
		loginName = name;
		loginPsw = psw;
		post(() -> loginTaskPending = true);
		synchronized (this)
		{
			try
			{
				if (socket == null)
					open();
			}
			catch (IOException e)
			{
				Log.w(TAG, "IM link not opened: " + e);
				return ERR_IO;
			}
		}
		return write(loginPacket());
	}

	/** Tells the server that the user leaves and stops the keep-alive. */
	public int logout()
	{
		int code = loggedIn ? write(new Protocal(Protocal.LOGOUT, null, 0, 0, false, null)) : ERR_NOT_LOGGED_IN;
		loggedIn = false;
		loginName = loginPsw = null;
		return code;
	}

	/** Sends data to an IM user id (0 = the server); with qos it is resent until acked. */
	public int sendData(int toUserId, String content, boolean qos, String fingerPrint)
	{
		if (!loggedIn)
			return ERR_NOT_LOGGED_IN;
		String fp = qos && fingerPrint == null ? Protocal.genFingerPrint() : fingerPrint;
		Protocal p = new Protocal(Protocal.DATA, content, 0, toUserId, qos, fp);
		if (qos)
			unacked.put(fp, new Object[]{p, System.currentTimeMillis(), 1});
		int code = write(p);
		if (code != OK && qos)
			unacked.remove(fp);
		return code;
	}

	/** Called by SendLoginInfoTask on the main thread after onLoginSent: hands on a login answer held till then. */
	public void loginSentReported()
	{
		loginTaskPending = false;
		Runnable r = heldLoginAnswer;
		heldLoginAnswer = null;
		if (r != null)
			r.run();
	}

	public boolean isLoggedIn()
	{
		return loggedIn;
	}

	private Protocal loginPacket()
	{
		JsonObject o = new JsonObject();
		o.addProperty("loginName", loginName);
		o.addProperty("loginPsw", loginPsw);
		return new Protocal(Protocal.LOGIN, o.toString(), 0, 0, false, null);
	}

	private synchronized int write(Protocal p)
	{
		try
		{
			if (socket == null)
				return ERR_NOT_INIT;
			byte[] b = p.toBytes();
			socket.send(new DatagramPacket(b, b.length));
			return OK;
		}
		catch (IOException e)
		{
			Log.w(TAG, "IM packet not sent: " + e);
			return ERR_IO;
		}
	}

	private void open() throws IOException
	{
		final DatagramSocket s = new DatagramSocket();
		s.connect(InetAddress.getByName(ServerConfig.serverHost), ServerConfig.serverPort);
		socket = s;
		lastHeard = lastKeepAlive = System.currentTimeMillis();
		Thread t = new Thread(() -> receiveLoop(s), "rainbowcore-receiver");
		t.setDaemon(true);
		t.start();
		timer = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread th = new Thread(r, "rainbowcore-timer");
			th.setDaemon(true);
			return th;
		});
		timer.scheduleWithFixedDelay(this::tick, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
	}

	private void receiveLoop(DatagramSocket s)
	{
		byte[] buf = new byte[65507];
		while (!s.isClosed())
		{
			try
			{
				DatagramPacket dp = new DatagramPacket(buf, buf.length);
				s.receive(dp);
				onPacket(Protocal.parse(buf, dp.getLength()));
			}
			catch (IOException e)
			{
				// closed by release(), or the server port is not open (yet): keep listening while the link lives
			}
			catch (RuntimeException e)
			{
				Log.w(TAG, "bad IM packet dropped: " + e);
			}
		}
	}

	private void onPacket(Protocal p)
	{
		lastHeard = System.currentTimeMillis();
		switch (p.getType())
		{
			case Protocal.LOGIN_RESPONSE:
			{
				JsonObject r = JsonParser.parseString(p.getDataContent()).getAsJsonObject();
				final int code = r.get("code").getAsInt(), userId = r.get("userId").getAsInt();
				loggedIn = code == 0;
				if (code != 0)
					loginName = loginPsw = null;
				Runnable answer = () -> { if (connectionListener != null) connectionListener.onLoginSuccess(userId, code); };
				post(() -> {
					if (loginTaskPending)
						heldLoginAnswer = answer;
					else
						answer.run();
				});
				break;
			}
			case Protocal.DATA:
			{
				if (p.isQos())
					write(new Protocal(Protocal.ACK, p.getFp(), 0, p.getFrom(), false, null));
				if (p.getFp() != null)
				{
					synchronized (received)
					{
						if (received.put(p.getFp(), Boolean.TRUE) != null)
							return;
					}
				}
				post(() -> { if (messageListener != null) messageListener.onReceiveMessage(p.getFp(), p.getFrom(), p.getDataContent()); });
				break;
			}
			case Protocal.ACK:
			{
				final String fp = p.getDataContent();
				if (fp != null && unacked.remove(fp) != null)
					post(() -> { if (qosListener != null) qosListener.onAckReceived(fp); });
				break;
			}
			case Protocal.ERROR:
			{
				JsonObject r = JsonParser.parseString(p.getDataContent()).getAsJsonObject();
				final int code = r.get("errorCode").getAsInt();
				final String msg = r.get("errorMsg").getAsString();
				if (code == SERVER_ERR_NOT_LOGGED_IN)
					loggedIn = false;
				post(() -> { if (messageListener != null) messageListener.onErrorResponse(code, msg); });
				break;
			}
			default:
				// KEEP_ALIVE_RESPONSE: lastHeard is all it tells
		}
	}

	private void tick()
	{
		long now = System.currentTimeMillis();
		final ArrayList<Protocal> lost = new ArrayList<>();
		for (Iterator<Object[]> it = unacked.values().iterator(); it.hasNext(); )
		{
			Object[] q = it.next();
			if (now - (Long) q[1] < RESEND_MS)
				continue;
			if ((Integer) q[2] >= MAX_SENDS)
			{
				it.remove();
				lost.add((Protocal) q[0]);
			}
			else
			{
				q[1] = now;
				q[2] = (Integer) q[2] + 1;
				write((Protocal) q[0]);
			}
		}
		if (!lost.isEmpty())
			post(() -> { if (qosListener != null) qosListener.onPacketsLost(lost); });

		if (loginName == null)
			return;
		if (loggedIn && now - lastHeard > LINK_TIMEOUT_MS)
		{
			loggedIn = false;
			post(() -> { if (connectionListener != null) connectionListener.onConnectFailed(ERR_LINK_LOST); });
		}
		if (now - lastKeepAlive >= KEEP_ALIVE_MS)
		{
			lastKeepAlive = now;
			write(loggedIn ? new Protocal(Protocal.KEEP_ALIVE, null, 0, 0, false, null) : loginPacket());
		}
	}

	private void post(Runnable r)
	{
		Handler h = mainHandler;
		if (h != null)
			h.post(r);
	}
}
