/*
 * Small helpers shared by the mall screens: text checks, a failed-result placeholder, form
 * encoding, fitting a ListView's height, converting a Drawable to a Bitmap, and picking a stable
 * placeholder image for each product.
 */
package com.obvitia.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selsatec.epc.core.dto.DataFromServer;

import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 商城通用的小工具.
 */
public class CommonUtils {
	/** 默认的货币符号(美元) */
	public static String defaultDollarSymbol = "$";

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s.trim()).matches();
	}

	/** 没有发出请求时给调用者的失败结果 */
	public static DataFromServer createFailedData() {
		return new DataFromServer().setSuccess(false);
	}

	/** 表单(application/x-www-form-urlencoded)格式的参数串 */
	public static String mapToQueryString(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			// A null value is sent as an empty string, so {"q": null} gives "q=". For {"a b":
			// "x&y"} the output is "a+b=x%26y".
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run; the
			// exception is rethrown unchecked.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** 把ListView的高度设为其所有行的高度之和(放在ScrollView中时用) */
	public static void fitListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh and measured with no size limit to get its natural height.
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// One divider is added between each pair of rows: three 40px rows with a 2px divider give
		// 120 + 4 = 124.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();
		// Drawables such as a plain colour report an intrinsic size of -1. Clamping to 1 keeps
		// createBitmap from getting a zero or negative size.
		int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	private static final int[] DEFAULT_PICS = { R.drawable.good1_default_preview,
			R.drawable.good2_default_preview, R.drawable.good3_default_preview };

	/** 商品的默认预览图(按商品简称选定，同一商品总是同一张) */
	public static int getDefaultPicRes(String deviceShortName) {
		if (isBlank(deviceShortName))
			return R.drawable.null_pic;
		// hashCode % 3 can be negative, hence abs: a hash of -7 gives -1 and then index 1. The
		// same name always hashes the same, so a product always gets the same picture.
		return DEFAULT_PICS[Math.abs(deviceShortName.hashCode() % DEFAULT_PICS.length)];
	}
}
