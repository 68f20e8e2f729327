package com.obvitia.rainbowchat.locale;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期文本与位图的小工具。
 */
public class BitmapUtils
{
	/**
	 * 当前时间，用作通知列表中的日期，如"12-16 15:30"（与临时聊天消息的日期同一格式）。
	 */
	public static String getCurrentDate()
	{
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
	}

	/**
	 * 当前时间，SQLite的datetime()能解析的格式，如"2026-12-16 15:30:00"。
	 */
	public static String getCurrentDateTime()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 返回一张四角按给定半径变圆的新位图（原图不变）。
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, float radius)
	{
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
