// Stand-in for the business server's gift logic (processor 1012, job 11: action 7 score, 8 send a gift, 9 exchange
// the gift pack for score), answered from missu_gifts, missu_gifts_mine and token_user_token of StubDb.
package stubserver;

import com.obvitia.rainbowchat.logic.dto.GiftProcessResult;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

final class GiftHandlers {
	/** The reply, or null when no handler serves this processor/job/action. */
	static DataFromServer handle(Connection db, DataFromClient dc) throws Exception {
		if (dc.getProcessorId() != 1012 || dc.getJobDispatchId() != 11) return null;
		switch (dc.getActionId()) {
			case 7: return BusinessServer.ok(String.valueOf(score(db, (String) dc.getNewData())));
			case 8: return send(db, (String[]) dc.getNewData());
			case 9: return exchange(db, (String) dc.getNewData());
			default: return null;
		}
	}

	/** String[]{sender, receiver, gift}: the price off the sender's score, the gift into the receiver's pack. */
	private static synchronized DataFromServer send(Connection db, String[] q) throws SQLException {
		Integer price = intOf(db, "select price from missu_gifts where gift_ident = ? and is_valid = 1", q[2]);
		int score = score(db, q[0]);
		if (price == null) return result(GiftProcessResult.RESULT_CODE_NO$PRICE, score);
		if (score < price) return result(GiftProcessResult.RESULT_CODE_SCORE$NOT$ENOUGTH, score);
		setScore(db, q[0], score - price);
		BusinessServer.update(db, "insert into missu_gifts_mine (user_uid, from_user_uid, get_time2, gift_ident) values (?, ?, ?, ?)",
				q[1], q[0], System.currentTimeMillis(), q[2]);
		return result(GiftProcessResult.RESULT_CODE_OK, score - price);
	}

	/** Every gift in the user's pack for its price in score; an empty pack fails. */
	private static synchronized DataFromServer exchange(Connection db, String uid) throws SQLException {
		Integer worth = intOf(db, "select sum(g.price) from missu_gifts_mine m join missu_gifts g on m.gift_ident = g.gift_ident where m.user_uid = ?", uid);
		int score = score(db, uid);
		if (worth == null) return result(GiftProcessResult.RESULT_CODE_OTHERERROR, score);
		BusinessServer.update(db, "delete from missu_gifts_mine where user_uid = ?", uid);
		setScore(db, uid, score + worth);
		return result(GiftProcessResult.RESULT_CODE_OK, score + worth);
	}

	private static DataFromServer result(int code, int score) {
		GiftProcessResult r = new GiftProcessResult();
		r.setResultCode(code);
		r.setResultValue(score);
		return BusinessServer.ok(r);
	}

	private static int score(Connection db, String uid) throws SQLException {
		Integer s = intOf(db, "select current_token_count from token_user_token where user_uid = ?", uid);
		return s == null ? 0 : s;
	}

	private static void setScore(Connection db, String uid, int score) throws SQLException {
		BusinessServer.update(db, "merge into token_user_token (user_uid, current_token_count) key (user_uid) values (?, ?)", uid, score);
	}

	private static Integer intOf(Connection db, String sql, String param) throws SQLException {
		ArrayList<Object[]> r = BusinessServer.rows(db, sql, param);
		return r.isEmpty() || r.get(0)[0] == null ? null : ((Number) r.get(0)[0]).intValue();
	}
}
