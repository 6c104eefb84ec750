package com.bj.soft.hreader.app;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

// Each web page's retry button, pull to refresh and touch listener.

class FindRetryClickListener implements View.OnClickListener {
	private final QReaderHomeActivity activity;

	FindRetryClickListener(QReaderHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.findErrorLayout.setVisibility(View.GONE);
		QReaderHomeActivity.reloadFindPage(activity);
	}
}

class FindRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private final QReaderHomeActivity activity;

	FindRefreshListener(QReaderHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		QReaderHomeActivity.markFindRefreshing(activity, true);
		QReaderHomeActivity.reloadFindPage(activity);
	}
}

/** Consumes touches while the page's pull-to-refresh is busy. */
class FindTouchListener implements View.OnTouchListener {
	private final QReaderHomeActivity activity;

	FindTouchListener(QReaderHomeActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return !activity.findRefreshIdle;
	}
}

class FreeRetryClickListener implements View.OnClickListener {
	private final QReaderHomeActivity activity;

	FreeRetryClickListener(QReaderHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.freeErrorLayout.setVisibility(View.GONE);
		QReaderHomeActivity.reloadFreePage(activity);
	}
}

class FreeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private final QReaderHomeActivity activity;

	FreeRefreshListener(QReaderHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		QReaderHomeActivity.markFreeRefreshing(activity, true);
		QReaderHomeActivity.reloadFreePage(activity);
	}
}

/** Consumes touches while the page's pull-to-refresh is busy. */
class FreeTouchListener implements View.OnTouchListener {
	private final QReaderHomeActivity activity;

	FreeTouchListener(QReaderHomeActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return !activity.freeRefreshIdle;
	}
}

class GoldRetryClickListener implements View.OnClickListener {
	private final QReaderHomeActivity activity;

	GoldRetryClickListener(QReaderHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goldErrorLayout.setVisibility(View.GONE);
		QReaderHomeActivity.reloadGoldPage(activity);
	}
}

class GoldRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private final QReaderHomeActivity activity;

	GoldRefreshListener(QReaderHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		QReaderHomeActivity.markGoldRefreshing(activity, true);
		QReaderHomeActivity.reloadGoldPage(activity);
	}
}

/** Consumes touches while the page's pull-to-refresh is busy. */
class GoldTouchListener implements View.OnTouchListener {
	private final QReaderHomeActivity activity;

	GoldTouchListener(QReaderHomeActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return !activity.goldRefreshIdle;
	}
}

class UserRetryClickListener implements View.OnClickListener {
	private final QReaderHomeActivity activity;

	UserRetryClickListener(QReaderHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.userErrorLayout.setVisibility(View.GONE);
		QReaderHomeActivity.reloadUserPage(activity);
	}
}

class UserRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private final QReaderHomeActivity activity;

	UserRefreshListener(QReaderHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		QReaderHomeActivity.markUserRefreshing(activity, true);
		QReaderHomeActivity.reloadUserPage(activity);
	}
}

/** Consumes touches while the page's pull-to-refresh is busy. */
class UserTouchListener implements View.OnTouchListener {
	private final QReaderHomeActivity activity;

	UserTouchListener(QReaderHomeActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return !activity.userRefreshIdle;
	}
}

class WebViewLongClickListener implements View.OnLongClickListener {
	WebViewLongClickListener(QReaderHomeActivity activity, byte unused) {
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
