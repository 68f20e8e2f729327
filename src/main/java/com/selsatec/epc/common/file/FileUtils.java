/*
 * Static helpers for local files and path strings: reading text or bytes, copying, deleting files
 * or directory trees, splitting a path into name, base name and extension, and MD5 hashing. Path
 * parsing looks only for backslash separators, and getBaseName builds on getFileName and
 * getExtension. Byte reading goes through readBytes, which closes the stream it is given.
 */
package com.selsatec.epc.common.file;

import com.selsatec.epc.common.util.Logger;
import com.selsatec.epc.common.util.ValueUtil;

import lombok.SneakyThrows;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileUtils {
	public static String readText(File file) throws IOException {
		FileReader fr = new FileReader(file);
		try {
		BufferedReader br = new BufferedReader(fr);
		
		StringBuilder sb1 = new StringBuilder("");
		while (true) {
			String s = br.readLine();
			if (s == null)
				break;
			// Lines are appended without their line breaks, so "a\nb" comes back as "ab".
			sb1.append(s);
		}
		return sb1.toString();
		} finally {
			fr.close();
		}
	}

	/**
	 * 取路径中最后一个"\"之后的文件名
	 * @param string 文件路径
	 * @return 文件名
	 */
	public static String getFileName(String string) {
		// With no backslash, lastIndexOf gives -1 and the whole string is returned.
		int nameStart = string.lastIndexOf("\\");
		return string.substring(nameStart + 1, string.length());
	}

	@SneakyThrows
	public static String md5(byte[] bytes) {
		if (bytes == null)
			return null;
		// An MD5 digest is 16 bytes, exactly what toHex reads, giving 32 lowercase hex characters;
		// SneakyThrows lets a missing-algorithm exception escape unchecked.
		return ValueUtil.toHex(MessageDigest.getInstance("MD5").digest(bytes));
	}
	/**
	 * 删除目录里面的所有文件
	 * @param path 文件路径
	 * @param deleteSelf 是否同时删除目录路径
	 */
	public static void deleteDir(String path, boolean deleteSelf) {
		File fil=new File(path);
		if(fil.exists()){
			File[] fls=null;
			if(fil.isDirectory()){
				fls=fil.listFiles();
				for(File f:fls){
					// Subdirectories are always removed with their contents; only the top
					// directory obeys deleteSelf.
					if(f.isDirectory())deleteDir(f.getPath(),true);
					else f.delete();
				}
			}
			if(deleteSelf)fil.delete();
		}
	}

	public static boolean copyFile(File src, File dst) throws IOException {

		// Missing parent directories of the target are created first so the output stream can be
		// opened.
		if (dst.getParentFile() != null && !dst.getParentFile().exists())
			dst.getParentFile().mkdirs();
		int byteread = 0; // 读取的字节数
		InputStream in = new FileInputStream(src);
		try {
		OutputStream out = new FileOutputStream(dst);
		try {
		byte[] buffer = new byte[1024];

		while ((byteread = in.read(buffer)) > 0) {
			out.write(buffer, 0, byteread);
		}
		} finally {
			out.close();
		}
		} finally {
			in.close();
		}
		return true;
	}

	/**
	 * 读取输入流中的所有数据，并关闭输入流
	 * 
	 * @param is
	 * @return 读取失败时返回null
	 */
	public static byte[] readBytes(InputStream is) {
		byte[] bytes = null;
		try {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int n;
				while ((n = is.read(buffer)) != -1)
					bos.write(buffer, 0, n);
				bytes = bos.toByteArray();
			} finally {
				is.close();
			}
		} catch (IOException e) {
			Logger.warnMessage("数据读取失败！");
			// A read or close failure becomes a warning plus null, never an exception.
			bytes = null;
		}
		return bytes;
	}

	public static String getBaseName(String path) {
		String fileName = getFileName(path);
		String extension = getExtension(fileName);
		// Example: "C:\\docs\\report.pdf" gives fileName "report.pdf", extension "pdf" and place
		// 7, and substring(0, 6) drops the dot, leaving "report".
		int place = fileName.lastIndexOf(extension);
		// A name with no dot, or one ending in a dot, has an empty extension and is returned
		// unchanged.
		if (!extension.isEmpty() && place != -1) {
			fileName = fileName.substring(0, place - 1);
		}
		return fileName;

	}

	public static byte[] readFileBytes(File file) {
		byte[] data = null;
		try {
			// For a missing file the stream constructor throws, and the exception is swallowed, so
			// the caller gets null, as for a read failure.
			data = readBytes(new FileInputStream(file));
		} catch (IOException e) {
		}
		return data;
	}

	/**
	 * 获取文件名的后缀名，没有后缀名的，返回空字符串""
	 * @param fileName
	 * @return
	 */
	public static String getExtension(String fileName) {
		String suffix = "";
		// Only the last dot counts, so "a.tar.gz" yields "gz".
		int place = fileName.lastIndexOf(".");
		if (place == -1) {
			Logger.warnMessage("不合法的文件名:" + fileName);
		} else {
			suffix = fileName.substring(place + 1, fileName.length());
		}
		return suffix;
	}

	/**
	 * 删除文件
	 * @param filepath
	 * @return
	 */
	public static boolean deleteFile(String filepath) {
		boolean bln = true;
		try{
			File file = new File(filepath);
		    if(file.exists()) file.delete();			
		} catch (Exception e) {
			bln = false;
		}
		return bln;
	}
}
