// Stand-in for the business server's user logic (processor 1009 login, 1010 update check; processor 1008: register,
// profile and password changes, reset password, roster, delete friend, pending friend requests, offline messages,
// user search and invite), answered from the database of StubDb.
package stubserver;

import com.obvitia.rainbowchat.dto.TempChatMsgDTO;
import com.obvitia.rainbowchat.logic.dto.RosterElementEntity;
import com.selsatec.android.platf.std.dto.AutoUpdateInfoFromServer;
import com.selsatec.epc.common.util.EException;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;
import com.selsatec.epc.core.dto.LoginInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

final class UserHandlers {
	private static final String USER = "select u.user_uid, u.user_id, u.user_mail, u.nickname, u.user_sex, formatdatetime(u.register_time, 'yyyy-MM-dd HH:mm:ss'),"
			+ " u.latest_login_time, u.user_avatar_file_name, u.what_s_up, u.max_friend, u.other_caption";
	/** A login name is a user's uid or mail (the app lower-cases it). */
	private static final String BY_NAME = " from missu_users u where (u.user_uid = ? or lower(u.user_mail) = ?)";

	/** The reply, or null when no handler serves this processor/job/action. */
	static DataFromServer handle(Connection db, DataFromClient dc) throws Exception {
		Object data = dc.getNewData();
		if (dc.getProcessorId() == 1009) {
			return login(db, (LoginInfo) data);
		}
		if (dc.getProcessorId() == 1010) return BusinessServer.ok(updateInfo(db, (String) data));
		if (dc.getProcessorId() != 1008) return null;
		switch (dc.getJobDispatchId() * 100 + dc.getActionId()) {
			case 107: return register(db, data);
			case 108: case 122: case 124: return updateUser(db, dc.getActionId(), (RosterElementEntity) data);
			case 109: return changePassword(db, (RosterElementEntity) data);
			case 309: return resetPassword(db, (String) data);
			case 207: return BusinessServer.ok(users(db, USER + " from missu_roster r join missu_users u on u.user_uid = r.friend_user_uid"
					+ " where r.user_uid = ? order by u.nickname", uidOf(db, (String) data)));
			case 507: return deleteFriend(db, (String[]) data);
			case 407: return BusinessServer.ok(users(db, USER + ", q.be_desc from missu_friendreq q join missu_users u on u.user_uid = q.user_uid"
					+ " where q.friend_user_uid = ? order by q.be_time", uidOf(db, (String) data)));
			case 408: return offlineMessages(db, (String) data, (String) dc.getOldData());
			case 307: return BusinessServer.ok(null);
			case 308: return lookup(db, (Object[]) data);
			case 322: return search(db, (Object[]) data);
			case 323: return randomUsers(db, (Object[]) data);
			default: return null;
		}
	}

	/**
	 * 1009: to a client older than missu_client_update's version (clientVersion "-1": the user chose to ignore it),
	 * the update to fetch; else the user (RosterElementEntity, with missu_client_update's minimum version and its
	 * message in _ex3 and _ex4 when one is set) when name and password match, else nothing (the app shows "wrong
	 * password").
	 */
	private static DataFromServer login(Connection db, LoginInfo info) throws Exception {
		if (!"-1".equals(info.getClientVersion())) {
			AutoUpdateInfoFromServer update = updateInfo(db, info.getClientVersion());
			if (update.isNeedUpdate()) return BusinessServer.ok(update);
		}
		String name = info.getLoginName() == null ? "" : info.getLoginName().trim().toLowerCase();
		ArrayList<RosterElementEntity> found = users(db, USER + BY_NAME + " and u.user_psw = ?", name, name, info.getLoginPsw());
		if (found.isEmpty()) return BusinessServer.ok(null);
		RosterElementEntity user = found.get(0);
		String now = String.valueOf(System.currentTimeMillis());
		BusinessServer.update(db, "update missu_users set latest_login_time = ? where user_uid = ?", Long.parseLong(now), user.getUser_uid());
		user.setLatest_login_time(now);
		for (Object[] min : BusinessServer.rows(db, "select min_version_code, min_version_message from missu_client_update"
				+ " where min_version_code is not null")) {
			user.set_ex3(((Number) min[0]).intValue());
			user.set_ex4(min[1]);
		}
		return BusinessServer.ok(user);
	}

	/** 1009 and 1010: the update to fetch for a client older than missu_client_update's version, else needUpdate false. */
	private static AutoUpdateInfoFromServer updateInfo(Connection db, String clientVersion) throws Exception {
		AutoUpdateInfoFromServer update = new AutoUpdateInfoFromServer();
		try (PreparedStatement ps = db.prepareStatement("select latest_version_code, apk_file_name from missu_client_update");
			 ResultSet rs = ps.executeQuery()) {
			if (rs.next() && Integer.parseInt(clientVersion) < rs.getInt(1)) {
				update.setNeedUpdate(true);
				update.setLatestClientAPKVercionCode(rs.getString(1));
				update.setLatestClientAPKFileSize(Files.size(Path.of("stubs", "server", "apk", rs.getString(2))));
				update.setLatestClientAPKURL("http://im-server.example:" + BusinessServer.PORT + "/rainbowchat/apk/" + rs.getString(2));
			}
		}
		return update;
	}

