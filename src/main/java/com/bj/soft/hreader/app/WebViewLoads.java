/*
 * Connects each web page's load events to that page's widgets on the home activity. The progress
 * bar shows when a load starts and hides when it finishes, and the error layout shows on a load
 * error. The four classes differ only in which page's widgets and finish method they use; the
 * retry listeners in PageListeners hide the error layout again.
 */
package com.bj.soft.hreader.app;

import android.view.View;

import com.bj.soft.hreader.bookstore.QReaderWebViewLoad;

// Each page's loader: its progress bar while loading, its refresh ended when loaded, its error
// layout on an error.

class FindWebViewLoad extends HomeListener implements QReaderWebViewLoad {
	FindWebViewLoad(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onPageStarted() {
		activity.findProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished() {
		// INVISIBLE, unlike GONE, keeps the bar's space in the layout.
		activity.findProgress.setVisibility(View.INVISIBLE);
		// The pull to refresh started by FindRefreshListener ends here, once the page has finished
		// loading.
		QReaderHomeActivity.finishFindRefresh(activity);
	}

	@Override
	public void onReceivedError() {
		// The layout is only shown here; FindRetryClickListener hides it again.
		activity.findErrorLayout.setVisibility(View.VISIBLE);
	}
}

class FreeWebViewLoad extends HomeListener implements QReaderWebViewLoad {
	FreeWebViewLoad(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onPageStarted() {
		activity.freeProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished() {
		activity.freeProgress.setVisibility(View.INVISIBLE);
		QReaderHomeActivity.finishFreeRefresh(activity);
	}

	@Override
	public void onReceivedError() {
		activity.freeErrorLayout.setVisibility(View.VISIBLE);
	}
}

class GoldWebViewLoad extends HomeListener implements QReaderWebViewLoad {
	GoldWebViewLoad(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onPageStarted() {
		activity.goldProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished() {
		activity.goldProgress.setVisibility(View.INVISIBLE);
		QReaderHomeActivity.finishGoldRefresh(activity);
	}

	@Override
	public void onReceivedError() {
		activity.goldErrorLayout.setVisibility(View.VISIBLE);
	}
}

class UserWebViewLoad extends HomeListener implements QReaderWebViewLoad {
	UserWebViewLoad(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onPageStarted() {
		activity.userProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished() {
		activity.userProgress.setVisibility(View.INVISIBLE);
		QReaderHomeActivity.finishUserRefresh(activity);
	}

	@Override
	public void onReceivedError() {
		activity.userErrorLayout.setVisibility(View.VISIBLE);
	}
}
