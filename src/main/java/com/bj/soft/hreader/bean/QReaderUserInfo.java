/*
 * Holds a user's id and VIP flag; a flag of 1 counts as VIP, and 0 makes the home offer VIP.
 */
package com.bj.soft.hreader.bean;

public class QReaderUserInfo {
	public String mUserId;
	public int mIsVIP;

	public QReaderUserInfo(String userId, int isVIP) {
		mUserId = userId;
		mIsVIP = isVIP;
	}
}
