/*
 * Each download's life is one table row. startDownload inserts it as running and queues download
 * on ThreadPoolUtil; download records the total size, streams the file, then marks the row done or
 * failed and broadcasts. The list queries split rows by status, and delete removes the file and
 * the row. The row is the only state shared between the caller's thread and the worker: a row
 * deleted while its download runs shows up as an update that matches nothing.
 */
package com.sun.zbook.util.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.hunter.libs.util.LogUtil;
import com.hunter.libs.util.ThreadPoolUtil;
import com.sun.zbook.data.DataHelper;
import com.sun.zbook.storage.CacheDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * App downloads: each one runs on a background thread into CacheDirs.getDownloadDir(), its state
 * kept in the table app_download of the app's database. When a download ends, done or failed,
 * ACTION_DOWNLOAD_FINISHED is broadcast.
 */
public class DownloadManager {

	public static final String ACTION_DOWNLOAD_FINISHED = "android.intent.action.DOWNLOAD_FINISHED";
	/**
	 * These values are stored in the status column and compared in the queries below.
	 */
	public static final int STATUS_RUNNING = 0;
	public static final int STATUS_DONE = 1;
	public static final int STATUS_FAILED = 2;

	private static final String TABLE = DataHelper.TABLE_DOWNLOAD;
	private static final String TAG = "DownloadManager";
	private static DownloadManager instance;

	/**
	 * This is the application context, taken in getInstance, so it outlives any activity.
	 */
	private final Context context;

