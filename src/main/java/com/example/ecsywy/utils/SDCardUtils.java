/*
 * Keeps text replies as UTF-8 files named after a key, and gives the download folder. Files and
 * folders live under the app's external files area, falling back to internal storage when that is
 * unavailable. Save, read and delete all go through the same name-to-file mapping, so a reply
 * saved under a key is found again by that key.
 */
package com.example.ecsywy.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class SDCardUtils {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * Directory for downloaded files (the app's external Download folder, or internal storage when
	 * there is no card).
	 */
	public static String getDownFilePath(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
		}
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * Keeps a reply under the given name, replacing what was there.
	 */
	public static void saveJsonToFile(Context context, String name, String json) {
		OutputStream out = null;
		try {
			// FileOutputStream truncates an existing file, so an older, longer reply leaves no
			// tail; a null reply writes an empty file.
			out = new FileOutputStream(getJsonFile(context, name));
			out.write((json == null ? "" : json).getBytes(UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * The text kept under the name, or "" when there is none.
	 */
	public static String getFileByJson(Context context, String name) {
		File file = getJsonFile(context, name);
		if (!file.isFile()) {
			return "";
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			// One read may return fewer bytes than asked, so this loops until the buffer is full
			// or the stream ends early.
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			// Decodes only the bytes actually read.
			return new String(data, 0, read, UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			close(in);
		}
	}

	public static void deleteCacheFile(Context context, String name) {
		File file = getJsonFile(context, name);
		if (file.exists()) {
			file.delete();
		}
	}

	private static File getJsonFile(Context context, String name) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		dir.mkdirs();
		// E.g. the key "order" maps to order.json.
		return new File(dir, name + ".json");
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
