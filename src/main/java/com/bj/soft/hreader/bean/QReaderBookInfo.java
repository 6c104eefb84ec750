/*
 * Holds one shelf book. The first six fields match the columns of DownloadHelper's book table,
 * while mWelfare lives only in memory.
 */
package com.bj.soft.hreader.bean;

public class QReaderBookInfo {
	public String mBookId;
	public String mBookName;
	/**
	 * A value above 0 marks a book with new chapters; checkUpdate sets it to 1.
	 */
	public int mHasUpdate;
	public int mChapIdlast;
	public long mAddTime;
	public long mLastOpenTime;
	// Set on the book that WelfareHelper picks: a long press hides it instead of deleting it.
	public boolean mWelfare;

	public QReaderBookInfo(String bookId, String bookName) {
		mBookId = bookId;
		mBookName = bookName;
	}
}
