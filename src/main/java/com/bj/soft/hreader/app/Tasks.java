/*
 * Holds the home's background work: loading the shelf, checking books for new chapters, deleting a
 * book, and fetching find-book and user data. BookShelfTask starts its own thread through
 * DownloadHelper.async. The Runnable tasks do their work on whatever thread runs them and reach
 * the UI thread through deliver or runOnUiThread.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.download.ResultListener;
import com.bj.soft.hreader.reader.ChapterStore;
import com.tencent.open.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

// Work done off the UI thread; each result reaches its listener on the UI thread.

class BookShelfTask {
	static void loadBooks(Activity activity, ResultListener<ArrayList<QReaderBookInfo>> listener) {
		DownloadHelper.async(activity, () -> DownloadHelper.loadBooks(null), listener);
	}

	/**
	 * Flags each book whose server list ends above its last known chapter; the listener learns
	 * whether any was flagged.
	 */
	static void checkUpdate(Activity activity, List<QReaderBookInfo> list,
			ResultListener<Boolean> listener) {
		// The list is copied before the thread starts, so later changes to the caller's list
		// cannot disturb the loop.
		List<QReaderBookInfo> books = new ArrayList<QReaderBookInfo>(list);
		DownloadHelper.async(activity, () -> {
			boolean changed = false;
			for (QReaderBookInfo book : books) {
				try {
					List<QReaderChapInfo> chapters = ChapterStore.parse(
							DownloadHelper.fetchChapterList(book.mBookId)).getChapterinfos();
					// For example, a server list that ends at chapter 120 against an mChapIdlast
					// of 118 flags the book. An empty list makes get(-1) throw, and that book is
					// logged and skipped like any other failure.
					if (chapters.get(chapters.size() - 1).getChapId() > book.mChapIdlast) {
						DownloadHelper.setHasUpdate(book.mBookId, 1);
						changed = true;
					}
				} catch (Exception e) {
					DownloadHelper.log("devTest", "checkUpdate " + book.mBookId + ": " + e);
				}
			}
			// A failing book never stops the others; changed is true if any book was flagged.
			return changed;
		}, listener);
	}
}

class DeleteBookTask implements Runnable {
	private final String bookId;
	private final Activity activity;
	private final Runnable callback;

	DeleteBookTask(String bookId, Activity activity, Runnable callback) {
		this.bookId = bookId;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		// The database row goes first, then the stored chapters, and only after both does the
		// callback run on the UI thread.
		DownloadHelper.deleteBook(bookId);
		ChapterStore.deleteBook(bookId);
		activity.runOnUiThread(callback);
	}
}

class FindBookTask implements Runnable {
	private final Activity activity;
	private final ResultListener<String> listener;

	FindBookTask(Activity activity, ResultListener<String> listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		// deliver fetches on the thread that runs this task; a failure reaches the listener as
		// null.
		DownloadHelper.deliver(activity, () -> DownloadHelper.fetch("find.json"), listener);
	}
}

/** Fetches the signed-in user's info and saves it as the signed-in user. */
class CheckUserInfoTask implements Runnable {
	private final Activity activity;
	private final ResultListener<QReaderUserInfo> listener;

	CheckUserInfoTask(Activity activity, ResultListener<QReaderUserInfo> listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		DownloadHelper.deliver(activity, () -> {
			// The request uses the user id that HttpUtils holds now, and the value returned is
			// read from HttpUtils again after the save.
			String json = DownloadHelper.fetch("user/" + HttpUtils.getUserInfo().mUserId + ".json");
			DownloadHelper.putString("qr_user_info", json);
			return HttpUtils.getUserInfo();
		}, listener);
	}
}
