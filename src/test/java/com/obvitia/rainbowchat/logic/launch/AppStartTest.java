/*
 * Drives the launcher under Robolectric. startApp builds AppStart, runs the main looper past the
 * splash delay, and returns the intent the launcher started. The single test calls startApp twice
 * in one application: the first run must lead to the four-page guide, whose last page opens login,
 * and the second run must go straight to login, so it depends on the first run being recorded
 * during the first pass.
 */
package com.obvitia.rainbowchat.logic.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.obvitia.rainbowchat.R;
import com.obvitia.rainbowchat.logic.more.HelpActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The launcher: splash animation, then the guide on the first run and the login screen after. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppStartTest
{
	private static final String LOGIN = "com.obvitia.rainbowchat.logic.launch.LoginActivity";

	private Intent startApp()
	{
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		// Runs the main-thread tasks posted within three seconds; without this the delayed switch
		// never fires and isFinishing stays false.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(start.isFinishing());
		return shadowOf(start).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsTheGuide_itsLastPageOpensLogin_laterRunsGoStraightToLogin()
	{
		Intent guideIntent = startApp();
		assertEquals(HelpActivity.class.getName(), guideIntent.getComponent().getClassName());

		HelpActivity guide = Robolectric.buildActivity(HelpActivity.class, guideIntent).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// Index 3 is the last of the four pages; false skips the scroll animation, and the idle
		// that follows lets page-change callbacks run before the start button is clicked.
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.iv_start_weibo).performClick();
		assertTrue(guide.isFinishing());
		assertEquals(LOGIN, shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// No guide this time: the second launch in the same application opens login directly.
		assertEquals(LOGIN, startApp().getComponent().getClassName());
	}
}
