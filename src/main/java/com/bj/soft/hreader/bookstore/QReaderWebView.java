/*
 * A WebView for the home's store pages that reports load events to a QReaderWebViewLoad and lets
 * the page's script open a book. Script calls arrive on a non-UI thread and are forwarded as
 * OPEN_BOOK messages to the handler given to init. init must therefore run before the page loads.
 * A swipe-refresh layout, when one is set, is enabled only while the page is scrolled to the top.
 */
package com.bj.soft.hreader.bookstore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.widget.HReaderViewPager;

public class QReaderWebView extends WebView {
	/** The message this view sends to the home's handler to open a book. */
	public static final int OPEN_BOOK = 1;
	private Handler handler;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	public QReaderWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Activity activity, HReaderViewPager viewPager, Handler handler, String name,
			final QReaderWebViewLoad load) {
		// The handler is stored first, because readBook posts to it and the page can call readBook
		// once the interface is added.
		this.handler = handler;
		getSettings().setJavaScriptEnabled(true);
		// The page calls window.hreader.readBook(bookId, bookName).
		addJavascriptInterface(this, "hreader");
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				load.onPageStarted();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				load.onPageFinished();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				load.onReceivedError();
			}
		});
	}

	@JavascriptInterface
	public void readBook(String bookId, String bookName) {
		// JavascriptInterface methods run on a WebView background thread, so the book is posted to
		// the handler instead of being opened here.
		handler.obtainMessage(OPEN_BOOK, new QReaderBookInfo(bookId, bookName)).sendToTarget();
	}

	public void setmSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
		mSwipeRefreshLayout = swipeRefreshLayout;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mSwipeRefreshLayout != null) {
			// Pull to refresh works only at the top; once the page scrolls down, the layout is
			// disabled so the scroll gesture belongs to the page.
			mSwipeRefreshLayout.setEnabled(t == 0);
		}
	}
}
