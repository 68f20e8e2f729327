/*
 * Downloads one HTTP resource into a directory: it checks the status, names the file from
 * Content-Disposition or the URL, streams the body with optional percent progress, deletes partial
 * or too-short files, and returns the path, size and name.
 */
package com.selsatec.android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Observer;

/**
 * 把HTTP地址上的文件下载到本地目录.
 */
public class FileDownloader {
	/**
	 * 下载url到saveDir，文件名取服务端给出的名字（Content-Disposition），没有时取url路径的最后一段.
	 *
	 * @param minValidLength 下载的字节数少于它时视为失败（小于等于0表示不检查）
	 * @param progressObserver 不为null时，每前进一个百分点以Integer（0-100）通知一次
	 * @param keepExisting 为true且目标文件已存在时不再下载，直接返回它
	 * @return [0] 保存的文件完整路径，[1] 文件字节数（Long），[2] 服务端给出的原始文件名
	 * @throws IOException 连接失败、服务端返回非200或文件不足minValidLength
	 */
	public static Object[] download(String url, String saveDir, int minValidLength, Observer progressObserver,
			boolean keepExisting) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Anything but 200 throws before a file is created or the body is read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("下载" + url + "失败，HTTP " + conn.getResponseCode());
			String name = fileName(url, conn.getHeaderField("Content-Disposition"));
			File dir = new File(saveDir);
			dir.mkdirs();
			File file = new File(dir, name);
			// With keepExisting and an existing file the body is never read, and the size returned
			// is that of the file already on disk.
			if (!(keepExisting && file.exists())) {
				long total = conn.getContentLength();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buf = new byte[8192];
					long done = 0;
					int n, lastPercent = -1;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						done += n;
						// Sent only when the whole percent changes and the length is known (a
						// missing Content-Length gives -1); of 200000 bytes, the first 8192 report
						// 4.
						if (progressObserver != null && total > 0 && (int) (done * 100 / total) != lastPercent) {
							lastPercent = (int) (done * 100 / total);
							progressObserver.update(null, lastPercent);
						}
					}
				} catch (IOException e) {
					out.close();
					file.delete();
					throw e;
				} finally {
					out.close();
					in.close();
				}
				// Runs after the streams are closed, so file.length() sees everything written.
				if (minValidLength > 0 && file.length() < minValidLength) {
					file.delete();
					throw new IOException("下载的文件只有" + file.length() + "字节，少于" + minValidLength);
				}
			}
			return new Object[] { file.getAbsolutePath(), file.length(), name };
		} finally {
			conn.disconnect();
		}
	}

	private static String fileName(String url, String disposition) throws IOException {
		if (disposition != null) {
			int i = disposition.indexOf("filename=");
			if (i >= 0) {
				String name = disposition.substring(i + 9).replace("\"", "").trim();
				int semi = name.indexOf(';');
				// For filename="photo%201.jpg"; size=3 this cuts at the semicolon and decodes to
				// photo 1.jpg; getName keeps only the last path segment.
				name = new File(URLDecoder.decode(semi >= 0 ? name.substring(0, semi) : name, "UTF-8")).getName();
				if (name.length() > 0)
					return name;
			}
		}
		String path = new URL(url).getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		// A URL path ending in a slash has an empty last segment, so a name from the current time
		// is used.
		return name.length() > 0 ? name : "download_" + System.currentTimeMillis();
	}
}
