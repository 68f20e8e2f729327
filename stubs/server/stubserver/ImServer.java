// Stand-in for the app's IM server (UDP on port 9901, the port ConnectionManager gives ServerConfig), written
// from the app's senders and receivers. Its wire format is the IM client stand-in's (stubs/java,
// com.obvitia.rainbowcore.server.protocal.Protocal): one JSON packet per datagram (README, "Stand-ins").
// Logs users in against missu_users of StubDb, keeps their links by keep-alive, relays data by IM id (chat
// texts for an offline receiver go to missu_offline_history, which 1008/4/8 serves), delivers what the app
// sends to the server (user 0: temp chat, friend requests, world channel) by the uid inside it, acks each
// packet that has a fingerprint, and tells a user's online friends of the login (__*#01#*__) and the
// logout or lost link (__*#02#*__).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A daemon thread reads datagrams on the loopback address and dispatches them by packet type,
 * while a second daemon thread runs sweep once a second and drops sessions silent for over ten
 * seconds. Sessions live in two concurrent maps, by user id and by sender address, which login and
 * drop keep in step. Drop removes a session only if the map still holds that very object, so a
 * replaced session cannot evict its successor. A session remembers up to 2000 fingerprints, oldest
 * evicted first, so a resent packet is relayed once. Every reply or push is one JSON datagram
 * built by packet.
 */
public final class ImServer {
	public static final int PORT = 9901;
	static final long SESSION_TIMEOUT_MS = 10000;
	// packet types of the IM client stand-in's Protocal
	static final int LOGIN = 0, KEEP_ALIVE = 1, DATA = 2, ACK = 3, LOGOUT = 4;
	static final int LOGIN_RESPONSE = 50, KEEP_ALIVE_RESPONSE = 51, ERROR = 52;
	static final int ERR_NOT_LOGGED_IN = 301, ERR_NO_USER = 404, ERR_UNKNOWN_COMMAND = 400;

	private static ImServer server;

	private final DatagramSocket socket;
	private final Map<Integer, Session> byUserId = new ConcurrentHashMap<>();
	private final Map<SocketAddress, Session> byAddress = new ConcurrentHashMap<>();

	static final class Session {
		final int userId;
		final String uid;
		final SocketAddress address;
		volatile long lastSeen = System.currentTimeMillis();
		/** Fingerprints handled, so that a resent packet is relayed once. */
		final Map<String, Boolean> fps = new LinkedHashMap<String, Boolean>() {
			@Override
			protected boolean removeEldestEntry(Map.Entry<String, Boolean> e) { return size() > 2000; }
		};

		Session(int userId, String uid, SocketAddress address) {
			this.userId = userId;
			this.uid = uid;
			this.address = address;
		}
	}

	/** Starts the IM server once per JVM (StubServers.ensureStarted calls it). */
	public static synchronized void start() throws IOException {
		if (server == null)
			server = new ImServer(PORT);
	}

	/** Whether the user with this uid is logged in over IM now (the roster's liveStatus). */
	public static boolean isOnline(String uid) {
		ImServer s = server;
		return s != null && s.online(uid) != null;
	}

