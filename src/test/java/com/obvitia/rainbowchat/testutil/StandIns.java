package com.obvitia.rainbowchat.testutil;

import stubserver.StubServers;

/** Starts the stand-in servers (stubs/server) for a test; they run once per test run. */
public final class StandIns {
	public static void start() {
		StubServers.ensureStarted();
	}
}
