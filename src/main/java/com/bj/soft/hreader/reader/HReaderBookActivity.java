/*
 * Reads one chapter file through ChapterStore into a scrolling TextView. The chapter and offset
 * come from the Intent extras that start puts in. onPause writes the chapter id and scroll
 * position back under qr_last_read_<bookId>.
 */
package com.bj.soft.hreader.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.download.DownloadHelper;

import java.io.FileInputStream;
import java.io.IOException;

/** Shows a chapter's text, and on leaving saves the chapter and offset that AppUtils.getLastRead(bookId) reads. */
public class HReaderBookActivity extends Activity {
	private String bookId;
	private int chapId;
	private ScrollView scrollView;

	public static void start(Activity activity, QReaderBookInfo bookInfo, String bookId,
			int chapId, String chapName, int offset) {
		activity.startActivity(new Intent(activity, HReaderBookActivity.class)
				.putExtra("bookId", bookId).putExtra("chapId", chapId)
				.putExtra("chapName", chapName).putExtra("offset", offset));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		bookId = intent.getStringExtra("bookId");
		// Chapter 1 is used when no chapId extra was given.
		chapId = intent.getIntExtra("chapId", 1);
		setTitle(intent.getStringExtra("chapName"));
		TextView text = new TextView(this);
		text.setPadding(32, 32, 32, 32);
		text.setTextSize(18);
		// If the chapter file is missing, the failure is logged and the page shows empty text.
		try {
			text.setText(ChapterStore.read(new FileInputStream(
					ChapterStore.getChapterPath(bookId, String.valueOf(chapId)))));
		} catch (IOException e) {
			DownloadHelper.log("devTest", "read chapter failed: " + e);
		}
		scrollView = new ScrollView(this);
		scrollView.addView(text);
		setContentView(scrollView);
		int offset = intent.getIntExtra("offset", 0);
		// Posting delays the scroll until after layout. Before layout the ScrollView has no
		// content height, so scrollTo would clamp to 0.
		scrollView.post(() -> scrollView.scrollTo(0, offset));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved as "chapId,scrollY". For example, chapter 2 scrolled to 400 becomes "2,400", which
		// getLastRead splits back. This runs on every pause, so the record always reflects the
		// last time the page was left.
		DownloadHelper.putString("qr_last_read_" + bookId, chapId + "," + scrollView.getScrollY());
	}
}