	/** 1008/1/8 sex, 22 nickname, 24 what's up (_ex6) and other caption (_ex8) of the user sent: saved, and the user answered. */
	private static DataFromServer updateUser(Connection db, int action, RosterElementEntity u) throws SQLException {
		String uid = u.getUser_uid();
		if (action == 8) BusinessServer.update(db, "update missu_users set user_sex = ? where user_uid = ?", u.getUser_sex(), uid);
		else if (action == 22) BusinessServer.update(db, "update missu_users set nickname = ? where user_uid = ?", u.getNickname(), uid);
		else BusinessServer.update(db, "update missu_users set what_s_up = ?, other_caption = ? where user_uid = ?", u.get_ex6(), u.get_ex8(), uid);
		ArrayList<RosterElementEntity> found = users(db, USER + " from missu_users u where u.user_uid = ?", uid);
		return found.isEmpty() ? BusinessServer.failure(new EException("no user " + uid)) : BusinessServer.ok(found.get(0));
	}

	/** 1008/1/9: uid, new and old password; -1 when the old one is wrong, else true. */
	private static DataFromServer changePassword(Connection db, RosterElementEntity u) throws SQLException {
		int n = BusinessServer.update(db, "update missu_users set user_psw = ? where user_uid = ? and user_psw = ?",
				u.getUser_psw(), u.getUser_uid(), u.getUser_old_psw());
		return BusinessServer.ok(n == 0 ? (Object) Integer.valueOf(-1) : Boolean.TRUE);
	}

	/** 1008/1/7: UserRegisterDTO in; "0" when the mail is taken, else the new user's uid. */
	private static synchronized DataFromServer register(Connection db, Object dto) throws Exception {
		String mail = ((String) property(dto, "User_mail")).trim().toLowerCase();
		if (!users(db, USER + BY_NAME, mail, mail).isEmpty()) return BusinessServer.ok("0");
		String uid;
		int userId;
		try (PreparedStatement ps = db.prepareStatement("select coalesce(max(cast(user_uid as int)), 10000) + 1, coalesce(max(user_id), 0) + 1 from missu_users");
			 ResultSet rs = ps.executeQuery()) {
			rs.next();
			uid = rs.getString(1);
			userId = rs.getInt(2);
		}
		BusinessServer.update(db, "insert into missu_users (user_uid, user_id, user_mail, user_psw, nickname, user_sex) values (?, ?, ?, ?, ?, ?)",
				uid, userId, mail, property(dto, "User_psw"), property(dto, "Nickname"), property(dto, "User_sex"));
		BusinessServer.update(db, "insert into token_user_token (user_uid, current_token_count) values (?, 0)", uid);
		return BusinessServer.ok(uid);
	}

	/** 1008/3/9: a reset code for the account's mail, kept with its time (the real server mails it). */
	private static DataFromServer resetPassword(Connection db, String account) throws SQLException {
		String code = String.format("%06d", new SecureRandom().nextInt(1000000));
		int n = BusinessServer.update(db, "update missu_users set verification_code = ?, verification_time = ? where lower(user_mail) = ?",
				code, System.currentTimeMillis(), account == null ? "" : account.trim().toLowerCase());
		return n == 0 ? BusinessServer.failure(new EException("no account " + account)) : BusinessServer.ok(null);
	}

	/** 1008/5/7: String[]{uid, friendUid}; the friendship goes both ways. */
	private static DataFromServer deleteFriend(Connection db, String[] uids) throws SQLException {
		int n = BusinessServer.update(db, "delete from missu_roster where (user_uid = ? and friend_user_uid = ?) or (user_uid = ? and friend_user_uid = ?)",
				uids[0], uids[1], uids[1], uids[0]);
		return n == 0 ? BusinessServer.failure(new EException(uids[1] + " is not a friend of " + uids[0])) : BusinessServer.ok(null);
	}

