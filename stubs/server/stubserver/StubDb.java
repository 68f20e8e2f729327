// Stand-in for the business server's database: an H2 database in memory (SQL Server mode, for the app's T-SQL),
// built from stubs/server/schema.sql and seed.sql, shared by the stand-in servers of StubServers.
package stubserver;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public final class StubDb {
	static final String URL = "jdbc:h2:mem:stubdb;MODE=MSSQLServer;DB_CLOSE_DELAY=-1";
	private static boolean created;

	/** A new connection to the shared database; the first call creates and seeds it. */
	public static synchronized Connection getConnection() throws SQLException {
		Object shared = StubServers.inSystemLoader(StubDb.class, "getConnection");
		if (shared != StubServers.NOT_DELEGATED) return (Connection) shared;
		Connection c = new org.h2.Driver().connect(URL, new Properties());
		if (!created) {
			try (Statement s = c.createStatement()) {
				s.execute("RUNSCRIPT FROM 'stubs/server/schema.sql' CHARSET 'UTF-8'");
				s.execute("RUNSCRIPT FROM 'stubs/server/seed.sql' CHARSET 'UTF-8'");
			}
			created = true;
		}
		return c;
	}
}
