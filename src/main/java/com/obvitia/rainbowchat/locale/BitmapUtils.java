package com.obvitia.rainbowchat.locale;

import android.content.Context;
import android.widget.Toast;

import com.selsatec.android.widget.util.WidgetUtils;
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
 * 界面上用到的一些小工具：邮箱格式校验、dp换算、当前时间文本、圆角图片、模糊图片.
 */
public class BitmapUtils
{
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * Shows the string as a toast marked as success (ok) or warning; duration is Toast.LENGTH_SHORT or LENGTH_LONG.
	 */
	public static void showMessage(Context context, boolean ok, int strRes, int duration)
	{
		WidgetUtils.ToastType type = ok ? WidgetUtils.ToastType.OK : WidgetUtils.ToastType.WARN;
		if (duration == Toast.LENGTH_LONG)
			WidgetUtils.showToastLong(context, context.getString(strRes), type);
		else
			WidgetUtils.showToast(context, context.getString(strRes), type);
	}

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

	/**
	 * @return a blurred copy of the bitmap: a box blur of the given radius (px), run twice over a
	 *         quarter-size copy and scaled back up
	 */
	public static Bitmap blur(Bitmap bitmap, float radius)
	{
		int w = Math.max(1, bitmap.getWidth() / 4), h = Math.max(1, bitmap.getHeight() / 4);
		int r = Math.max(1, Math.round(radius / 4));
		int[] px = new int[w * h];
		Bitmap.createScaledBitmap(bitmap, w, h, true).getPixels(px, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 2; pass++)
		{
			px = boxBlur(px, w, h, r, true);
			px = boxBlur(px, w, h, r, false);
		}
		Bitmap small = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
		return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
	}

	/** One box-blur pass along rows (horizontal) or columns, each channel averaged over 2r+1 pixels. */
	private static int[] boxBlur(int[] in, int w, int h, int r, boolean horizontal)
	{
		int[] out = new int[in.length];
		int lines = horizontal ? h : w, len = horizontal ? w : h;
		for (int line = 0; line < lines; line++)
		{
			for (int i = 0; i < len; i++)
			{
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++)
				{
					int c = in[horizontal ? line * w + k : k * w + line];
					a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
				}
				out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | b / n;
			}
		}
		return out;
	}

	/**
	 * 按文件名排序（场景资源里的背景、表情帧等按文件名的顺序使用）.
	 */
	public static class FileNameComparator implements java.util.Comparator<java.io.File>
	{
		@Override
		public int compare(java.io.File a, java.io.File b)
		{
			return a.getName().compareTo(b.getName());
		}
	}
}
