/*
 * Handles the app's storage and network: preferences in one private file, saved books in a SQLite
 * table, and text fetched from the book server. Every preference and database call goes through
 * QReaderApplication.appContext, so none may run before the application's onCreate. deliver and
 * async run work off the UI thread and bring its result back to the UI thread. The download
 * methods build on them, save chapter lists and chapters through ChapterStore, and remove the book
 * from DownloadQueue.bookIds whether or not the download succeeded.
 */
package com.bj.soft.hreader.download;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.reader.ChapterStore;
import com.tencent.open.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Settings, the saved books and the book server. */
public class DownloadHelper {
	/** The book server, unless the preference qr_server names another. */
	private static final String SERVER = "http://127.0.0.1:8000";

	private static SharedPreferences prefs() {
		return QReaderApplication.appContext.getSharedPreferences("hreader", Context.MODE_PRIVATE);
	}

	public static int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		// apply writes to disk in the background, but a read right after a put already sees the
		// new value in memory.
		prefs().edit().putInt(key, value).apply();
	}

	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	public static int getOpenVipDialogNumber() {
		return getInt("qr_open_vip_dialog_number", 0);
	}

	public static boolean isWelfareEnabled() {
		try {
			// Reads the find-book data saved by FindBookListener. Data that is missing, cannot be
			// parsed or has no welfare key gives false.
			return new JSONObject(getString("qr_find_book_key", "")).getInt("welfare") == 1;
		} catch (JSONException e) {
			return false;
		}
	}

	public static boolean isVipUser() {
		QReaderUserInfo user = HttpUtils.getUserInfo();
		// A missing user counts as non-VIP; only an mIsVIP of 1 counts as VIP.
		return user != null && user.mIsVIP == 1;
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static SQLiteDatabase db() {
		SQLiteDatabase db = QReaderApplication.appContext.openOrCreateDatabase("hreader.db",
				Context.MODE_PRIVATE, null);
		// Each call opens the database and creates the table if it is absent, so no separate setup
		// step is needed.
		db.execSQL("CREATE TABLE IF NOT EXISTS book (id TEXT PRIMARY KEY, name TEXT,"
				+ " hasUpdate INTEGER, chapIdlast INTEGER, addTime INTEGER, lastOpenTime INTEGER)");
		return db;
	}

	public static ArrayList<QReaderBookInfo> loadBooks(String where, String... args) {
		ArrayList<QReaderBookInfo> books = new ArrayList<QReaderBookInfo>();
		// A null where lists every book, most recently opened first.
		try (SQLiteDatabase db = db();
				Cursor cursor = db.query("book", null, where, args, null, null, "lastOpenTime DESC")) {
			while (cursor.moveToNext()) {
				// With a null projection the columns come back in table order, which the indexes 0
				// to 5 follow.
				QReaderBookInfo book = new QReaderBookInfo(cursor.getString(0), cursor.getString(1));
				book.mHasUpdate = cursor.getInt(2);
				book.mChapIdlast = cursor.getInt(3);
				book.mAddTime = cursor.getLong(4);
				book.mLastOpenTime = cursor.getLong(5);
				books.add(book);
			}
		}
		return books;
	}

	public static QReaderBookInfo findBook(String bookId) {
		ArrayList<QReaderBookInfo> books = loadBooks("id = ?", bookId);
		// The id is the primary key, so at most one row matches; no match gives null.
		return books.isEmpty() ? null : books.get(0);
	}

	public static void insertBook(QReaderBookInfo book) {
		// Values go in column order. An id already on the shelf breaks the primary key, and
		// execSQL throws.
		exec("INSERT INTO book VALUES (?, ?, ?, ?, ?, ?)", book.mBookId, book.mBookName,
				book.mHasUpdate, book.mChapIdlast, book.mAddTime, book.mLastOpenTime);
	}

	/** Saves the name and last chapter of a book that is being opened, and the time. */
	public static void updateBook(QReaderBookInfo book) {
		// The time is also set on the object passed in, so the caller's copy matches the saved
		// row.
		book.mLastOpenTime = System.currentTimeMillis();
		exec("UPDATE book SET name = ?, chapIdlast = ?, lastOpenTime = ? WHERE id = ?",
				book.mBookName, book.mChapIdlast, book.mLastOpenTime, book.mBookId);
	}

	public static void setHasUpdate(String bookId, int hasUpdate) {
		exec("UPDATE book SET hasUpdate = ? WHERE id = ?", hasUpdate, bookId);
	}

	public static void deleteBook(String bookId) {
		exec("DELETE FROM book WHERE id = ?", bookId);
	}

	private static void exec(String sql, Object... args) {
		// Each statement opens and closes its own connection.
		try (SQLiteDatabase db = db()) {
			db.execSQL(sql, args);
		}
	}

	public static String fetch(String path) throws IOException {
		// The server comes from the qr_server preference, with SERVER as the fallback, and a slash
		// joins it to the path.
		InputStream in = new URL(getString("qr_server", SERVER) + "/" + path).openStream();
		return ChapterStore.read(in);
	}

	/** A book's chapter list on the book server, as JSON. */
	public static String fetchChapterList(String bookId) throws IOException {
		return fetch("book/" + bookId + "/list.json");
	}

	/** Does work on the calling thread and hands its result to the listener on the UI thread. */
	public static <T> void deliver(Activity activity, Callable<T> work,
			ResultListener<T> listener) {
		T result = null;
		try {
			// Any exception is logged and becomes a null result, so the listener is called in
			// every case and must handle null.
			result = work.call();
		} catch (Exception e) {
			log("devTest", "download failed: " + e);
		}
		final T done = result;
		activity.runOnUiThread(() -> listener.onResult(done));
	}

	public static <T> void async(Activity activity, Callable<T> work,
			ResultListener<T> listener) {
		// Each call starts a new thread; no pool or limit is kept.
		new Thread(() -> deliver(activity, work, listener)).start();
	}

	/** Downloads and saves a book's chapter list; the listener gets it, or null. */
	public static void downloadChapterList(Activity activity, QReaderBookInfo book,
			boolean silent, ResultListener<QReaderChapListInfo> listener) {
		async(activity, () -> {
			try {
				// The list is saved first and then read back from the file, so the listener
				// receives what ChapterStore stored.
				ChapterStore.write(ChapterStore.listFile(book.mBookId), fetchChapterList(book.mBookId));
				return ChapterStore.loadChapterList(book.mBookId);
			} finally {
				// Runs on success and failure alike, so the book is always removed from the queue.
				DownloadQueue.bookIds.remove(book.mBookId);
			}
		}, listener);
	}

	/**
	 * Downloads and saves a chapter; the listener gets its text, or null. A VIP chapter is
	 * downloaded only for a VIP user.
	 */
	public static void downloadChapter(Activity activity, String bookId, int chapId,
			int isVIP, ResultListener<String> listener) {
		async(activity, () -> {
			try {
				// The VIP check runs on the worker thread just before the fetch. A refused chapter
				// gives null, the same result as a failure, and nothing is fetched or saved.
				if (isVIP == 1 && !isVipUser()) {
					return null;
				}
				String text = fetch("book/" + bookId + "/" + chapId + ".txt");
				ChapterStore.write(new File(ChapterStore.getChapterPath(bookId,
						String.valueOf(chapId))), text);
				return text;
			} finally {
				DownloadQueue.bookIds.remove(bookId);
			}
		}, listener);
	}
}
