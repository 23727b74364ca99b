// A small replacement of the outside utility library com.hunter.libs, written from the project's calls.
package com.hunter.libs.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** The app's cache directories and small file helpers. */
public final class DirectoryUtil {

	private static DirectoryUtil instance = null;

	private final Context context;
	private final String dirName;

	private DirectoryUtil(Context context, String dirName) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.dirName = dirName;
	}

	/** The shared instance, null until initInstance has run. */
	public static synchronized DirectoryUtil getInstance() {
		return instance;
	}

	/** Sets the shared instance: cache dirs go under dirName in the app's cache dir. */
	public static synchronized DirectoryUtil initInstance(Context context, String dirName) {
		instance = new DirectoryUtil(context, dirName);
		return instance;
	}

	/**
	 * The directory name under dirName, in the external cache dir when the sdcard is writable,
	 * else in the internal cache dir; created when missing.
	 */
	public File getDiskCacheDir(String name) {
		File base = canWriteSdcard() ? context.getExternalCacheDir() : null;
		if (base == null) {
			base = context.getCacheDir();
		}
		File dir = new File(new File(base, dirName), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** Deletes everything inside dir, and dir itself when deleteSelf; true when all went. */
	public static boolean deleteDir(File dir, boolean deleteSelf) {
		if (dir == null || !dir.exists()) {
			return false;
		}
		boolean ok = true;
		File[] children = dir.listFiles();
		if (children != null) {
			for (File f : children) {
				ok &= f.isDirectory() ? deleteDir(f, true) : f.delete();
			}
		}
		if (deleteSelf) {
			ok &= dir.delete();
		}
		return ok;
	}

	/** Writes data to dir/name, replacing it; 0 on success, -1 on failure. */
	public static int writeFile(File dir, String name, byte[] data) {
		if (dir == null || name == null || data == null) {
			return -1;
		}
		if (!dir.exists() && !dir.mkdirs()) {
			return -1;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, name));
			out.write(data);
			out.close();
			return 0;
		} catch (IOException e) {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			return -1;
		}
	}

	/** The file's content in the charset; null when it cannot be read. */
	public static String readFile(File file, String charset) {
		try {
			return TextUtil.bytes2String(TextUtil.inputStream2Bytes(new FileInputStream(file)), charset);
		} catch (IOException e) {
			return null;
		}
	}

	/** True when external storage is mounted writable. */
	public static boolean canWriteSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Free space on external storage in MB; 0 when it cannot be read. */
	public static long getSdcardRemainSize() {
		try {
			StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
			return fs.getAvailableBytes() / (1024 * 1024);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
