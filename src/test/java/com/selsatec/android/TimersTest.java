/*
 * Checks the two timers used by the call screens by advancing the main looper's clock instead of
 * sleeping. A countdown subclass counts its own timeouts, and the elapsed clock's subclass records
 * each text it would show. Both timers run only when the main looper is idled.
 */
package com.selsatec.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selsatec.android.widget.ElapsedTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The call screens' timers: a timeout fires once at its time and never after cancel; the call clock
 * shows the elapsed time each second until stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // MyApplication does not build yet
public class TimersTest
{
	/**
	 * Counts how often its timeout ran, so the test can tell a single firing from a repeat.
	 */
	static class Timeout extends CountdownTimer
	{
		int fired = 0;
		Timeout(int millis) { super(millis); }
		@Override protected void onTimeout() { fired++; }
	}

	/**
	 * Advances the paused main looper's clock by the given time and runs every message that falls
	 * due.
	 */
	private static void wait(int millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void timeoutFiresOnceAtItsTime_notAfterCancel()
	{
		Timeout t = new Timeout(30000);
		// At 29999 ms it must not have fired; the following 1 ms reaches exactly 30000 and fires
		// it once.
		wait(29999);
		assertEquals(0, t.fired);
		wait(1);
		assertEquals(1, t.fired);
		wait(60000);
		assertEquals(1, t.fired);

		Timeout cancelled = new Timeout(30000);
		wait(10000);
		// Cancelled after 10 s, it must stay silent well past its 30 s deadline.
		cancelled.cancel();
		wait(60000);
		assertEquals(0, cancelled.fired);
	}

	@Test
	public void callClockTicksEachSecond_untilStopped()
	{
		final ArrayList<String> shown = new ArrayList<String>();
		ElapsedTimer clock = new ElapsedTimer(RuntimeEnvironment.getApplication())
		{
			@Override protected void onTick(String text) { shown.add(text); }
		};
		clock.start();
		wait(2000);
		assertEquals("[00:01, 00:02]", shown.toString());
		// Together with the 2000 ms above this makes 3600000 ms, one hour, and from then on the
		// clock text takes the hour form 1:00:00.
		wait(3598000);
		assertEquals("1:00:00", shown.get(shown.size() - 1));
		clock.stop();
		int n = shown.size();
		// With no ticks in 5 s after stop, the size recorded at stop is kept.
		wait(5000);
		assertEquals(n, shown.size());
	}
}
