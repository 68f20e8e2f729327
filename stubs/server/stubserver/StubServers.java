// Stand-in for the app's servers (the HTTP business server, and the IM server that the IM stand-in adds here):
// one entry point that starts them once per JVM, sharing the database of StubDb.
package stubserver;

public final class StubServers {
	private static boolean started;

	/** Starts every stand-in server once per JVM; later calls do nothing. */
	public static synchronized void ensureStarted() {
		if (started) return;
		if (inSystemLoader(StubServers.class, "ensureStarted") != NOT_DELEGATED) { started = true; return; }
		try {
			StubDb.getConnection().close();
			BusinessServer.start();
			ImServer.start();
		} catch (Exception e) {
			throw new IllegalStateException("stand-in servers did not start", e);
		}
		started = true;
	}

	static final Object NOT_DELEGATED = new Object();

	/**
	 * Robolectric loads test classes again in its own class loader; the servers and the in-memory database
	 * live once, in the copy of these classes that the system class loader holds. Calls the static method
	 * there and answers its result, or NOT_DELEGATED when this already is that copy (or there is none).
	 */
	static Object inSystemLoader(Class<?> c, String method) {
		ClassLoader sys = ClassLoader.getSystemClassLoader();
		if (c.getClassLoader() == sys) return NOT_DELEGATED;
		try {
			return Class.forName(c.getName(), true, sys).getMethod(method).invoke(null);
		} catch (ClassNotFoundException e) {
			return NOT_DELEGATED;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
		}
	}

	/** Runs the stand-ins alone (from the project root, with the test class path). */
	public static void main(String[] args) {
		ensureStarted();
		System.out.println("stand-in servers running; business server on port " + BusinessServer.PORT + ", IM server on UDP port " + ImServer.PORT);
	}
}
