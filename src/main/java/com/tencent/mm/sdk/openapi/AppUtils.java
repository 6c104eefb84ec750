/*
 * Looks up resources by name at runtime, and turns the saved "chapId,offset" text back into a
 * last-read record.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.bj.soft.hreader.bean.QReaderBookLastRead;
import com.bj.soft.hreader.download.DownloadHelper;

/** Resource lookup by name, and the last-read record of a book. */
public class AppUtils {
	public static int getResId(Context context, String type, String name) {
		// Returns 0 when no resource of that type and name exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** The chapter and offset that HReaderBookActivity saved, or null before the first read. */
	public static QReaderBookLastRead getLastRead(String bookId) {
		String[] record = DownloadHelper.getString("qr_last_read_" + bookId, "").split(",");
		// A record without a comma splits into fewer than two parts, so there is nothing to
		// resume.
		if (record.length < 2) {
			return null;
		}
		// Non-numeric parts throw NumberFormatException, which is not caught here.
		return new QReaderBookLastRead(Integer.parseInt(record[0]), Integer.parseInt(record[1]));
	}
}
