package com.obvitia.rainbowchat.locale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 界面上用到的一些小工具：邮箱格式校验、dp换算、当前时间文本、圆角图片.
 */
public class BitmapUtils
{
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** @return true when the text has the form name@domain.tld */
	public static boolean isEmail(String text)
	{
		return text != null && EMAIL.matcher(text).matches();
	}

	public static int dpToPx(Context context, float dp)
	{
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The time shown on an alarm row, e.g. "12-31 23:59", as history rows show it. */
	public static String getCurrentDate()
	{
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
	}

	/** e.g. "2024-12-31 23:59:59", the form SQLite's datetime() reads. */
	public static String getCurrentDateTime()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** @return a copy of the bitmap with its corners rounded by the given radius (px) */
	public static Bitmap toRoundCorner(Bitmap bitmap, float radius)
	{
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
