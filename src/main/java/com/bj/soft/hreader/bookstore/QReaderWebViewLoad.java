/*
 * Lists the three page-load events that QReaderWebView relays from its WebViewClient to the home's
 * page loaders.
 */
package com.bj.soft.hreader.bookstore;

public interface QReaderWebViewLoad {
	void onPageStarted();

	void onPageFinished();

	void onReceivedError();
}
