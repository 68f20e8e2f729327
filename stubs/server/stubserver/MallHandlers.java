// Stand-in for the business server's mall logic (processor 8003 goods, 8002 orders, 8001 score recharge),
// answered from the database of StubDb. Amounts of an order are computed here from the server's own prices and
// fares; payments are recorded as the app reports them (this server talks to no payment service).
package stubserver;

import com.obvitia.common.mall.score.dto.TokenRechangeHistory;
import com.obvitia.common.mall.shop.dto.Color;
import com.obvitia.common.mall.shop.dto.Comment;
import com.obvitia.common.mall.shop.dto.Device;
import com.obvitia.common.mall.shop.dto.Feature;
import com.obvitia.common.mall.shop.dto.Pic;
import com.obvitia.common.mall.shop.dto.SO;
import com.obvitia.common.mall.shop.dto.SOConsigneeInfo;
import com.obvitia.common.mall.shop.dto.SODetail;
import com.selsatec.epc.common.util.EException;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * handle packs processor, job and action into one number and routes it to a query or an update;
 * for example 8003/2/5 gives 80030000 + 200 + 5 = 80030205. Reads go through beans, which uses
 * reflection to fill each row's one-argument String setters by column label, so a column with no
 * such setter is skipped. saveOrder, comment and recharge are static synchronized, so their checks
 * and inserts never interleave with one another. An order amount is the sum of price times
 * quantity, and its total adds the fare: lines of 10.00 x 2 and 5.00 x 1 with a fare of 3.00 give
 * 25.00 and 28.00.
 */
final class MallHandlers {
	/** Dollars per token (the app's TokenRechangeHistory.SCORE_DOLLAR_SCALE). */
	private static final BigDecimal TOKEN_PRICE = new BigDecimal("0.01");

	/** The reply, or null when no handler serves this processor/job/action. */
	static DataFromServer handle(Connection db, DataFromClient dc) throws Exception {
		Object data = dc.getNewData();
		switch (dc.getProcessorId() * 10000 + dc.getJobDispatchId() * 100 + dc.getActionId()) {
			case 80030205: return BusinessServer.ok(devices(db));
			case 80030207: return BusinessServer.ok(colors(db, (String) data));
			case 80030209: return BusinessServer.ok(beans(db, Comment.class, "select * from mall_comment where device_id = ? order by eva_id desc", data));
			case 80020100: return saveOrder(db, (SO) data);
			case 80020101: return payOrder(db, (SO) data);
			case 80020108: return BusinessServer.ok(orders(db, (String) data));
			case 80020122: return BusinessServer.ok(beans(db, SODetail.class, "select * from mall_so_detail where order_id = ? order by so_detail_id", toInt(data)));
			case 80020109: return comment(db, (Comment) data);
			case 80010100: return recharge(db, (TokenRechangeHistory) data);
			case 80010109: return BusinessServer.ok(beans(db, TokenRechangeHistory.class, "select top 5 * from token_rechange_history where user_uid = ? order by record_id desc", data));
			case 80010105: return BusinessServer.ok(beans(db, TokenRechangeHistory.class, "select * from token_rechange_history where user_uid = ? order by record_id desc", data));
			default: return null;
		}
	}

	private static ArrayList<Device> devices(Connection db) throws Exception {
		ArrayList<Device> list = beans(db, Device.class, "select * from mall_device order by device_id");
		try (PreparedStatement ps = db.prepareStatement("select feature_pic_path, feature_pic_desc from mall_device where device_id = ?")) {
			for (Device d : list) {
				ps.setString(1, d.getDevice_id());
				try (ResultSet rs = ps.executeQuery()) {
					if (rs.next() && rs.getString(1) != null) {
						Feature f = new Feature();
						f.setDevice_id(d.getDevice_id());
						f.setPic_path(rs.getString(1));
						f.setPic_desc(rs.getString(2));
						d.setFeature(f);
					}
				}
			}
		}
		return list;
	}

	private static ArrayList<Color> colors(Connection db, String deviceId) throws Exception {
		ArrayList<Color> list = beans(db, Color.class, "select * from mall_color where device_id = ? order by color_id", deviceId);
		for (Color c : list) {
			c.setPicsOfColor(beans(db, Pic.class, "select * from mall_pic where color_id = ? order by pic_id", c.getColor_id()));
		}
		return list;
	}

