// Stand-in for the app's HTTP business server (http://im-server.example:7080/rainbowchat/MyController and the
// download, clause and mall pages on port 7080). Answers from the database of StubDb; uploads are kept as files
// under target/stub-files.
package stubserver;

import com.selsatec.epc.common.util.EException;
import com.selsatec.epc.core.dto.DataFromClient;
import com.selsatec.epc.core.dto.DataFromServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public final class BusinessServer {
	public static final int PORT = 7080;
	static final Path FILES = Path.of("target", "stub-files");
	/** Seeded files (the profile photos and voice of seed.sql), copied under FILES on start. */
	private static final Path SEED_FILES = Path.of("stubs", "server", "files");
	/** upload job -> folder; download action -> folder. */
	private static final Map<Integer, String> JOB_DIRS = Map.of(6, "image", 7, "voice", 8, "avatar", 9, "pvoice");
	private static final Map<String, String> ACTION_DIRS = Map.of("image_d", "image", "voice_d", "voice",
			"avatar_d", "avatar", "pvoice_d", "pvoice", "photo_d", "photo");
	private static final int THUMB_SIZE = 120;

	static void start() throws IOException {
		try (Stream<Path> seeded = Files.walk(SEED_FILES)) {
			for (Path f : (Iterable<Path>) seeded.filter(Files::isRegularFile)::iterator) {
				Path to = FILES.resolve(SEED_FILES.relativize(f).toString());
				Files.createDirectories(to.getParent());
				Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/rainbowchat/MyController", BusinessServer::controller);
		server.createContext("/rainbowchat/BinaryDownloadController", BusinessServer::binaryDownload);
		server.createContext("/app/BinaryDownloadController", BusinessServer::binaryDownload);
		server.createContext("/rainbowchat/FilesDownloadController", BusinessServer::filesDownload);
		server.createContext("/rainbowchat/clause/", BusinessServer::clausePage);
		server.createContext("/app/clause/", BusinessServer::clausePage);
		server.createContext("/rainbowchat/temp_for_mall/", BusinessServer::mallFile);
		server.createContext("/rainbowchat/apk/", ex -> sendFile(ex, Path.of("stubs", "server", "apk"), ex.getRequestURI().getPath().substring(17)));
		server.setExecutor(Executors.newFixedThreadPool(4));
		zipScenes();
		server.start();
	}

	/** Each folder NAME of stubs/server/scene as the scene package target/stub-files/scene/NAME.zip (entries NAME/...). */
	private static void zipScenes() throws IOException {
		Path src = Path.of("stubs", "server", "scene");
		Files.createDirectories(FILES.resolve("scene"));
		try (DirectoryStream<Path> scenes = Files.newDirectoryStream(src, Files::isDirectory)) {
			for (Path scene : scenes) {
				try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(FILES.resolve("scene").resolve(scene.getFileName() + ".zip")));
					 Stream<Path> files = Files.walk(scene)) {
					for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
						zip.putNextEntry(new ZipEntry(src.relativize(f).toString().replace('\\', '/')));
						Files.copy(f, zip);
						zip.closeEntry();
					}
				}
			}
		}
	}

	// ---- MyController: a serialized DataFromClient in, a serialized DataFromServer out
	private static void controller(HttpExchange ex) throws IOException {
		DataFromServer reply;
		try (ObjectInputStream in = new ObjectInputStream(ex.getRequestBody())) {
			reply = dispatch((DataFromClient) in.readObject());
		} catch (Exception e) {
			reply = failure(e);
		}
		ex.getResponseHeaders().set("Content-Type", "application/x-java-serialized-object");
		ex.sendResponseHeaders(200, 0);
		try (ObjectOutputStream out = new ObjectOutputStream(ex.getResponseBody())) {
			out.writeObject(reply);
		}
	}

	static DataFromServer dispatch(DataFromClient dc) {
		int p = dc.getProcessorId(), job = dc.getJobDispatchId(), action = dc.getActionId();
		try (Connection db = StubDb.getConnection()) {
			if (p == 0 && job == 22) {
				return ok(queryRows(db, (String) dc.getNewData()));
			}
			if (p == 1011 && JOB_DIRS.containsKey(job) && action == 7) {
				return upload(db, job, (HashMap<?, ?>) dc.getNewData());
			}
			if (p == 1008 && job == 10 && action == 7) {
				return deleteResource(db, (String[]) dc.getNewData());
			}
			DataFromServer reply = UserHandlers.handle(db, dc);
			if (reply == null) reply = MallHandlers.handle(db, dc);
			if (reply == null) reply = GiftHandlers.handle(db, dc);
			if (reply != null) return reply;
			return failure(new EException("no handler for processor " + p + ", job " + job + ", action " + action));
		} catch (Exception e) {
			return failure(e);
		}
	}

	/** Processor 0 / job 22: the client's SQL, each cell as a String. */
	private static Vector<Vector<String>> queryRows(Connection db, String sql) throws SQLException {
		Vector<Vector<String>> rows = new Vector<>();
		try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				Vector<String> row = new Vector<>(n);
				for (int i = 1; i <= n; i++) row.add(rs.getString(i));
				rows.add(row);
			}
		}
		return rows;
	}

	/** Processor 1011 / jobs 6-9 / action 7: HashMap{user_uid, file_name, file_data} stored and recorded. */
	private static DataFromServer upload(Connection db, int job, HashMap<?, ?> data) throws Exception {
		String uid = (String) data.get("user_uid");
		String name = (String) data.get("file_name");
		byte[] bytes = (byte[]) data.get("file_data");
		if (!safeName(name) || bytes == null) {
			return failure(new EException("bad upload: file_name " + name + ", " + (bytes == null ? "no" : bytes.length) + " bytes"));
		}
		Path dir = Files.createDirectories(FILES.resolve(JOB_DIRS.get(job)));
		if (job == 6 || job == 8) {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
			if (img == null) return failure(new EException("not an image: " + name));
			writeThumbnail(img, dir.resolve("th_" + name));
		}
		Files.write(dir.resolve(name), bytes);
		update(db, "insert into missu_files (user_uid, job_id, file_name, file_size) values (?, ?, ?, ?)", uid, job, name, (long) bytes.length);
		if (job == 8) {
			update(db, "update missu_users set user_avatar_file_name = ? where user_uid = ?", name, uid);
		} else if (job == 9) {
			update(db, "insert into missu_users_binary (user_uid, res_type, res_file_name, res_size) values (?, 1, ?, ?)", uid, name, (long) bytes.length);
		}
		return ok(null);
	}

	/** Processor 1008 / job 10 / action 7: String[]{resource_id, file name}; a profile photo or voice, its row and file (a photo's th_ too). */
	private static DataFromServer deleteResource(Connection db, String[] res) throws Exception {
		ArrayList<Object[]> found = rows(db, "select res_type from missu_users_binary where resource_id = ? and res_file_name = ?", res[0], res[1]);
		if (found.isEmpty() || !safeName(res[1])) return failure(new EException("no such profile resource: " + res[0] + " " + res[1]));
		String dir = ((Number) found.get(0)[0]).intValue() == 0 ? "photo" : "pvoice";
		update(db, "delete from missu_users_binary where resource_id = ?", res[0]);
		Files.deleteIfExists(FILES.resolve(dir).resolve(res[1]));
		Files.deleteIfExists(FILES.resolve(dir).resolve("th_" + res[1]));
		return ok(null);
	}

	private static void writeThumbnail(BufferedImage img, Path to) throws IOException {
		double scale = Math.min(1.0, (double) THUMB_SIZE / Math.max(img.getWidth(), img.getHeight()));
		int w = Math.max(1, (int) (img.getWidth() * scale)), h = Math.max(1, (int) (img.getHeight() * scale));
		BufferedImage th = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = th.createGraphics();
		g.drawImage(img, 0, 0, w, h, null);
		g.dispose();
		String name = to.getFileName().toString().toLowerCase();
		ImageIO.write(th, name.endsWith(".png") ? "png" : "jpg", to.toFile());
	}

	/** The rows of a query, each column as its JDBC object. */
	static ArrayList<Object[]> rows(Connection db, String sql, Object... params) throws SQLException {
		ArrayList<Object[]> list = new ArrayList<>();
		try (PreparedStatement ps = db.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
			try (ResultSet rs = ps.executeQuery()) {
				int n = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					Object[] row = new Object[n];
					for (int i = 0; i < n; i++) row[i] = rs.getObject(i + 1);
					list.add(row);
				}
			}
		}
		return list;
	}

	static int update(Connection db, String sql, Object... params) throws SQLException {
		try (PreparedStatement ps = db.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
			return ps.executeUpdate();
		}
	}

	static DataFromServer ok(Object value) {
		return new DataFromServer().setSuccess(true).setReturnValue(value);
	}

	/** A failure carries the app's own EException, with the short message that ResultHandler shows, so the client needs no server-side classes to read it. */
	static DataFromServer failure(Exception e) {
		if (e instanceof EException && ((EException) e).getShortMessage() == null) ((EException) e).setShortMessage(e.getMessage());
		return new DataFromServer().setSuccess(false).setReturnValue(
				e instanceof EException ? e : new EException(String.valueOf(e.getMessage()), e.toString()));
	}

	// ---- plain GET downloads
	private static void binaryDownload(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String dir = ACTION_DIRS.get(q.get("action"));
		String name = q.get("file_name");
		if ("avatar_d".equals(q.get("action")) && name == null) {
			name = avatarOf(q.get("user_uid"));
		} else if ("photo_d".equals(q.get("action")) || "pvoice_d".equals(q.get("action"))) {
			countDownload(name);
		}
		sendFile(ex, dir == null ? null : FILES.resolve(dir), name);
	}

	private static void filesDownload(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String name = q.get("scence_res_name");
		sendFile(ex, "sd".equals(q.get("action")) ? FILES.resolve("scene") : null, name == null ? null : name + ".zip");
	}

	private static void clausePage(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		sendFile(ex, Path.of("stubs", "server", "clause"), path.substring(path.lastIndexOf('/') + 1));
	}

	/** The mall's pictures and detail pages (MallConfig's base URL + pic_path / device_detail_url). */
	private static void mallFile(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		sendFile(ex, Path.of("stubs", "server", "mall"), path.substring(path.lastIndexOf('/') + 1));
	}

	/** A profile photo or voice fetched (not its th_ thumbnail): one more in its row's download_count. */
	private static void countDownload(String name) {
		try (Connection db = StubDb.getConnection()) {
			update(db, "update missu_users_binary set download_count = download_count + 1 where res_file_name = ?", name);
		} catch (SQLException e) {
			// the file is still sent
		}
	}

	private static String avatarOf(String uid) {
		try (Connection db = StubDb.getConnection();
			 PreparedStatement ps = db.prepareStatement("select user_avatar_file_name from missu_users where user_uid = ?")) {
			ps.setString(1, uid);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		} catch (SQLException e) {
			return null;
		}
	}

	private static void sendFile(HttpExchange ex, Path dir, String name) throws IOException {
		Path file = dir != null && safeName(name) ? dir.resolve(name) : null;
		if (file == null || !Files.isRegularFile(file)) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		if (name.endsWith(".html")) ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		else ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
		ex.sendResponseHeaders(200, Files.size(file));
		try (OutputStream out = ex.getResponseBody()) {
			Files.copy(file, out);
		}
	}

	private static boolean safeName(String name) {
		return name != null && !name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.startsWith(".");
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}
}
