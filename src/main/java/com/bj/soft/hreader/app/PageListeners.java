/*
 * Gives each of the four web pages (find, free, gold, user) the same three handlers, which call
 * the reload and mark methods on the home activity. A retry hides the page's error layout and then
 * reloads. A pull to refresh marks the page as refreshing and then reloads, and the page's load
 * callback in WebViewLoads ends the refresh. While a page's refresh-idle flag is false, its touch
 * listener swallows every touch, so the page cannot be used in the middle of a reload.
 */
package com.bj.soft.hreader.app;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

// Each web page's retry button, pull to refresh, and touch listener, which consumes touches
// while the page's refresh is busy.

class FindRetryClickListener extends HomeListener implements View.OnClickListener {
	FindRetryClickListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(View v) {
		// The error layout is hidden first; if the reload fails again, onReceivedError shows it
		// again.
		activity.findErrorLayout.setVisibility(View.GONE);
		QReaderHomeActivity.reloadFindPage(activity);
	}
}

class FindRefreshListener extends HomeListener implements SwipeRefreshLayout.OnRefreshListener {
	FindRefreshListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onRefresh() {
		// The mark comes before the reload, so the refresh state is set before any load callback
		// can end it.
		QReaderHomeActivity.markFindRefreshing(activity, true);
		QReaderHomeActivity.reloadFindPage(activity);
	}
}

class FindTouchListener extends HomeListener implements View.OnTouchListener {
	FindTouchListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes the touch, so it never reaches the web page while
		// findRefreshIdle is false.
		return !activity.findRefreshIdle;
	}
}

class FreeRetryClickListener extends HomeListener implements View.OnClickListener {
	FreeRetryClickListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(View v) {
		activity.freeErrorLayout.setVisibility(View.GONE);
		QReaderHomeActivity.reloadFreePage(activity);
	}
}

class FreeRefreshListener extends HomeListener implements SwipeRefreshLayout.OnRefreshListener {
	FreeRefreshListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onRefresh() {
		// As on the find page, the mark comes before the reload.
		QReaderHomeActivity.markFreeRefreshing(activity, true);
		QReaderHomeActivity.reloadFreePage(activity);
	}
}

class FreeTouchListener extends HomeListener implements View.OnTouchListener {
	FreeTouchListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are swallowed while freeRefreshIdle is false.
		return !activity.freeRefreshIdle;
	}
}

class GoldRetryClickListener extends HomeListener implements View.OnClickListener {
	GoldRetryClickListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(View v) {
		activity.goldErrorLayout.setVisibility(View.GONE);
		QReaderHomeActivity.reloadGoldPage(activity);
	}
}

class GoldRefreshListener extends HomeListener implements SwipeRefreshLayout.OnRefreshListener {
	GoldRefreshListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onRefresh() {
		// Marked before the reload, as on the other pages.
		QReaderHomeActivity.markGoldRefreshing(activity, true);
		QReaderHomeActivity.reloadGoldPage(activity);
	}
}

class GoldTouchListener extends HomeListener implements View.OnTouchListener {
	GoldTouchListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are swallowed while goldRefreshIdle is false.
		return !activity.goldRefreshIdle;
	}
}

class UserRetryClickListener extends HomeListener implements View.OnClickListener {
	UserRetryClickListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(View v) {
		activity.userErrorLayout.setVisibility(View.GONE);
		QReaderHomeActivity.reloadUserPage(activity);
	}
}

class UserRefreshListener extends HomeListener implements SwipeRefreshLayout.OnRefreshListener {
	UserRefreshListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onRefresh() {
		QReaderHomeActivity.markUserRefreshing(activity, true);
		QReaderHomeActivity.reloadUserPage(activity);
	}
}

class UserTouchListener extends HomeListener implements View.OnTouchListener {
	UserTouchListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are swallowed while userRefreshIdle is false.
		return !activity.userRefreshIdle;
	}
}

class WebViewLongClickListener implements View.OnLongClickListener {
	/**
	 * The activity argument is not kept.
	 */
	WebViewLongClickListener(QReaderHomeActivity activity) {
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes every long press, so the web view's own long-press handling
		// never starts.
		return true;
	}
}
