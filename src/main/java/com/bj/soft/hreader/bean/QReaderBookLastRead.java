/*
 * Pairs a chapter id with an offset in that chapter, kept in public writable fields.
 */
package com.bj.soft.hreader.bean;

public class QReaderBookLastRead {
	public int mChapId;
	public int mLastOffSet;

	public QReaderBookLastRead(int chapId, int lastOffSet) {
		mChapId = chapId;
		mLastOffSet = lastOffSet;
	}
}
