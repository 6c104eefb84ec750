/*
 * Runs on the main looper and carries out the book actions that shelf rows and web pages post as
 * messages; each message's obj is a QReaderBookInfo. Messages may come from other threads, such as
 * calls from a page's script, and are handled here on the UI thread.
 */
package com.bj.soft.hreader.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.utils.DateUtils;

/** Opens a book (QReaderWebView.OPEN_BOOK) or deletes one (DELETE_BOOK, arg1 its position). */
class HomeHandler extends Handler {
	static final int DELETE_BOOK = 2;
	private final QReaderHomeActivity activity;

	HomeHandler(QReaderHomeActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		QReaderBookInfo book = (QReaderBookInfo) msg.obj;
		// Any what other than OPEN_BOOK is treated as a delete.
		if (msg.what == QReaderWebView.OPEN_BOOK) {
			QReaderHomeActivity.openBook(activity, book);
		} else if (book.mWelfare) {
			// The welfare book is not deleted: it is hidden for the rest of today.
			DownloadHelper.putInt("qr_hidden_yytj_time", DateUtils.today());
			activity.refreshBookStatus();
		} else {
			// arg1 holds the shelf position that the row's long press sent.
			QReaderHomeActivity.confirmDeleteBook(activity, book, msg.arg1);
		}
	}
}