	ImServer(int port) throws IOException {
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread t = new Thread(this::receiveLoop, "im-server");
		t.setDaemon(true);
		t.start();
		ScheduledExecutorService sweeper = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread th = new Thread(r, "im-server-sweeper");
			th.setDaemon(true);
			return th;
		});
		sweeper.scheduleWithFixedDelay(this::sweep, 1, 1, TimeUnit.SECONDS);
	}

	private void receiveLoop() {
		byte[] buf = new byte[65507];
		while (true) {
			try {
				DatagramPacket dp = new DatagramPacket(buf, buf.length);
				socket.receive(dp);
				handle(dp.getSocketAddress(), new String(buf, 0, dp.getLength(), StandardCharsets.UTF_8));
			} catch (Exception e) {
				System.err.println("im-server: " + e);
			}
		}
	}

	private void handle(SocketAddress from, String text) throws SQLException {
		JsonObject p = JsonParser.parseString(text).getAsJsonObject();
		int type = p.get("type").getAsInt();
		if (type == LOGIN) {
			login(from, JsonParser.parseString(str(p, "dataContent")).getAsJsonObject());
			return;
		}
		Session s = byAddress.get(from);
		if (s == null) {
			if (type != ACK && type != LOGOUT)
				error(from, ERR_NOT_LOGGED_IN, "not logged in");
			return;
		}
		s.lastSeen = System.currentTimeMillis();
		if (type == KEEP_ALIVE)
			send(from, packet(KEEP_ALIVE_RESPONSE, null, 0, s.userId, false, null));
		else if (type == LOGOUT)
			drop(s);
		else if (type == DATA)
			data(s, p);
		// ACK from a receiver: the sender was acked when the server took the packet
	}

	private void login(SocketAddress from, JsonObject o) throws SQLException {
		String name = str(o, "loginName"), psw = str(o, "loginPsw");
		int userId = 0;
		String uid = null;
		try (Connection c = StubDb.getConnection();
		     PreparedStatement ps = c.prepareStatement(
				     "select user_id, user_uid from missu_users where (user_uid = ? or lower(user_mail) = ?) and user_psw = ?")) {
			ps.setString(1, name);
			ps.setString(2, name == null ? null : name.toLowerCase());
			ps.setString(3, psw);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					userId = rs.getInt(1);
					uid = rs.getString(2);
				}
			}
			if (uid != null) {
				try (PreparedStatement up = c.prepareStatement("update missu_users set latest_login_time = ? where user_uid = ?")) {
					up.setLong(1, System.currentTimeMillis());
					up.setString(2, uid);
					up.executeUpdate();
				}
			}
		}
		JsonObject r = new JsonObject();
		r.addProperty("code", uid != null ? 0 : 1);
		r.addProperty("userId", userId);
		if (uid == null) {
			send(from, packet(LOGIN_RESPONSE, r.toString(), 0, 0, false, null));
			return;
		}
		Session old = byUserId.get(userId);
		if (old != null)
			byAddress.remove(old.address, old);
		Session s = new Session(userId, uid, from);
		byUserId.put(userId, s);
		byAddress.put(from, s);
		send(from, packet(LOGIN_RESPONSE, r.toString(), 0, userId, false, null));
		// a login over a new link (the old one may not have timed out yet) tells the friends too
		if (old == null || !old.address.equals(from))
			notifyFriends(s, "__*#01#*__");
	}

	/** Handles a data packet once per fingerprint, then acks it (a resend too) to the sender. */
	private void data(Session s, JsonObject p) throws SQLException {
		String content = str(p, "dataContent"), fp = str(p, "fp");
		boolean qos = p.has("qos") && p.get("qos").getAsBoolean();
		boolean resent = false;
		if (fp != null) {
			synchronized (s.fps) {
				resent = s.fps.put(fp, Boolean.TRUE) != null;
			}
		}
		if (!resent && content != null)
			deliver(s, p.get("to").getAsInt(), content, qos, fp);
		if (fp != null)
			send(s.address, packet(ACK, fp, 0, s.userId, false, null));
	}

	private void deliver(Session s, int to, String content, boolean qos, String fp) throws SQLException {
		if (to != 0)
			relay(s, to, content, qos, fp);
		else if (content.startsWith("__*#42#*__"))
			tempChat(s, content.substring(10), qos, fp);
		else if (content.startsWith("__*#44#*__")) {
			for (Session t : byUserId.values())
				if (t != s)
					push(t, "__*#45#*__" + content.substring(10), s.userId, qos, fp);
		}
		else if (content.startsWith("__*#05#*__"))
			addFriend(s, JsonParser.parseString(content.substring(10)).getAsJsonObject());
		else if (content.startsWith("__*#08#*__") || content.startsWith("__*#09#*__"))
			answerFriend(s, JsonParser.parseString(content.substring(10)).getAsJsonObject(), content.startsWith("__*#08#*__"));
		else
			error(s.address, ERR_UNKNOWN_COMMAND, "unknown command for the server");
	}

	/** A packet to a user id: to the user if online, else a chat text is kept for 1008/4/8. */
	private void relay(Session s, int to, String content, boolean qos, String fp) throws SQLException {
		Session t = byUserId.get(to);
		if (t != null) {
			push(t, content, s.userId, qos, fp);
			return;
		}
		String toUid = null;
		try (Connection c = StubDb.getConnection();
		     PreparedStatement ps = c.prepareStatement("select user_uid from missu_users where user_id = ?")) {
			ps.setInt(1, to);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next())
					toUid = rs.getString(1);
			}
		}
		if (toUid == null)
			error(s.address, ERR_NO_USER, "no user with id " + to);
		else
			keepOffline(s.uid, toUid, content);
	}

	/** Temp chat (__*#42#*__ TempChatMsgDTO) goes to friend_user_uid as __*#43#*__. */
	private void tempChat(Session s, String json, boolean qos, String fp) throws SQLException {
		JsonObject dto = JsonParser.parseString(json).getAsJsonObject();
		String toUid = str(dto, "friend_user_uid");
		Session t = online(toUid);
		if (t != null)
			push(t, "__*#43#*__" + json, s.userId, qos, fp);
		else if (toUid != null)
			keepOffline(s.uid, toUid, str(dto, "msg_content"));
	}

	/** Keeps a chat text (TextMessage JSON {f,t,m,ty}) for an offline receiver; other content is dropped. */
	private void keepOffline(String fromUid, String toUid, String textMessage) throws SQLException {
		JsonObject tm;
		try {
			JsonElement e = JsonParser.parseString(textMessage);
			if (!e.isJsonObject() || !e.getAsJsonObject().has("m"))
				return;
			tm = e.getAsJsonObject();
		} catch (RuntimeException e) {
			return;
		}
		try (Connection c = StubDb.getConnection();
		     PreparedStatement ps = c.prepareStatement("insert into missu_offline_history (user_uid, friend_user_uid, msg_type, msg_content, history_time2) values (?, ?, ?, ?, ?)")) {
			ps.setString(1, fromUid);
			ps.setString(2, toUid);
			ps.setInt(3, tm.has("ty") ? tm.get("ty").getAsInt() : 0);
			ps.setString(4, str(tm, "m"));
			ps.setLong(5, System.currentTimeMillis());
			ps.executeUpdate();
		}
	}

	/** __*#05#*__ AddFriendRequestMeta: kept in missu_friendreq (1008/4/7) and shown to the user if online. */
	private void addFriend(Session s, JsonObject meta) throws SQLException {
		String toUid = null;
		try (Connection c = StubDb.getConnection();
		     PreparedStatement ps = c.prepareStatement("select user_uid from missu_users where user_uid = ? or lower(user_mail) = ?")) {
			ps.setString(1, str(meta, "friendUserUid"));
			String mail = str(meta, "friendUserMail");
			ps.setString(2, mail == null ? null : mail.toLowerCase());
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next())
					toUid = rs.getString(1);
			}
			String problem = toUid == null ? "No such user." : toUid.equals(s.uid) ? "You can't add yourself."
					: isFriend(c, s.uid, toUid) ? "He or she is already your friend." : null;
			if (problem != null) {
				push(s, "__*#06#*__" + problem, 0, false, null);
				return;
			}
			try (PreparedStatement del = c.prepareStatement("delete from missu_friendreq where user_uid = ? and friend_user_uid = ?");
			     PreparedStatement ins = c.prepareStatement("insert into missu_friendreq (user_uid, friend_user_uid, be_desc, be_time) values (?, ?, ?, ?)")) {
				del.setString(1, s.uid);
				del.setString(2, toUid);
				del.executeUpdate();
				ins.setString(1, s.uid);
				ins.setString(2, toUid);
				ins.setString(3, str(meta, "desc"));
				ins.setLong(4, System.currentTimeMillis());
				ins.executeUpdate();
			}
		}
		Session t = online(toUid);
		if (t != null)
			push(t, "__*#07#*__" + user(s.uid, str(meta, "desc")), 0, false, null);
	}

	/** __*#08#*__ / __*#09#*__ ProcessFriendRequestMeta: the receiver of a request accepts or refuses it. */
	private void answerFriend(Session s, JsonObject meta, boolean accept) throws SQLException {
		String srcUid = str(meta, "srcUserUid");
		try (Connection c = StubDb.getConnection()) {
			int pending;
			try (PreparedStatement del = c.prepareStatement("delete from missu_friendreq where user_uid = ? and friend_user_uid = ?")) {
				del.setString(1, srcUid);
				del.setString(2, s.uid);
				pending = del.executeUpdate();
			}
			if (pending == 0) {
				push(s, "__*#11#*__" + "No such friend request.", 0, false, null);
				return;
			}
			if (accept && !isFriend(c, s.uid, srcUid)) {
				try (PreparedStatement ins = c.prepareStatement("insert into missu_roster (user_uid, friend_user_uid) values (?, ?)")) {
					ins.setString(1, s.uid);
					ins.setString(2, srcUid);
					ins.executeUpdate();
					ins.setString(1, srcUid);
					ins.setString(2, s.uid);
					ins.executeUpdate();
				}
			}
		}
		Session src = online(srcUid);
		if (accept)
			push(s, "__*#10#*__" + user(srcUid, null), 0, false, null);
		if (src != null)
			push(src, (accept ? "__*#10#*__" : "__*#12#*__") + user(s.uid, null), 0, false, null);
	}

	private static boolean isFriend(Connection c, String uid, String friendUid) throws SQLException {
		try (PreparedStatement ps = c.prepareStatement("select 1 from missu_roster where user_uid = ? and friend_user_uid = ?")) {
			ps.setString(1, uid);
			ps.setString(2, friendUid);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next();
			}
		}
	}

	/** A user as the app's RosterElementEntity JSON (remark in _ex1, avatar file in _ex5, what's up in _ex6). */
	private String user(String uid, String remark) throws SQLException {
		JsonObject u = new JsonObject();
		try (Connection c = StubDb.getConnection();
		     PreparedStatement ps = c.prepareStatement("select user_id, user_mail, user_sex, nickname, user_avatar_file_name, what_s_up from missu_users where user_uid = ?")) {
			ps.setString(1, uid);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					u.addProperty("user_id", rs.getInt(1));
					u.addProperty("user_uid", uid);
					u.addProperty("user_mail", rs.getString(2));
					u.addProperty("user_sex", rs.getString(3));
					u.addProperty("nickname", rs.getString(4));
					u.addProperty("liveStatus", online(uid) != null ? 1 : 0);
					u.addProperty("_ex1", remark);
					u.addProperty("_ex5", rs.getString(5));
					u.addProperty("_ex6", rs.getString(6));
				}
			}
		}
		return u.toString();
	}

	/** Tells the user's online friends that the user came (__*#01#*__uid) or went (__*#02#*__uid). */
	private void notifyFriends(Session s, String header) {
		List<String> friends = new ArrayList<>();
		try (Connection c = StubDb.getConnection();
		     PreparedStatement ps = c.prepareStatement("select friend_user_uid from missu_roster where user_uid = ?")) {
			ps.setString(1, s.uid);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next())
					friends.add(rs.getString(1));
			}
		} catch (SQLException e) {
			System.err.println("im-server: " + e);
		}
		for (String f : friends) {
			Session t = online(f);
			if (t != null)
				push(t, header + s.uid, s.userId, false, null);
		}
	}

	private void sweep() {
		long now = System.currentTimeMillis();
		for (Session s : byUserId.values())
			if (now - s.lastSeen > SESSION_TIMEOUT_MS)
				drop(s);
	}

	private void drop(Session s) {
		if (byUserId.remove(s.userId, s)) {
			byAddress.remove(s.address, s);
			notifyFriends(s, "__*#02#*__");
		}
	}

	private Session online(String uid) {
		for (Session s : byUserId.values())
			if (s.uid.equals(uid))
				return s;
		return null;
	}

	private void push(Session to, String content, int from, boolean qos, String fp) {
		send(to.address, packet(DATA, content, from, to.userId, qos, fp));
	}

	private void error(SocketAddress to, int code, String msg) {
		JsonObject e = new JsonObject();
		e.addProperty("errorCode", code);
		e.addProperty("errorMsg", msg);
		send(to, packet(ERROR, e.toString(), 0, 0, false, null));
	}

	private static JsonObject packet(int type, String dataContent, int from, int to, boolean qos, String fp) {
		JsonObject p = new JsonObject();
		p.addProperty("type", type);
		p.addProperty("dataContent", dataContent);
		p.addProperty("from", from);
		p.addProperty("to", to);
		p.addProperty("qos", qos);
		p.addProperty("fp", fp);
		return p;
	}

	private void send(SocketAddress to, JsonObject p) {
		byte[] b = p.toString().getBytes(StandardCharsets.UTF_8);
		try {
			socket.send(new DatagramPacket(b, b.length, to));
		} catch (IOException e) {
			System.err.println("im-server: " + e);
		}
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}
}