	/** 8002/1/0: a new unpaid order; prices and fare are the server's, the total their sum. */
	private static synchronized DataFromServer saveOrder(Connection db, SO so) throws Exception {
		if (so.getSoDetails() == null || so.getSoDetails().isEmpty()) return BusinessServer.failure(new EException("an order without goods"));
		ArrayList<Object[]> fare = BusinessServer.rows(db, "select transfer_name, fare from mall_transfer where transfer_id = ?", so.getTransfer_id());
		if (fare.isEmpty()) return BusinessServer.failure(new EException("no transfer " + so.getTransfer_id()));
		BigDecimal amount = BigDecimal.ZERO;
		for (SODetail d : so.getSoDetails()) {
			ArrayList<Object[]> price = BusinessServer.rows(db, "select sale_price from mall_device where device_id = ?", d.getDevice_id());
			int qty = Integer.parseInt(d.getPurchase_quantity());
			if (price.isEmpty() || qty < 1) return BusinessServer.failure(new EException("bad order line " + d.getDevice_id() + " x " + qty));
			d.setPurchase_price(((BigDecimal) price.get(0)[0]).toPlainString());
			amount = amount.add(((BigDecimal) price.get(0)[0]).multiply(BigDecimal.valueOf(qty)));
		}
		BigDecimal fareAmount = (BigDecimal) fare.get(0)[1];
		String now = now();
		String sign = UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase();
		int orderId;
		try (PreparedStatement ps = db.prepareStatement("insert into mall_so (order_date, order_type, order_status, order_currency, order_amount, fare_amount,"
				+ " order_total, for_user_uid, pay_type, sign, transfer_id, transfer_name, create_time) values (?, ?, '0', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				Statement.RETURN_GENERATED_KEYS)) {
			Object[] p = { now, so.getOrder_type(), so.getOrder_currency(), amount, fareAmount, amount.add(fareAmount), so.getFor_user_uid(),
					so.getPay_type(), sign, so.getTransfer_id(), fare.get(0)[0], now };
			for (int i = 0; i < p.length; i++) ps.setObject(i + 1, p[i]);
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				rs.next();
				orderId = rs.getInt(1);
			}
		}
		for (SODetail d : so.getSoDetails()) {
			BusinessServer.update(db, "insert into mall_so_detail (order_id, device_id, color_id, color_desc, purchase_price, purchase_quantity) values (?, ?, ?, ?, ?, ?)",
					orderId, d.getDevice_id(), d.getColor_id(), d.getColor_desc(), new BigDecimal(d.getPurchase_price()), Integer.parseInt(d.getPurchase_quantity()));
		}
		SOConsigneeInfo c = so.getSoConsigneeInfo();
		if (c != null) {
			BusinessServer.update(db, "insert into mall_so_consignee (order_id, consignee_name, consignee_surname, addr_of_consignee, city_of_consignee,"
					+ " country_of_consignee, code_of_consignee, phone_of_consignee, mail_of_consignee, appender) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					orderId, c.getConsignee_name(), c.getConsignee_surname(), c.getAddr_of_consignee(), c.getCity_of_consignee(),
					c.getCountry_of_consignee(), c.getCode_of_consignee(), c.getPhone_of_consignee(), c.getMail_of_consignee(), c.getAppender());
		}
		return BusinessServer.ok(order(db, orderId));
	}

	/** 8002/1/1: the app reports a payment of its unpaid order; a payment reported again is accepted once more. */
	private static DataFromServer payOrder(Connection db, SO so) throws Exception {
		int n = BusinessServer.update(db, "update mall_so set order_status = '1', pay_key = ?, pay_time = ? where order_id = ? and for_user_uid = ? and order_status = '0'",
				so.getPay_key(), so.getPay_time(), toInt(so.getOrder_id()), so.getFor_user_uid());
		if (n == 0 && BusinessServer.rows(db, "select 1 from mall_so where order_id = ? and pay_key = ?", toInt(so.getOrder_id()), so.getPay_key()).isEmpty()) {
			return BusinessServer.failure(new EException("no unpaid order " + so.getOrder_id() + " of " + so.getFor_user_uid()));
		}
		return BusinessServer.ok(Boolean.TRUE);
	}

	private static ArrayList<SO> orders(Connection db, String uid) throws Exception {
		ArrayList<SO> list = new ArrayList<>();
		for (Object[] id : BusinessServer.rows(db, "select order_id from mall_so where for_user_uid = ? order by order_id desc", uid)) {
			list.add(order(db, (Integer) id[0]));
		}
		return list;
	}