	/**
	 * 1008/4/8: the messages kept for uid while it was offline (only those from fromUid when the app names one),
	 * handed over once.
	 */
	private static synchronized DataFromServer offlineMessages(Connection db, String uid, String fromUid) throws SQLException {
		ArrayList<TempChatMsgDTO> list = new ArrayList<>();
		ArrayList<Integer> ids = new ArrayList<>();
		try (PreparedStatement ps = db.prepareStatement("select h.history_id, h.user_uid, h.friend_user_uid, h.msg_type, h.msg_content,"
				+ " h.history_time2, u.nickname, u.user_mail from missu_offline_history h left join missu_users u on u.user_uid = h.user_uid"
				+ " where h.friend_user_uid = ? and (? is null or h.user_uid = ?) order by h.history_time2")) {
			ps.setString(1, uid);
			ps.setString(2, fromUid);
			ps.setString(3, fromUid);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					ids.add(rs.getInt(1));
					TempChatMsgDTO m = new TempChatMsgDTO();
					m.setUser_uid(rs.getString(2));
					m.setFriend_user_uid(rs.getString(3));
					m.setMsg_type(rs.getInt(4));
					m.setMsg_content(rs.getString(5));
					m.setHistory_time2(rs.getString(6));
					m.setNickName(rs.getString(7));
					m.setUser_mail(rs.getString(8));
					list.add(m);
				}
			}
		}
		for (Integer id : ids) BusinessServer.update(db, "delete from missu_offline_history where history_id = ?", id);
		return BusinessServer.ok(list);
	}

	/** 1008/3/8: Object[]{Boolean isEmail, mail, uid}: the user with that mail (isEmail) or uid, else nothing. */
	private static DataFromServer lookup(Connection db, Object[] q) throws SQLException {
		boolean mail = Boolean.TRUE.equals(q[0]);
		String key = mail ? String.valueOf(q[1]).trim().toLowerCase() : (String) q[2];
		ArrayList<RosterElementEntity> u = users(db, USER + " from missu_users u where " + (mail ? "lower(u.user_mail)" : "u.user_uid") + " = ?", key);
		return BusinessServer.ok(u.isEmpty() ? null : u.get(0));
	}

	/**
	 * 1008/3/22: Object[]{text, sex ("" any), myUid, first row, last row}: users other than myUid whose uid or mail is
	 * the text or whose nickname holds it, rows first..last (from 1) by uid; nothing when the first page is empty.
	 */
	private static DataFromServer search(Connection db, Object[] q) throws SQLException {
		String text = String.valueOf(q[0]).trim().toLowerCase(), sex = (String) q[1];
		int first = (Integer) q[3], last = (Integer) q[4];
		ArrayList<RosterElementEntity> u = users(db, USER + " from missu_users u where (u.user_uid = ? or lower(u.user_mail) = ? or lower(u.nickname) like ?)"
				+ " and (? = '' or u.user_sex = ?) and u.user_uid <> ? order by u.user_uid offset ? rows fetch next ? rows only",
				text, text, "%" + text + "%", sex == null ? "" : sex, sex, q[2], first - 1, last - first + 1);
		return BusinessServer.ok(u.isEmpty() && first == 1 ? null : u);
	}

	/** 1008/3/23: Object[]{myUid, sex, online} ("-1" any): up to 10 other users in random order. */
	private static DataFromServer randomUsers(Connection db, Object[] q) throws SQLException {
		ArrayList<RosterElementEntity> list = new ArrayList<>();
		for (RosterElementEntity u : users(db, USER + " from missu_users u where u.user_uid <> ? and (? = '-1' or u.user_sex = ?) order by rand()", q[0], q[1], q[1])) {
			if (list.size() < 10 && ("-1".equals(q[2]) || String.valueOf(u.getLiveStatus()).equals(q[2]))) list.add(u);
		}
		return BusinessServer.ok(list);
	}

	private static String uidOf(Connection db, String loginName) throws SQLException {
		String name = loginName == null ? "" : loginName.trim().toLowerCase();
		ArrayList<RosterElementEntity> u = users(db, USER + BY_NAME, name, name);
		return u.isEmpty() ? null : u.get(0).getUser_uid();
	}

	/** Users in the columns of USER (a request remark may follow as column 12, into _ex1). */
	private static ArrayList<RosterElementEntity> users(Connection db, String sql, Object... params) throws SQLException {
		ArrayList<RosterElementEntity> list = new ArrayList<>();
		try (PreparedStatement ps = db.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
			try (ResultSet rs = ps.executeQuery()) {
				boolean remark = rs.getMetaData().getColumnCount() > 11;
				while (rs.next()) {
					RosterElementEntity u = new RosterElementEntity().setUser_uid(rs.getString(1)).setUser_id(rs.getInt(2))
							.setUser_mail(rs.getString(3)).setNickname(rs.getString(4)).setUser_sex(rs.getString(5));
					u.setRegister_time(rs.getString(6));
					u.setLatest_login_time(rs.getString(7));
					u.set_ex5(rs.getString(8));
					u.set_ex6(rs.getString(9));
					u.set_ex7(rs.getString(10));
					u.set_ex8(rs.getString(11));
					if (remark) u.set_ex1(rs.getString(12));
					u.setLiveStatus(ImServer.isOnline(u.getUser_uid()) ? 1 : 0);
					list.add(u);
				}
			}
		}
		return list;
	}

	/** A getter of the app's UserRegisterDTO, e.g. "User_mail" for getUser_mail(). */
	private static Object property(Object dto, String name) throws ReflectiveOperationException {
		return dto.getClass().getMethod("get" + name).invoke(dto);
	}
}
