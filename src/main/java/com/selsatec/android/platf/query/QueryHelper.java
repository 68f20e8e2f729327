/*
 * Builds a SELECT statement from pieces, runs it through the inherited queryData call, checks the
 * reply with LegacyResultHandler and turns the rows into IdName pairs, with the first column as id
 * and the second as name. A null return means the query failed; an empty array or Vector means it
 * succeeded with no rows.
 */
package com.selsatec.android.platf.query;

import com.selsatec.android.platf.result.LegacyResultHandler;
import com.selsatec.epc.common.dto.IdName;
import com.selsatec.epc.common.util.ValueUtil;
import com.selsatec.epc.core.service.HttpService;
import com.selsatec.epc.core.dto.DataFromServer;
import com.selsatec.epc.query.DataQuery;

import java.util.Vector;

/**
 * 提供快捷数据查询功能，返回IdName[].<br>
 * 假定结果集中第一们字段为数据项的标识，第二个字段为用于显示的名称.
 */
public class QueryHelper extends DataQuery {

	/**
	 * 生成一个基本的SELECT查询sql，FROM后直接跟表名(TABLE).
	 * 
	 * @param fromTable
	 *            表名.
	 * @param selItems
	 *            多个以逗号分隔的字段或函数名.
	 * @param whereCond
	 *            WHERE 条件.
	 * @param orderCond
	 *            ORDER BY 条件，可以为null.
	 * @return SELECT sql.
	 */
	public static String buildSelectSql(String fromTable, String selItems, String whereCond,
			String orderCond) {
		StringBuffer sb = new StringBuffer("SELECT ").append(selItems);
		if (!ValueUtil.isEmpty(fromTable)) {
			sb.append(" FROM ").append(fromTable);
		}
		// The order clause is appended as given, so it must carry its own ORDER BY and a leading
		// space when there is no WHERE clause. For example, table T, items "a,b", order " ORDER BY
		// a" and no condition yield "SELECT a,b FROM T ORDER BY a".
		if (!ValueUtil.isBlank(whereCond, true)) {
			sb.append(" WHERE ").append(whereCond).append("  ");
		}
		if (!ValueUtil.isBlank(orderCond, true)) {
			sb.append(orderCond);
		}
		return sb.toString();
	}

	/**
	 * 根据查询sql查询数据.
	 * 
	 * @return 查询失败时返回null.
	 */
	public static Vector<Vector> queryRows(HttpService service, String sql) {
		DataFromServer result = queryData(service, sql);
		// A failed reply yields null, while a successful reply with no return value becomes an
		// empty Vector.
		if (!LegacyResultHandler.handleResult(result, null)) {
			return null;
		} else {
			return result.getReturnValue() != null ? (Vector<Vector>) result.getReturnValue()
					: new Vector<Vector>();
		}
	}

	/**
	 * 根据查询条件查询数据集.为了方便，keyField统一放在了结果集的第一个字段.
	 * 查询失败时返回null.
	 */
	public static IdName[] queryIdNames(HttpService service, String fromTable, String selItems,
			String whereCond, String orderCond) {
		/**
		 * 按照结果集的命名方面，需要该字段放在第一个，以方便取值.
		 */
		if (ValueUtil.isBlank(orderCond, true)) {
			// Without an order clause, rows are sorted by the text before the first comma in
			// selItems: "code, name" gives " ORDER BY code", and a single item sorts by itself.
			final int pos = selItems.indexOf(",");
			final String keyField = pos < 0 ? selItems : selItems.substring(0, pos);
			orderCond = " ORDER BY " + keyField;
		}
		String sql = buildSelectSql(fromTable, selItems, whereCond, orderCond);
		return queryIdNamesBySql(
				service, sql);
	}

	/**
	 * 将Vector<Vector>（如{@link #queryRows(HttpService, String)}的返回值）转换为IdName[].<br>
	 * 如果结果集中只有一个字段，则标识--名称均为该字段值.<br>
	 * 如果有两个或以上字段，则第一个字段为标识，第二个字段为名称.
	 * 
	 * @param queryResult
	 *            查询结果.
	 * @return IdName[].
	 */
	public static IdName[] toIdNames(Vector<Vector> queryResult) {
		IdName[] idNames = new IdName[0];
		if (queryResult != null) {
			if (queryResult.size() == 0) {
				idNames = new IdName[0];
			} else {
				idNames = new IdName[queryResult.size()];
				// Only the first row decides whether rows have one column; a one-column result
				// uses its value as both id and name.
				boolean singleField = queryResult.get(0).size() == 1;
				for (int i = 0; i < queryResult.size(); i++) {
					Vector rowData = queryResult.get(i);
					Object id = rowData.get(0);
					Object name = singleField ? id : rowData.get(1);
					idNames[i] = new IdName(id, name);
				}
			}
		}
		return idNames;
	}

	/**
	 * 根据查询sql查询数据集.<br>
	 * 统一处理数据项只有一个字段时（标识--名称均为该字段值）与包含两个或以上字段时（第一个字段为标识，第二个字段为名称）的情况.
	 * 
	 * @return 查询失败时返回null.
	 */
	public static IdName[] queryIdNamesBySql(HttpService service, String sql) {
		IdName[] result = null;
		Vector<Vector> idNames = queryRows(service, sql);
		if (idNames == null) {
			result = null;
		} else if (idNames.size() == 0) {
			result = new IdName[0];
		} else {
			result = new IdName[idNames.size()];
			result = toIdNames(idNames);
		}
		return result;
	}

}
