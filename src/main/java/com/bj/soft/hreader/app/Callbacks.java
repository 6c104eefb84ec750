/*
 * Turns the results of the home's background tasks into screen changes. Each listener keeps the
 * home activity from HomeListener and is called on the UI thread, through DownloadHelper.deliver
 * or runOnUiThread. A null result, which deliver passes when the work threw, counts as failure:
 * nothing is saved or shown, or a busy toast appears. Book lists go from loading into an update
 * check and then onto the shelf. The chapter listeners open a chapter once its list or its text
 * has arrived.
 */
package com.bj.soft.hreader.app;

import android.text.TextUtils;
import android.widget.Toast;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.download.ResultListener;
import com.bj.soft.hreader.reader.ChapterStore;
import com.bj.soft.hreader.utils.UiUtils;

import java.util.ArrayList;

// What the home does with the results of its tasks, on the UI thread.

class InitBooksListener extends HomeListener
		implements ResultListener<ArrayList<QReaderBookInfo>> {
	InitBooksListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onResult(ArrayList<QReaderBookInfo> books) {
		// The first load also starts the update check, whose result comes back later through
		// BookUpdateListener.
		QReaderHomeActivity.checkBookUpdate(activity, books);
		QReaderHomeActivity.showBooks(activity, books);
	}
}

class RefreshBooksListener extends HomeListener
		implements ResultListener<ArrayList<QReaderBookInfo>> {
	RefreshBooksListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onResult(ArrayList<QReaderBookInfo> books) {
		// Unlike the first load, a refresh only redraws the shelf and starts no update check.
		QReaderHomeActivity.showBooks(activity, books);
	}
}

class BookUpdateListener extends HomeListener implements ResultListener<Boolean> {
	BookUpdateListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onResult(Boolean changed) {
		// The shelf is reloaded only when checkUpdate flagged at least one book.
		if (changed) {
			activity.refreshBookStatus();
		}
	}
}

class DeleteBookCallback extends HomeListener implements Runnable {
	DeleteBookCallback(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void run() {
		// Runs after DeleteBookTask has removed the book's row and chapters, so the reload no
		// longer lists the book.
		activity.hideProgressDialog();
		activity.refreshBookStatus();
	}
}

class DismissDialogRunnable extends HomeListener implements Runnable {
	DismissDialogRunnable(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void run() {
		activity.hideProgressDialog();
	}
}

/** Keeps the find-book data, which holds the welfare books, and reloads the shelf. */
class FindBookListener extends HomeListener implements ResultListener<String> {
	FindBookListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onResult(String json) {
		// A failed fetch arrives as null or empty and keeps the data saved before.
		if (!TextUtils.isEmpty(json)) {
			DownloadHelper.putString("qr_find_book_key", json);
			activity.refreshBookStatus();
		}
	}
}

class CheckUserInfoListener extends HomeListener implements ResultListener<QReaderUserInfo> {
	CheckUserInfoListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onResult(QReaderUserInfo user) {
		// Only a known non-VIP user (mIsVIP 0) is offered VIP; a failed check (null) shows
		// nothing.
		if (user != null && user.mIsVIP == 0) {
			QReaderHomeActivity.showVipDialog(activity);
		}
	}
}

class ChapterListDownloadListener extends HomeListener implements ResultListener<QReaderChapListInfo> {
	private final QReaderBookInfo bookInfo;
	private final int chapId;
	private final int offset;

	ChapterListDownloadListener(QReaderHomeActivity activity, QReaderBookInfo bookInfo,
			int chapId, int offset) {
		super(activity);
		this.bookInfo = bookInfo;
		this.chapId = chapId;
		this.offset = offset;
	}

	@Override
	public void onResult(QReaderChapListInfo chapList) {
		// On success the progress dialog is not hidden here, because opening the chapter takes
		// over; it is hidden only on failure.
		if (ChapterStore.hasChapters(chapList)) {
			QReaderHomeActivity.openChapterWithoutProgress(activity, bookInfo, chapList, chapId,
					offset, false);
		} else {
			activity.hideProgressDialog();
			UiUtils.showToast(activity, "系统繁忙，请稍后重试！", Toast.LENGTH_LONG);
		}
	}
}

/** Opens the downloaded chapter; a VIP chapter that a user may not read offers VIP. */
class ChapterDownloadListener extends HomeListener implements ResultListener<String> {
	private final QReaderBookInfo bookInfo;
	private final QReaderChapListInfo chapList;
	private final int chapId;
	private final int offset;

	ChapterDownloadListener(QReaderHomeActivity activity, QReaderBookInfo bookInfo,
			QReaderChapListInfo chapList, int chapId, int offset) {
		super(activity);
		this.bookInfo = bookInfo;
		this.chapList = chapList;
		this.chapId = chapId;
		this.offset = offset;
	}

	@Override
	public void onResult(String text) {
		// downloadChapter returns null both when the download failed and when it refused a VIP
		// chapter to a non-VIP user. The chapter's VIP flag and the user's status tell these two
		// cases apart, so only a refusal leads to the VIP dialog.
		if (text != null) {
			activity.openChapter(bookInfo, chapList, chapId, offset, false);
		} else if (chapList.getByChapterId(chapId).getIsVIP() == 1
				&& !DownloadHelper.isVipUser()) {
			QReaderHomeActivity.showVipDialog(activity);
		} else {
			activity.hideProgressDialog();
			UiUtils.showToast(activity, "系统繁忙，请稍后重试！", Toast.LENGTH_LONG);
		}
	}
}