	private DownloadManager(Context context) {
		this.context = context;
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context.getApplicationContext());
		}
		return instance;
	}

	private static SQLiteDatabase db() {
		return DataHelper.getInstance().getWritableDatabase();
	}

	/** Downloads still running, of every app. */
	public int getDownloadingCount() {
		// For example, one running and one failed row give a downloading count of 1 and a getCount
		// of 2.
		return (int) DatabaseUtils.queryNumEntries(db(), TABLE, "status = ?",
				new String[] { String.valueOf(STATUS_RUNNING) });
	}

	/** Downloads not finished (running or failed), of every app: the downloading list's rows. */
	public int getCount() {
		return (int) DatabaseUtils.queryNumEntries(db(), TABLE, "status != ?",
				new String[] { String.valueOf(STATUS_DONE) });
	}

	/** The app's unfinished downloads, newest first; the cursor has _id for a CursorAdapter. */
	public Cursor queryByAppId(int appId) {
		// status != DONE keeps failed rows listed beside running ones.
		return db().query(TABLE, null, "app_id = ? AND status != ?",
				new String[] { String.valueOf(appId), String.valueOf(STATUS_DONE) }, null, null, "_id DESC");
	}

	/** The app's finished downloads, newest first. */
	public List<DownloadItem> getDownloadedList(int appId) {
		List<DownloadItem> list = new ArrayList<DownloadItem>();
		// last_modified is rewritten when a download ends, so the most recently finished one comes
		// first.
		Cursor c = db().query(TABLE, null, "app_id = ? AND status = ?",
				new String[] { String.valueOf(appId), String.valueOf(STATUS_DONE) }, null, null,
				"last_modified DESC");
		try {
			while (c.moveToNext()) {
				list.add(readItem(c, new DownloadItem()));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Fills item from the cursor's current row and returns it. */
	public static DownloadItem readItem(Cursor c, DownloadItem item) {
		// getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a column.
		item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
		item.name = c.getString(c.getColumnIndexOrThrow("name"));
		item.path = c.getString(c.getColumnIndexOrThrow("path"));
		item.status = c.getInt(c.getColumnIndexOrThrow("status"));
		item.totalBytes = c.getLong(c.getColumnIndexOrThrow("total_bytes"));
		item.lastModified = c.getLong(c.getColumnIndexOrThrow("last_modified"));
		return item;
	}

	/**
	 * Records a download and starts it on a background thread; returns its id. The file is
	 * name in the download directory, numbered (demo-1.apk, demo-2.apk, ...) while another file
	 * or download already has that name.
	 */
	public long startDownload(final String url, String appId, String name) {
		String dir = CacheDirs.getDownloadDir();
		// dot > 0 treats a leading dot as part of the base; for example, "demo.apk" splits into
		// "demo" and ".apk", while ".apk" keeps its whole name and has no extension.
		int dot = name.lastIndexOf('.');
		String base = dot > 0 ? name.substring(0, dot) : name;
		String extension = dot > 0 ? name.substring(dot) : "";
		// The loop checks both the disk and the table, so a download that has not written its file
		// yet still claims its name. For example, with demo.apk taken, i = 1 tries demo-1.apk,
		// then demo-2.apk.
		for (int i = 1; new File(dir + name).exists()
				|| DataHelper.getInstance().queryString(TABLE, "path", "path = ?", dir + name) != null; i++) {
			name = base + "-" + i + extension;
		}
		final String path = dir + name;
		ContentValues values = new ContentValues();
		values.put("app_id", appId);
		values.put("name", name);
		values.put("url", url);
		values.put("path", path);
		values.put("status", STATUS_RUNNING);
		values.put("current_bytes", 0);
		// -1 marks the size as unknown until the server answers.
		values.put("total_bytes", -1);
		values.put("last_modified", System.currentTimeMillis());
		// insert returns -1 on failure; download then finds no row to update and deletes its file.
		final long id = db().insert(TABLE, null, values);
		// The row exists before the worker starts, so lists can show it and the returned id is
		// valid at once.
		ThreadPoolUtil.execute(new Runnable() {
			@Override
			public void run() {
				download(id, url, path);
			}
		});
		return id;
	}

	/**
	 * Fetches url into path, then stores the end state and broadcasts it; a download deleted
	 * meanwhile loses its file instead.
	 */
	void download(long id, String url, String path) {
		ContentValues values = new ContentValues();
		long bytes = 0;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				// A non-200 status is turned into an IOException so the catch below marks the row
				// failed.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + conn.getResponseCode());
				}
				ContentValues total = new ContentValues();
				// getContentLength gives -1 when the header is missing, and that value is stored
				// as is.
				total.put("total_bytes", conn.getContentLength());
				db().update(TABLE, total, "_id = ?", new String[] { String.valueOf(id) });
				InputStream in = conn.getInputStream();
				// FileOutputStream creates the file at path or truncates it.
				OutputStream out = new FileOutputStream(path);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						// bytes counts what actually arrived, so a failure partway leaves the
						// partial count.
						bytes += n;
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			values.put("status", STATUS_DONE);
			// On success, total_bytes becomes the bytes written and replaces the header value.
			values.put("total_bytes", bytes);
		} catch (Exception e) {
			LogUtil.d(TAG, "download " + url + " failed: " + e);
			// On failure, total_bytes keeps whatever was stored earlier, and current_bytes below
			// records the partial count.
			values.put("status", STATUS_FAILED);
		}
		values.put("current_bytes", bytes);
		values.put("last_modified", System.currentTimeMillis());
		// Zero rows updated means the row is gone.
		if (db().update(TABLE, values, "_id = ?", new String[] { String.valueOf(id) }) == 0) {
			// Deleted while it ran: its file goes too.
			new File(path).delete();
			return;
		}
		Intent intent = new Intent(ACTION_DOWNLOAD_FINISHED);
		// setPackage limits the broadcast to receivers in this app.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/** Removes the downloads and their files. */
	public void delete(Collection<Long> ids) {
		// For each id, the file goes first, then the row. A missing row gives a null path, so only
		// the delete runs. Deleting a running download removes its row, and the worker's final
		// update then removes its file.
		for (long id : ids) {
			String path = DataHelper.getInstance().queryString(TABLE, "path", "_id = ?", String.valueOf(id));
			if (path != null) {
				new File(path).delete();
			}
			db().delete(TABLE, "_id = ?", new String[] { String.valueOf(id) });
		}
	}
}