	private static SO order(Connection db, int orderId) throws Exception {
		SO so = beans(db, SO.class, "select * from mall_so where order_id = ?", orderId).get(0);
		so.setSoDetails(beans(db, SODetail.class, "select * from mall_so_detail where order_id = ? order by so_detail_id", orderId));
		ArrayList<SOConsigneeInfo> c = beans(db, SOConsigneeInfo.class, "select * from mall_so_consignee where order_id = ?", orderId);
		so.setSoConsigneeInfo(c.isEmpty() ? null : c.get(0));
		return so;
	}

	/** 8002/1/9: a review of one line of the user's received order (status 3), once per line. */
	private static synchronized DataFromServer comment(Connection db, Comment c) throws Exception {
		int n = BusinessServer.update(db, "update mall_so_detail set is_evaluate = '1' where so_detail_id = ? and device_id = ? and is_evaluate = '0'"
				+ " and order_id in (select order_id from mall_so where for_user_uid = ? and order_status = '3')",
				toInt(c.getSo_detail_id()), c.getDevice_id(), c.getFor_user_uid());
		if (n == 0) return BusinessServer.failure(new EException("line " + c.getSo_detail_id() + " cannot be reviewed"));
		BusinessServer.update(db, "insert into mall_comment (device_id, so_detail_id, eva_score, eva_content, eva_time, for_user_uid) values (?, ?, ?, ?, ?, ?)",
				c.getDevice_id(), toInt(c.getSo_detail_id()), c.getEva_score(), c.getEva_content(), now(), c.getFor_user_uid());
		return BusinessServer.ok(Boolean.TRUE);
	}

	/** 8001/1/0: tokens bought (amount = tokens x 0.01); a payment reported again is not credited twice. */
	private static synchronized DataFromServer recharge(Connection db, TokenRechangeHistory h) throws Exception {
		if (h.getPay_key() == null || h.getPay_key().isEmpty()) return BusinessServer.failure(new EException("no payment"));
		if (!BusinessServer.rows(db, "select 1 from token_rechange_history where pay_key = ?", h.getPay_key()).isEmpty()) return BusinessServer.ok(Boolean.TRUE);
		int tokens = Integer.parseInt(h.getHistory_token());
		BigDecimal amount = new BigDecimal(h.getHistory_amount()).setScale(2, RoundingMode.HALF_UP);
		if (tokens < 1 || amount.compareTo(TOKEN_PRICE.multiply(BigDecimal.valueOf(tokens))) != 0) {
			return BusinessServer.failure(new EException(tokens + " tokens do not cost " + amount));
		}
		String now = now();
		BusinessServer.update(db, "insert into token_rechange_history (user_uid, history_date, history_token, history_amount, history_currency, pay_type, pay_key,"
				+ " create_time, appender) values (?, ?, ?, ?, ?, ?, ?, ?, ?)", h.getUser_uid(), now, tokens, amount, h.getHistory_currency(), h.getPay_type(),
				h.getPay_key(), now, h.getAppender());
		if (BusinessServer.update(db, "update token_user_token set current_token_count = current_token_count + ? where user_uid = ?", tokens, h.getUser_uid()) == 0) {
			BusinessServer.update(db, "insert into token_user_token (user_uid, current_token_count) values (?, ?)", h.getUser_uid(), tokens);
		}
		return BusinessServer.ok(Boolean.TRUE);
	}

	/** Rows as beans: each column goes to the setter of the same name (case ignored), as a String. */
	static <T> ArrayList<T> beans(Connection db, Class<T> cls, String sql, Object... params) throws Exception {
		ArrayList<T> list = new ArrayList<>();
		try (PreparedStatement ps = db.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					T bean = cls.getDeclaredConstructor().newInstance();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						for (Method m : cls.getMethods()) {
							if (m.getName().equalsIgnoreCase("set" + md.getColumnLabel(i)) && m.getParameterTypes().length == 1
									&& m.getParameterTypes()[0] == String.class) {
								m.invoke(bean, rs.getString(i));
							}
						}
					}
					list.add(bean);
				}
			}
		}
		return list;
	}

	private static Integer toInt(Object s) {
		try {
			return Integer.valueOf(String.valueOf(s).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
