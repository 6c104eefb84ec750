/*
 * Stores a book's chapter list and chapter texts as UTF-8 files in one directory per book under
 * the app's files dir. loadChapterList reads list.json through read and parse. Chapter files are
 * written with write and found by getChapterPath. deleteBook and clearChapterList remove what
 * write created.
 */
package com.bj.soft.hreader.reader;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** A book's chapter list (list.json) and chapter files (chapId.txt) under the files dir. */
public class ChapterStore {
	/**
	 * Both the list and the chapter files live here, so deleteBook removes everything a book has.
	 */
	private static File dir(String bookId) {
		return new File(QReaderApplication.appContext.getFilesDir(), "books/" + bookId);
	}

	/** The saved copy of a book's chapter list. */
	public static File listFile(String bookId) {
		return new File(dir(bookId), "list.json");
	}

	public static String getChapterPath(String bookId, String chapId) {
		return new File(dir(bookId), chapId + ".txt").getPath();
	}

	public static QReaderChapListInfo loadChapterList(String bookId) {
		try {
			// A missing list file throws FileNotFoundException, and a malformed one throws
			// JSONException, so both give null.
			return parse(read(new FileInputStream(listFile(bookId))));
		} catch (IOException | JSONException e) {
			return null;
		}
	}

	/** A chapter list from the server's JSON array of {"chapId","chapName","isVIP"}. */
	public static QReaderChapListInfo parse(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		List<QReaderChapInfo> chapters = new ArrayList<QReaderChapInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject chapter = array.getJSONObject(i);
			chapters.add(new QReaderChapInfo(chapter.getInt("chapId"),
					chapter.getString("chapName"), chapter.optInt("isVIP")));
		}
		return new QReaderChapListInfo(chapters);
	}

	public static void clearChapterList(String bookId) {
		// The boolean result is ignored, so deleting a list that was never saved is harmless.
		listFile(bookId).delete();
	}

	public static boolean hasChapters(QReaderChapListInfo chapList) {
		return chapList != null && !chapList.getChapterinfos().isEmpty();
	}

	public static void deleteBook(String bookId) {
		// listFiles returns null when the directory does not exist. The files are emptied first
		// because a directory delete only succeeds when it is empty.
		File[] files = dir(bookId).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		dir(bookId).delete();
	}

	public static void write(File file, String text) throws IOException {
		// Creates books/<bookId> before the first write. An existing file is overwritten, not
		// appended to.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes("UTF-8"));
		}
	}

	/** Reads and closes a stream of UTF-8 text. */
	public static String read(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = input.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			// Decoding waits until all bytes are collected, so a multi-byte character split across
			// two buffer reads stays intact.
			return out.toString("UTF-8");
		}
	}
}
