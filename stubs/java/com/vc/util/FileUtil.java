// Stand-in for the P2P video SDK's FileUtil (Java layer of the SDK, not served by any registry).
package com.vc.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	/** The whole file, or null when it can't be read. */
	public static byte[] read(String path) {
		File f = new File(path);
		try (FileInputStream in = new FileInputStream(f)) {
			byte[] data = new byte[(int) f.length()];
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			return data;
		} catch (IOException e) {
			return null;
		}
	}

	/** Writes the stream to dir/fileName on external storage; the file, or null on failure. */
	public File write2SDFromInput(String dir, String fileName, InputStream input) {
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		folder.mkdirs();
		File file = new File(folder, fileName);
		try (FileOutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[4096];
			int n;
			while ((n = input.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return file;
		} catch (IOException e) {
			return null;
		}
	}
}
