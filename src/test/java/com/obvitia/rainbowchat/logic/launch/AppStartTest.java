package com.obvitia.rainbowchat.logic.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obvitia.rainbowchat.locale.IntentFactory;
import com.obvitia.rainbowchat.logic.launch.alarms.GuidePagerAdapter;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The launcher: splash animation, then the guide on the first run and the login screen after. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppStartTest
{
	private Intent startApp()
	{
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(start.isFinishing());
		return shadowOf(start).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsTheGuide_laterRunsTheLoginScreen()
	{
		Intent guide = startApp();
		assertEquals("com.obvitia.rainbowchat.logic.more.HelpActivity", guide.getComponent().getClassName());
		assertEquals(1, IntentFactory.getGuideArgs(guide).get(0));
		assertEquals(false, IntentFactory.getGuideArgs(guide).get(1));

		Context app = RuntimeEnvironment.getApplication();
		GuidePagerAdapter.markFirstRunDone(app);
		assertEquals("com.obvitia.rainbowchat.logic.launch.LoginActivity", startApp().getComponent().getClassName());
	}
}
