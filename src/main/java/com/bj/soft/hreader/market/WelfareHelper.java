/*
 * Picks one book from the saved find-book JSON, chosen by a caller's counter, and marks it as a
 * welfare book.
 */
package com.bj.soft.hreader.market;

import android.content.Context;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.download.DownloadHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelfareHelper {
	/** Book count % n of the find-book data, or null when there is none or welfare is off. */
	public static QReaderBookInfo getWelfareBook(Context context, int count) {
		if (!DownloadHelper.isWelfareEnabled()) {
			return null;
		}
		try {
			JSONArray books = new JSONObject(DownloadHelper.getString("qr_find_book_key", ""))
					.getJSONArray("books");
			if (books.length() == 0) {
				return null;
			}
			// The modulo cycles through the list as count grows: with 3 books, count 4 gives index
			// 1.
			JSONObject book = books.getJSONObject(count % books.length());
			QReaderBookInfo bookInfo = new QReaderBookInfo(book.getString("bookId"),
					book.getString("bookName"));
			bookInfo.mWelfare = true;
			return bookInfo;
		} catch (JSONException e) {
			return null;
		}
	}
}
