/*
 * Gathers the home screen's click, page-change and broadcast handlers; each holds the home
 * activity and acts on its pager, dialogs and web pages. A tab click only moves the pager. The
 * pager's page-change listener then selects the tab, loads a web page on its first visit, and on
 * the gold page records the visit for the prompt dot. Several header and dialog buttons reuse
 * TabClickListener's page switch and then load a page into that tab's web view.
 */
package com.bj.soft.hreader.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.market.WelfareHelper;
import com.bj.soft.hreader.utils.DateUtils;
import com.tencent.open.utils.HttpUtils;

/** What the home's listeners share: the home they act on. */
abstract class HomeListener {
	/**
	 * Every subclass acts on this activity and keeps it for as long as the listener lives.
	 */
	final QReaderHomeActivity activity;

	HomeListener(QReaderHomeActivity activity) {
		this.activity = activity;
	}
}

/** Shows a page of the pager: 0 bookshelf, 1 find, 2 gold, 3 user. */
class TabClickListener extends HomeListener implements View.OnClickListener {
	private final int page;

	TabClickListener(QReaderHomeActivity activity, int page) {
		super(activity);
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// Changing the page fires HomePageChangeListener.onPageSelected, which updates the tabs,
		// so nothing more is done here.
		activity.viewPager.setCurrentItem(page);
	}
}

class BookshelfTabClickListener extends TabClickListener {
	BookshelfTabClickListener(QReaderHomeActivity activity) {
		super(activity, 0);
	}
}

class FindTabClickListener extends TabClickListener {
	FindTabClickListener(QReaderHomeActivity activity) {
		super(activity, 1);
	}
}

class GoldTabClickListener extends TabClickListener {
	GoldTabClickListener(QReaderHomeActivity activity) {
		super(activity, 2);
	}
}

class UserTabClickListener extends TabClickListener {
	UserTabClickListener(QReaderHomeActivity activity) {
		super(activity, 3);
	}
}

class VipStoreClickListener extends TabClickListener {
	VipStoreClickListener(QReaderHomeActivity activity) {
		// Opens the same page as FindTabClickListener.
		super(activity, 1);
	}
}

/** The header's left text: the customer-service page on the user tab. */
class LeftClickListener extends TabClickListener {
	LeftClickListener(QReaderHomeActivity activity) {
		super(activity, 3);
	}

	@Override
	public void onClick(View v) {
		// The switch comes first, so the user tab is already showing when the customer-service
		// page loads into it.
		super.onClick(v);
		activity.loadUserUrl("http://203.0.113.10/bs/kefu.html");
	}
}

/** The header's right icon: settings on the user tab, else the search page on the find tab. */
class RightClickListener extends TabClickListener {
	RightClickListener(QReaderHomeActivity activity) {
		super(activity, 1);
	}

	@Override
	public void onClick(View v) {
		// On the user tab the page stays and only the settings page loads. On any other tab, super
		// first switches to page 1, which may start the find page's first load through the
		// page-change listener before the search page is loaded.
		if (activity.viewPager.getCurrentItem() == 3) {
			activity.loadUserUrl("http://203.0.113.10/bs/setting.html");
		} else {
			super.onClick(v);
			activity.loadFindUrl("http://203.0.113.10/bs/search.html");
		}
	}
}

class VipDialogCancelListener extends HomeListener implements View.OnClickListener {
	VipDialogCancelListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(View v) {
		activity.vipDialog.dismiss();
	}
}

/** VIP is bought in the gold page. */
class VipDialogBuyListener extends TabClickListener {
	VipDialogBuyListener(QReaderHomeActivity activity) {
		super(activity, 2);
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the page switch.
		activity.vipDialog.dismiss();
		super.onClick(v);
	}
}

class WelfareClickListener extends HomeListener implements View.OnClickListener {
	WelfareClickListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(View v) {
		// welfareCount is passed through unchanged; when no book comes back, the click does
		// nothing.
		QReaderBookInfo book = WelfareHelper.getWelfareBook(activity.getApplicationContext(),
				activity.welfareCount);
		if (book != null) {
			QReaderHomeActivity.openBook(activity, book);
		}
	}
}

class ExitClickListener extends HomeListener implements DialogInterface.OnClickListener {
	ExitClickListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}

class DeleteBookClickListener extends HomeListener implements DialogInterface.OnClickListener {
	private final QReaderBookInfo bookInfo;
	private final int position;

	DeleteBookClickListener(QReaderHomeActivity activity, QReaderBookInfo bookInfo, int position) {
		super(activity);
		this.bookInfo = bookInfo;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Deletes the book that was captured when this dialog was built, at its shelf position.
		QReaderHomeActivity.deleteBook(activity, bookInfo.mBookId, position);
	}
}

class ConfirmDeleteClickListener extends HomeListener implements DialogInterface.OnClickListener {
	ConfirmDeleteClickListener(QReaderHomeActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Uses the book the shelf adapter recorded on its last long press, with position 0 instead
		// of that row's position.
		QReaderHomeActivity.deleteBook(activity, activity.bookAdapter.longPressed.mBookId, 0);
	}
}

/** Selects the tab of the shown page and loads a web page on its first visit. */
class HomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final QReaderHomeActivity activity;

	HomePageChangeListener(QReaderHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// The tab switches on every page change; loads follow only for pages 1 to 3.
		QReaderHomeActivity.switchTab(activity, position);
		// The loaded flags are static on the activity, so a page loads on its first visit only,
		// unless a retry, refresh or broadcast reloads it.
		if (position == 1 && !QReaderHomeActivity.findLoaded) {
			QReaderHomeActivity.reloadFindPage(activity);
		} else if (position == 2) {
			if (!QReaderHomeActivity.goldLoaded) {
				QReaderHomeActivity.reloadGoldPage(activity);
			}
			// Today's date is saved before updatePromptDot runs, so the dot's update sees this
			// visit.
			DownloadHelper.putInt("qr_open_dot_time", DateUtils.today());
			QReaderHomeActivity.updatePromptDot(activity);
		} else if (position == 3 && !QReaderHomeActivity.userLoaded) {
			QReaderHomeActivity.reloadUserPage(activity);
		}
	}
}

/** Login and pay refreshes reload the user and gold pages; check.sex reloads the find page. */
class RefreshReceiver extends BroadcastReceiver {
	private final QReaderHomeActivity activity;

	RefreshReceiver(QReaderHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every action other than this one is handled as a login or pay refresh.
		if ("com.reader.tiantianaikan.check.sex".equals(intent.getAction())) {
			QReaderHomeActivity.reloadFindPage(activity);
		} else {
			// The activity's user info is read again before the user and gold pages reload.
			activity.userInfo = HttpUtils.getUserInfo();
			QReaderHomeActivity.reloadUserPage(activity);
			QReaderHomeActivity.reloadGoldPage(activity);
		}
	}
}
