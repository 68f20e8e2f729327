package com.obvitia.rainbowchat.logic.bbschat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The world channel's flood rule: a third send within 6 s mutes for 180 s, counted down each second. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MyApplication does not build yet
public class ProhibitMonitorTest {
	@Test
	public void thirdSendWithinSixSecondsMutes_untilTheCountdownEnds() {
		ProhibitMonitor monitor = new ProhibitMonitor();
		List<int[]> seen = new ArrayList<>();
		monitor.setObserver((o, data) -> seen.add((int[]) data));

		monitor.recordSend();
		monitor.recordSend();
		assertFalse(monitor.isProhibited());
		monitor.recordSend();
		assertTrue(monitor.isProhibited());
		assertArrayEquals(new int[]{0, -1}, seen.get(0));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertArrayEquals(new int[]{2, 179}, seen.get(seen.size() - 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
		assertFalse(monitor.isProhibited());
		assertArrayEquals(new int[]{1, -1}, seen.get(seen.size() - 1));
		assertEquals(1 + 180 + 1, seen.size());

		// after the unban a new window starts: two sends pass again
		monitor.recordSend();
		monitor.recordSend();
		assertFalse(monitor.isProhibited());
	}
}
