/*
 * Builds IdNameMap tables that map codes to display names for countries, order states, currency
 * and gender. The names come from string resources or from the platform's locale data.
 */
package com.obvitia.common;

import android.app.Activity;
import android.content.Context;
import android.widget.Spinner;

import com.selsatec.android.widget.IdNameMap;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 商城中代码与显示名称的对应(国家、订单状态、货币、性别)，及下拉框的绑定.
 */
public class SpinnerHelper {
	/** 国家：ISO代码 -> 名称(当前语言)，按名称排序 */
	public static IdNameMap countryModel(Context context) {
		// The map is keyed by display name, so the TreeMap sorts countries alphabetically as named
		// in the default locale. If two codes had the same display name, only the later code would
		// be kept.
		Map<String, String> byName = new TreeMap<String, String>();
		for (String code : Locale.getISOCountries()) {
			byName.put(new Locale("", code).getDisplayCountry(), code);
		}
		IdNameMap map = new IdNameMap();
		for (Map.Entry<String, String> e : byName.entrySet()) {
			// The pairs are turned back round to code -> name and inserted in name order.
			map.put(e.getValue(), e.getKey());
		}
		return map;
	}

	/** 订单状态：0 未付款，1 已付款待发货，2 已发货，3 已收货，4 无法发货 */
	public static IdNameMap transferStatusModel(Context context) {
		return new IdNameMap().put("0", context.getString(R.string.transfer_status_not_payment))
				.put("1", context.getString(R.string.transfer_status_shipping))
				.put("2", context.getString(R.string.transfer_status_shipped))
				.put("3", context.getString(R.string.transfer_status_receipted))
				.put("4", context.getString(R.string.transfer_status_cannot_sent));
	}

	/** 货币：只有美元("0") */
	public static IdNameMap dollarOnlyModel() {
		return new IdNameMap().put("0", CommonUtils.defaultDollarSymbol);
	}

	/** 性别：0 女，1 男 */
	public static IdNameMap genderModel(Context context) {
		return new IdNameMap().put("0", context.getString(R.string.common_general_female))
				.put("1", context.getString(R.string.common_general_male));
	}

	/** 取得界面上的下拉框，其数据由调用者在后台加载后绑定(WidgetUtils.SpinnerLoader) */
	public static Spinner bindSpinnerAsync(Activity activity, int spinnerId) {
		return (Spinner) activity.findViewById(spinnerId);
	}
}
