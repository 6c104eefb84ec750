/*
 * Holds one chapter's id, name and VIP flag, all fixed at construction. A flag of 1 makes
 * downloadChapter refuse the chapter to a non-VIP user.
 */
package com.bj.soft.hreader.bean;

public class QReaderChapInfo {
	private final int chapId;
	private final String chapName;
	private final int isVIP;

	public QReaderChapInfo(int chapId, String chapName, int isVIP) {
		this.chapId = chapId;
		this.chapName = chapName;
		this.isVIP = isVIP;
	}

	public int getChapId() {
		return chapId;
	}

	public String getChapName() {
		return chapName;
	}

	public int getIsVIP() {
		return isVIP;
	}
}
