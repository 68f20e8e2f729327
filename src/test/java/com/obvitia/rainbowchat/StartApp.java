package com.obvitia.rainbowchat;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obvitia.rainbowchat.testutil.StandIns;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user does: the stand-in servers, then each launcher activity of the manifest, run to the
 * screen it opens; each screen reached is saved as target/start-N-Name.png and its name printed.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	private int shots;

	@Test
	public void start() throws Exception
	{
		StandIns.start();
		String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
		Matcher m = Pattern.compile("<activity android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*"
				+ "<action android:name=\"android.intent.action.MAIN\"").matcher(manifest);
		while (m.find())
		{
			Activity screen = runToScreen(Class.forName(m.group(1)).asSubclass(Activity.class), null);
			// the guide on a first start: a user swipes to its last page and taps its button
			View pager = screen.findViewById(R.id.viewpager);
			if (pager instanceof ViewPager)
			{
				((ViewPager) pager).setCurrentItem(((ViewPager) pager).getAdapter().getCount() - 1, false);
				shadowOf(Looper.getMainLooper()).idle();
			}
			View go = screen.findViewById(R.id.iv_start_weibo);
			if (go != null)
			{
				go.performClick();
				Intent next = shadowOf(screen).getNextStartedActivity();
				assertNotNull(next);
				runToScreen(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
			}
		}
	}

	/** Starts the activity and follows the screens it hands on to while it finishes itself. */
	private Activity runToScreen(Class<? extends Activity> cls, Intent intent) throws Exception
	{
		Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		save(a);
		Intent next = shadowOf(a).getNextStartedActivity();
		if (a.isFinishing() && next != null && next.getComponent() != null)
			return runToScreen(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		return a;
	}

	private void save(Activity a) throws Exception
	{
		View root = a.getWindow().getDecorView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File f = new File("target", "start-" + (++shots) + "-" + a.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(f))
		{
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + a.getClass().getName() + " -> " + f);
	}
}
