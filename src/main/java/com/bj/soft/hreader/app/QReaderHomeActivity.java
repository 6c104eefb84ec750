/*
 * Runs the app's home screen: a ViewPager with four pages (a bookshelf list, then find, gold and
 * user WebView pages) and a bottom tab bar that selectTab repaints to match the page index.
 * Opening a shelf book goes through openBook, which either opens a locally stored chapter list
 * through openChapter or queues a chapter-list download in the shared DownloadQueue.bookIds,
 * capped at 10 entries. Each web page loads its start URL only on its first reload call; static
 * loaded flags track this and onCreate resets them. Listener and task classes reach the views and
 * fields through package-private members and static methods that take the activity as their first
 * argument. Several once-a-day features (the prompt dot, the welfare shelf entry, the VIP dialog)
 * compare a stored int against DateUtils.today().
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderBookLastRead;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.bookstore.QReaderWebViewLoad;
import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.download.DownloadQueue;
import com.bj.soft.hreader.lbs.LbsManager;
import com.bj.soft.hreader.market.WelfareHelper;
import com.bj.soft.hreader.reader.ChapterStore;
import com.bj.soft.hreader.reader.HReaderBookActivity;
import com.bj.soft.hreader.utils.AnimUtils;
import com.bj.soft.hreader.utils.DateUtils;
import com.bj.soft.hreader.utils.UiUtils;
import com.bj.soft.hreader.widget.HReaderViewPager;
import com.tencent.mm.sdk.openapi.AppUtils;
import com.tencent.open.utils.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers with an activity parameter are the entry points for the listener, task and
 * handler classes built in onCreate, so they must run on the UI thread wherever they touch views.
 */
public class QReaderHomeActivity extends QReaderBaseActivity {
	/**
	 * Index of the highlighted tab: 0 bookshelf, 1 find, 2 gold, 3 user, the same order as the
	 * pages added to the pager in onCreate; static, so every instance shares it.
	 */
	public static int currentTab = 0;
	// Whether each web page has already been loaded once
	public static boolean findLoaded = false;
	public static boolean userLoaded = false;
	public static boolean goldLoaded = false;
	/**
	 * Package-private, unlike the other loaded flags, but reset with them in onCreate.
	 */
	static boolean freeLoaded = false;
	private Button goldRetry;
	private Button freeRetry;
	private TextView leftText;
	QReaderWebView findWebView;
	QReaderWebView userWebView;
	QReaderWebView goldWebView;
	QReaderWebView freeWebView;
	ProgressBar findProgress;
	ProgressBar userProgress;
	ProgressBar goldProgress;
	ProgressBar freeProgress;
	LinearLayout findErrorLayout;
	LinearLayout userErrorLayout;
	LinearLayout goldErrorLayout;
	LinearLayout freeErrorLayout;
	SwipeRefreshLayout findRefresh;
	SwipeRefreshLayout goldRefresh;
	SwipeRefreshLayout userRefresh;
	SwipeRefreshLayout freeRefresh;
	ArrayList<QReaderBookInfo> bookList;
	BookShelfAdapter bookAdapter;
	private ImageView moreWelfare;
	/**
	 * Index passed to WelfareHelper.getWelfareBook; showBooks advances it by one only when more
	 * than 10 seconds have passed since welfareTime.
	 */
	int welfareCount;
	/**
	 * Epoch millis of the last welfareCount advance; it starts at 0, so the first showBooks call
	 * always advances the count from 0 to 1.
	 */
	long welfareTime;
	ImageView promptDot;
	/**
	 * Set by showVipDialog each time the dialog is built.
	 */
	Dialog vipDialog;
	/**
	 * Kept so onDestroy can unregister the receiver registered in registerLoginReceiver.
	 */
	private LocalBroadcastManager localBroadcastManager;
	private RefreshReceiver loginReceiver;

	private LinearLayout findLayout, bookshelfLayout, userLayout, goldLayout;
	private TextView findText, bookshelfText, goldText, freeText;
	private ImageView findIcon, bookshelfIcon, goldIcon, freeIcon;
	private TextView userText;
	private ImageView userIcon;

	HReaderViewPager viewPager;
	private ImageView rightIcon;
	private ListView shelfListView;
	LinearLayout noBookLayout;
	private Button findRetry;
	private Button vipStoreButton;
	private Button userRetry;
	/**
	 * Pager pages in index order; handleBack and selectTab rely on this order.
	 */
	private List<View> pages = new ArrayList<View>();
	/**
	 * When true, the next back press on the find page ignores its WebView history and goes to the
	 * exit prompt; handleBack clears it once used.
	 */
	boolean findBackSkip = false;
	boolean userBackSkip = false;
	private boolean goldBackSkip = false;
	/**
	 * Refreshed from HttpUtils.getUserInfo on every onResume.
	 */
	QReaderUserInfo userInfo = null;
	// Whether the pull-to-refresh of each page is idle
	boolean findRefreshIdle = true;
	boolean goldRefreshIdle = true;
	boolean userRefreshIdle = true;
	boolean freeRefreshIdle = true;
	/**
	 * The same handler is passed to every WebView init and to BookShelfAdapter, so messages from
	 * pages and shelf rows arrive in one place.
	 */
	Handler handler = new HomeHandler(this);
	/**
	 * Each loader is handed to its WebView in onCreate through init.
	 */
	private QReaderWebViewLoad findLoader = new FindWebViewLoad(this);
	private QReaderWebViewLoad freeLoader = new FreeWebViewLoad(this);
	private QReaderWebViewLoad userLoader = new UserWebViewLoad(this);
	private QReaderWebViewLoad goldLoader = new GoldWebViewLoad(this);

	/**
	 * The first call marks the page loaded, clears history and loads the start URL, storing the
	 * URL as the WebView tag; later calls stop any load in progress and reload whatever page is
	 * currently shown.
	 */
	static void reloadFreePage(QReaderHomeActivity activity) {
		if (freeLoaded) {
			if (activity.freeWebView != null) {
				activity.freeWebView.stopLoading();
				activity.freeWebView.reload();
			}
		} else {
			freeLoaded = true;
			activity.freeWebView.clearHistory();
			activity.freeWebView.loadUrl("http://203.0.113.10/bs/index.html");
			activity.freeWebView.setTag("http://203.0.113.10/bs/index.html");
		}
	}

	/**
	 * Same two-step pattern as reloadFreePage, with the first load going through loadFindUrl.
	 */
	static void reloadFindPage(QReaderHomeActivity activity) {
		if (findLoaded) {
			if (activity.findWebView != null) {
				activity.findWebView.stopLoading();
				activity.findWebView.reload();
			}
		} else {
			findLoaded = true;
			activity.loadFindUrl("http://203.0.113.10/bs/index.html");
		}
	}

	// Shows the red dot unless it was already opened today
	static void updatePromptDot(QReaderHomeActivity activity) {
		int today = DateUtils.today();
		// The stored day is compared for equality with today, so any other stored value, including
		// the default 0 when nothing was saved, makes the dot visible.
		int openDotTime = DownloadHelper.getInt("qr_open_dot_time", 0);
		DownloadHelper.log("devTest", "openDotTime:" + openDotTime);
		if (today != openDotTime) {
			activity.promptDot.setVisibility(View.VISIBLE);
		} else {
			activity.promptDot.setVisibility(View.GONE);
		}
	}

	/**
	 * Same first-load-then-reload pattern, starting the gold page through loadGoldUrl.
	 */
	static void reloadGoldPage(QReaderHomeActivity activity) {
		if (goldLoaded) {
			if (activity.goldWebView != null) {
				activity.goldWebView.stopLoading();
				activity.goldWebView.reload();
			}
		} else {
			goldLoaded = true;
			activity.loadGoldUrl("http://203.0.113.10/bs/recommon.html");
		}
	}

	/**
	 * Same first-load-then-reload pattern, starting the user page through loadUserUrl.
	 */
	static void reloadUserPage(QReaderHomeActivity activity) {
		if (userLoaded) {
			if (activity.userWebView != null) {
				activity.userWebView.stopLoading();
				activity.userWebView.reload();
			}
		} else {
			userLoaded = true;
			activity.loadUserUrl("http://203.0.113.10/bs/user.html");
		}
	}

	/**
	 * Stores the tab index, then repaints the bar: the chosen tab gets text color #FC6840 and its
	 * press drawable, the others #8A8A94 and their normal drawables; the right icon is the search
	 * icon on tabs 0 to 2 and the settings icon on tab 3. Drawables are looked up by name each
	 * call, and a flag outside 0 to 3 changes only currentTab.
	 */
	private void selectTab(int flag) {
		currentTab = flag;
		if (flag == 1) {
			leftText.setText("返回");
			leftText.setVisibility(View.INVISIBLE);
			bookshelfText.setTextColor(Color.parseColor("#8A8A94"));
			userText.setTextColor(Color.parseColor("#8A8A94"));
			goldText.setTextColor(Color.parseColor("#8A8A94"));
			freeText.setTextColor(Color.parseColor("#8A8A94"));
			findText.setTextColor(Color.parseColor("#FC6840"));

			int bookshelfNormal = AppUtils.getResId(
					getApplicationContext(), "drawable",
					"hreader_bookshelf_normal");
			int userNormal = AppUtils.getResId(getApplicationContext(),
					"drawable", "hreader_wode_normal");

			bookshelfIcon.setImageResource(bookshelfNormal);
			userIcon.setImageResource(userNormal);

			int findPress = AppUtils.getResId(getApplicationContext(), "drawable",
					"hreader_find_press");

			findIcon.setImageResource(findPress);

			int icSearch = AppUtils.getResId(getApplicationContext(), "drawable",
					"hreader_search");
			findIcon.setImageResource(findPress);
			rightIcon.setImageResource(icSearch);

			int goldNormal = AppUtils.getResId(
					getApplicationContext(), "drawable",
					"hreader_vip_normal");
			goldIcon.setImageResource(goldNormal);

			int freeNormal = AppUtils.getResId(
					getApplicationContext(), "drawable",
					"hreader_free_normal");
			freeIcon.setImageResource(freeNormal);

		} else if (flag == 0) {
			// The bookshelf tab is the only one that shows the left text; every other tab sets it
			// invisible.
			leftText.setText("联系客服");
			leftText.setVisibility(View.VISIBLE);
			findText.setTextColor(Color.parseColor("#8A8A94"));
			userText.setTextColor(Color.parseColor("#8A8A94"));
			goldText.setTextColor(Color.parseColor("#8A8A94"));
			freeText.setTextColor(Color.parseColor("#8A8A94"));
			bookshelfText.setTextColor(Color.parseColor("#FC6840"));

			int findNormal = AppUtils.getResId(getApplicationContext(),
					"drawable", "hreader_find_normal");
			findIcon.setImageResource(findNormal);

			int userNormal = AppUtils.getResId(getApplicationContext(),
					"drawable", "hreader_wode_normal");
			userIcon.setImageResource(userNormal);

			int bookshelfPress = AppUtils.getResId(getApplicationContext(),
					"drawable", "hreader_bookshelf_press");
			bookshelfIcon.setImageResource(bookshelfPress);
			int icSearch = AppUtils.getResId(getApplicationContext(), "drawable",
					"hreader_search");
			rightIcon.setImageResource(icSearch);

			int goldNormal = AppUtils.getResId(
					getApplicationContext(), "drawable",
					"hreader_vip_normal");
			goldIcon.setImageResource(goldNormal);

			int freeNormal = AppUtils.getResId(
					getApplicationContext(), "drawable",
					"hreader_free_normal");
			freeIcon.setImageResource(freeNormal);

		} else if (flag == 2) {
			leftText.setText("返回");
			leftText.setVisibility(View.INVISIBLE);
			findText.setTextColor(Color.parseColor("#8A8A94"));
			bookshelfText.setTextColor(Color.parseColor("#8A8A94"));
			userText.setTextColor(Color.parseColor("#8A8A94"));
			freeText.setTextColor(Color.parseColor("#8A8A94"));
			goldText.setTextColor(Color.parseColor("#FC6840"));

			int findNormal = AppUtils.getResId(getApplicationContext(),
					"drawable", "hreader_find_normal");
			findIcon.setImageResource(findNormal);

			int bookshelfNormal = AppUtils.getResId(
					getApplicationContext(), "drawable",
					"hreader_bookshelf_normal");
			bookshelfIcon.setImageResource(bookshelfNormal);

			int userNormal = AppUtils.getResId(getApplicationContext(),
					"drawable", "hreader_wode_normal");
			bookshelfIcon.setImageResource(bookshelfNormal);
			userIcon.setImageResource(userNormal);
			int icSearch = AppUtils.getResId(getApplicationContext(), "drawable",
					"hreader_search");
			rightIcon.setImageResource(icSearch);

			int goldPress = AppUtils.getResId(getApplicationContext(),
					"drawable", "hreader_vip_press");
			goldIcon.setImageResource(goldPress);

			int freeNormal = AppUtils.getResId(
					getApplicationContext(), "drawable",
					"hreader_free_normal");
			freeIcon.setImageResource(freeNormal);
		} else if (flag == 3) {
			leftText.setText("返回");
			leftText.setVisibility(View.INVISIBLE);
			findText.setTextColor(Color.parseColor("#8A8A94"));
			bookshelfText.setTextColor(Color.parseColor("#8A8A94"));
			goldText.setTextColor(Color.parseColor("#8A8A94"));
			freeText.setTextColor(Color.parseColor("#8A8A94"));
			userText.setTextColor(Color.parseColor("#FC6840"));

			int findNormal = AppUtils.getResId(getApplicationContext(),
					"drawable", "hreader_find_normal");
			findIcon.setImageResource(findNormal);

			int bookshelfNormal = AppUtils.getResId(
					getApplicationContext(), "drawable",
					"hreader_bookshelf_normal");
			bookshelfIcon.setImageResource(bookshelfNormal);

			int userPress = AppUtils.getResId(getApplicationContext(),
					"drawable", "hreader_wode_press");
			userIcon.setImageResource(userPress);

			// Only the user tab swaps the right icon away from the search icon.
			int settingIcon = AppUtils.getResId(getApplicationContext(),
					"drawable", "hreader_setting_icon");
			rightIcon.setImageResource(settingIcon);
			int goldNormal = AppUtils.getResId(
					getApplicationContext(), "drawable",
					"hreader_vip_normal");
			goldIcon.setImageResource(goldNormal);

			int freeNormal = AppUtils.getResId(
					getApplicationContext(), "drawable",
					"hreader_free_normal");
			freeIcon.setImageResource(freeNormal);
		}
	}

	/**
	 * Launches the home screen from any activity and then applies the hreader_push_left_in/out
	 * animations, which is why the transition call follows startActivity.
	 */
	public static void start(Activity activity) {
		Intent start = new Intent(activity, QReaderHomeActivity.class);
		activity.startActivity(start);
		AnimUtils.overrideTransition(
				activity,
				AppUtils.getResId(activity.getApplicationContext(), "anim",
						"hreader_push_left_in"),
				AppUtils.getResId(activity.getApplicationContext(), "anim",
						"hreader_push_left_out"));
	}

	/**
	 * Gives outside classes access to the private selectTab.
	 */
	static void switchTab(QReaderHomeActivity activity, int flag) {
		activity.selectTab(flag);
	}

	/**
	 * Decides how to open a shelf book: with a pending update and network, it always refetches the
	 * chapter list; otherwise it opens the stored chapter list if one exists and downloads only as
	 * a fallback.
	 */
	static void openBook(QReaderHomeActivity activity, QReaderBookInfo bookInfo) {
		String bookId = bookInfo.mBookId;
		DownloadHelper.log("devTest", "home openbook bookid:" + bookId);
		QReaderBookLastRead lastRead = AppUtils.getLastRead(bookId);
		// With no last-read record the book opens at chapter 1, offset 0.
		int chapId = 1;
		int offset = 0;
		if (lastRead != null) {
			chapId = lastRead.mChapId;
			offset = lastRead.mLastOffSet;
		}
		DownloadHelper.log("devTest", "home openbook chapID:" + chapId);
		DownloadHelper.log("devTest", "home openbook lastOffSet:" + offset);
		int hasUpdate = bookInfo.mHasUpdate;
		boolean isNetConnected = DownloadHelper
				.isNetworkAvailable(QReaderApplication.appContext);
		DownloadHelper.log("devTest", "home openbook hasUpdate:" + hasUpdate);
		// The update flag is cleared in memory and in storage, and the shelf redrawn, before the
		// download starts, so the update marker disappears even if the fetch is later refused by
		// the queue checks.
		if (hasUpdate > 0 && isNetConnected) {
			bookInfo.mHasUpdate = 0;
			DownloadHelper.setHasUpdate(bookId, 0);
			activity.bookAdapter.notifyDataSetChanged();
			// At most 10 books may be in DownloadQueue.bookIds at once; a tap on an 11th book only
			// shows a wait toast.
			if (DownloadQueue.bookIds.size() >= 10) {
				UiUtils.showToast(activity, "下载中，请等待...", Toast.LENGTH_SHORT);
				DownloadHelper.log("devTest", "图书下载过多请耐心等待");
			} else if (DownloadQueue.bookIds.contains(bookId)) {
				UiUtils.showToast(activity, "下载中，请等待...", Toast.LENGTH_SHORT);
				DownloadHelper.log("devTest", "图书章节目录下载中请耐心等待");
			} else {
				activity.showProgressDialog("正在加载");
				// Clearing the stored list first keeps a stale chapter list from being read once
				// the new one arrives.
				ChapterStore.clearChapterList(bookId);
				// The id is queued before the download starts, so a second tap on the same book
				// hits the contains check instead of starting a duplicate download.
				DownloadQueue.bookIds.add(bookId);
				DownloadHelper.downloadChapterList(activity, bookInfo, false,
						new ChapterListDownloadListener(activity, bookInfo, chapId, offset));
			}
		} else {
			// No update, or no network: try the stored chapter list. Example: a book with an
			// update but no connection lands here and still opens from its stored copy.
			long startTime = System.currentTimeMillis();
			QReaderChapListInfo chapList = ChapterStore.loadChapterList(bookId);
			boolean hasChapters = ChapterStore.hasChapters(chapList);
			DownloadHelper.log("devTest",
					"home openbook loadtime:" + (System.currentTimeMillis() - startTime));
			DownloadHelper.log("devTest", "home openbook has:" + hasChapters);
			if (hasChapters) {
				activity.openChapter(bookInfo, chapList, chapId, offset, true);
			} else if (!isNetConnected) {
				UiUtils.showToast(activity, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT);
			} else if (DownloadQueue.bookIds.size() >= 10) {
				UiUtils.showToast(activity, "下载中，请等待...", Toast.LENGTH_SHORT);
				DownloadHelper.log("devTest", "图书下载过多请耐心等待");
			} else if (DownloadQueue.bookIds.contains(bookId)) {
				UiUtils.showToast(activity, "下载中，请等待...", Toast.LENGTH_SHORT);
				DownloadHelper.log("devTest", "图书章节目录下载中请耐心等待");
			} else {
				activity.showProgressDialog("正在加载");
				ChapterStore.clearChapterList(bookId);
				DownloadQueue.bookIds.add(bookId);
				DownloadHelper.downloadChapterList(activity, bookInfo, false,
						new ChapterListDownloadListener(activity, bookInfo, chapId, offset));
			}
		}
	}

	/**
	 * The delete listener carries the book and its list position to act on after confirmation.
	 */
	static void confirmDeleteBook(QReaderHomeActivity activity, QReaderBookInfo bookInfo,
			int position) {
		activity.showWxtsDialog("您确定删除" + bookInfo.mBookName + "？", true,
				new DeleteBookClickListener(activity, bookInfo, position), null);
	}

	/**
	 * Passes false for showProgress whatever the caller gives, so openChapter shows no loading
	 * dialog before a chapter download.
	 */
	static void openChapterWithoutProgress(QReaderHomeActivity activity,
			QReaderBookInfo bookInfo, QReaderChapListInfo chapList, int chapId,
			int offset, boolean showProgress) {
		activity.openChapter(bookInfo, chapList, chapId, offset, false);
	}

	/**
	 * Deletion runs on a named background thread; DeleteBookCallback receives the result, and the
	 * progress dialog stays up until something dismisses it.
	 */
	static void deleteBook(QReaderHomeActivity activity, String bookId, int position) {
		activity.showProgressDialog("正在删除");
		DeleteBookCallback callback = new DeleteBookCallback(activity);
		Thread thread = new Thread(new DeleteBookTask(bookId, activity, callback));
		thread.setName("thread_delete_book");
		thread.start();
	}

	/**
	 * Records the book in the local store, then opens the reader at the given chapter and offset,
	 * downloading the chapter file first when it is not on disk.
	 */
	final void openChapter(QReaderBookInfo bookInfo, QReaderChapListInfo chapList,
			int chapId, int offset, boolean showProgress) {

		String bookId = bookInfo.mBookId;
		int listSize = chapList.getChapterinfos().size();
		DownloadHelper.log("devTest", "checkUserAssert size:"
				+ listSize);

		// The last entry of the chapter list, at index listSize - 1, gives the book's last chapter
		// id.
		bookInfo.mChapIdlast = chapList
				.getChapterByListId(listSize - 1).getChapId();
		DownloadHelper.log("devTest",
				"checkUserAssert chapidLast:" + bookInfo.mChapIdlast);

		// A book not yet stored is inserted with add time and last open time set to the same
		// moment; a known book is updated in place.
		if (DownloadHelper.findBook(bookId) == null) {

			bookInfo.mAddTime = System.currentTimeMillis();
			bookInfo.mLastOpenTime = bookInfo.mAddTime;
			DownloadHelper.insertBook(bookInfo);

		} else {

			DownloadHelper.updateBook(bookInfo);
		}

		String path = ChapterStore.getChapterPath(bookId, String.valueOf(chapId));
		File chapFile = new File(path);
		// A chapter file on disk is enough to open the reader at once, with no network needed.
		if (chapFile.exists()) {
			hideProgressDialog();
			// The chapter is already on disk
			QReaderChapInfo chapInfo = chapList.getByChapterId(chapId);
			// An empty name is passed to the reader when the chapter id is not found in the list.
			String chapName = "";
			if (chapInfo != null) {
				chapName = chapInfo.getChapName();
			}
			DownloadHelper.log("devTest",
					"checkUserAssert chapName:" + chapName);
			HReaderBookActivity.start(QReaderHomeActivity.this, bookInfo,
					bookId, chapId, chapName, offset);

		} else {

			boolean isNetConnected = DownloadHelper
					.isNetworkAvailable(QReaderApplication.appContext);

			// The progress dialog is hidden before returning so a dialog opened by openBook does
			// not stay on screen.
			if (!isNetConnected) {

				hideProgressDialog();
				Toast.makeText(QReaderHomeActivity.this,
						"糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT).show();
				DownloadHelper.log("devTest",
						"糟糕，网络有点不对劲，请检查网络是否连接");
				return;
			}

			QReaderChapInfo chapInfo = chapList.getByChapterId(chapId);
			// A chapter id missing from the list cannot be downloaded, since its VIP flag comes
			// from the chapter entry.
			if (chapInfo == null) {
				UiUtils.showToast(this,
						"系统繁忙，请稍后重试！", Toast.LENGTH_LONG);

				return;
			}
			if (showProgress) {
				showProgressDialog("正在加载");
			}
			// The listener keeps the list, chapter and offset so the reader can be opened once the
			// download finishes.
			DownloadHelper.downloadChapter(QReaderHomeActivity.this,
					bookId, chapId, chapInfo.getIsVIP(),
					new ChapterDownloadListener(this, bookInfo, chapList, chapId, offset));

		}

	}

	/**
	 * Callable from background threads: the dismissal is posted to the UI thread, skipped while
	 * the activity is finishing, and any exception from posting is only printed.
	 */
	final void dismissDialogOnUi() {
		if (!isFinishing()) {
			try {
				runOnUiThread(new DismissDialogRunnable(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills the shelf adapter, putting a welfare book first unless welfare entries were hidden
	 * today, and shows the empty-shelf layout only when nothing at all is left to show.
	 */
	static void showBooks(QReaderHomeActivity activity, ArrayList<QReaderBookInfo> list) {
		DownloadHelper.log("devTest", "bookInfos:" + list);
		// When this stored day equals today, no welfare book is fetched for the shelf.
		int hiddenDate = DownloadHelper.getInt("qr_hidden_yytj_time", 0);
		DownloadHelper.log("devTest", "hiddenYytjTime:" + hiddenDate);
		int today = DateUtils.today();
		QReaderBookInfo welfareBook = null;
		if (today != hiddenDate) {
			long now = System.currentTimeMillis();
			long interval = now - activity.welfareTime;
			DownloadHelper.log("devLog", "showWelfareinterval:" + interval);
			// Move on to the next welfare book at most once every 10 seconds
			if (interval > 10000L) {
				activity.welfareCount++;
				activity.welfareTime = now;
			}
			welfareBook = WelfareHelper.getWelfareBook(activity.getApplicationContext(),
					activity.welfareCount);
		}
		// The welfare book is inserted at index 0 of the caller's own list, and a null list is
		// replaced with a new one so the insert can happen.
		if (welfareBook != null) {
			if (list == null) {
				list = new ArrayList<QReaderBookInfo>();
			}
			list.add(0, welfareBook);
		}
		// Example: an empty list plus a welfare book has size 1, so the empty-shelf layout stays
		// hidden.
		if (list != null && list.size() > 0) {
			activity.noBookLayout.setVisibility(View.GONE);
		} else {
			activity.noBookLayout.setVisibility(View.VISIBLE);
		}
		activity.bookAdapter.setBooks(list);
	}

	/**
	 * Has an empty body; calling it has no effect.
	 */
	static void ignoreFlag(QReaderHomeActivity activity, boolean flag) {
	}

	/**
	 * History is cleared before loading so back presses cannot return to pages shown before this
	 * URL; the tag records the URL just requested.
	 */
	final void loadFindUrl(String url) {
		findWebView.clearHistory();
		findWebView.loadUrl(url);
		findWebView.setTag(url);
	}

	/**
	 * Listens for in-process broadcasts on the three actions added below; any failure is only
	 * printed, and no receiver is registered then.
	 */
	private void registerLoginReceiver() {
		try {
			localBroadcastManager = LocalBroadcastManager
					.getInstance(getApplicationContext());

			IntentFilter loginFilters = new IntentFilter();
			loginFilters.addAction("com.reader.tiantianaikan.login.refresh");
			loginFilters.addAction("com.reader.tiantianaikan.pay.refresh");
			loginFilters.addAction("com.reader.tiantianaikan.check.sex");
			loginReceiver = new RefreshReceiver(this);
			localBroadcastManager
					.registerReceiver(loginReceiver, loginFilters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the find page's spinner and marks its pull-to-refresh idle again, undoing
	 * markFindRefreshing.
	 */
	static void finishFindRefresh(QReaderHomeActivity activity) {
		activity.findRefresh.setRefreshing(false);
		activity.findRefreshIdle = true;
	}

	/**
	 * Hands the shelf books to BookShelfTask.checkUpdate; BookUpdateListener receives the outcome.
	 */
	static void checkBookUpdate(QReaderHomeActivity activity, ArrayList<QReaderBookInfo> list) {
		DownloadHelper.log("devTest", "checkBookUpdate----------");
		BookShelfTask.checkUpdate(activity, list, new BookUpdateListener(activity));
	}

	/**
	 * Same history-clear, load and tag steps as loadFindUrl, for the user page.
	 */
	final void loadUserUrl(String url) {
		userWebView.clearHistory();
		userWebView.loadUrl(url);
		userWebView.setTag(url);
	}

	/**
	 * Walks back through the current web page's history first and asks about leaving only when
	 * nothing remains to go back to. The find and user pages also honour their skip flags,
	 * clearing them once used; the gold page goes back whenever its WebView has history.
	 */
	final void handleBack() {

		if (viewPager.getCurrentItem() == 1) {
			if (findWebView.canGoBack() && !findBackSkip) {
				findWebView.goBack();
				return;
			}
			findBackSkip = false;
		} else if (viewPager.getCurrentItem() == 3) {
			if (userWebView.canGoBack() && !userBackSkip) {
				userWebView.goBack();
				return;
			}
			userBackSkip = false;
		} else if (viewPager.getCurrentItem() == 2) {
			if (goldWebView.canGoBack()) {
				goldWebView.goBack();
				return;
			}
			this.goldBackSkip = false;
		}

		showWxtsDialog("您确定要退出吗?", true, new ExitClickListener(this), null);

	}

	/**
	 * Marks the free page as refreshing by clearing its idle flag, whatever flag is passed.
	 */
	static void markFreeRefreshing(QReaderHomeActivity activity, boolean flag) {
		activity.freeRefreshIdle = false;
	}

	/**
	 * Same history-clear, load and tag steps as loadFindUrl, for the gold page.
	 */
	final void loadGoldUrl(String url) {
		goldWebView.clearHistory();
		goldWebView.loadUrl(url);
		goldWebView.setTag(url);

	}

	/**
	 * Clears the find page's idle flag, whatever flag is passed; finishFindRefresh sets it back.
	 */
	static void markFindRefreshing(QReaderHomeActivity activity, boolean flag) {
		activity.findRefreshIdle = false;
	}

	/**
	 * Clears the gold page's idle flag, whatever flag is passed; finishGoldRefresh sets it back.
	 */
	static void markGoldRefreshing(QReaderHomeActivity activity, boolean flag) {
		activity.goldRefreshIdle = false;
	}

	/**
	 * Stops the free page's spinner and marks its refresh idle again.
	 */
	static void finishFreeRefresh(QReaderHomeActivity activity) {
		activity.freeRefresh.setRefreshing(false);
		activity.freeRefreshIdle = true;
	}

	/**
	 * Clears the user page's idle flag, whatever flag is passed; finishUserRefresh sets it back.
	 */
	static void markUserRefreshing(QReaderHomeActivity activity, boolean flag) {
		activity.userRefreshIdle = false;
	}

	/**
	 * Stops the user page's spinner and marks its refresh idle again.
	 */
	static void finishUserRefresh(QReaderHomeActivity activity) {
		activity.userRefresh.setRefreshing(false);
		activity.userRefreshIdle = true;
	}

	/**
	 * Stops the gold page's spinner and marks its refresh idle again.
	 */
	static void finishGoldRefresh(QReaderHomeActivity activity) {
		activity.goldRefresh.setRefreshing(false);
		activity.goldRefreshIdle = true;
	}

	/**
	 * Builds and shows the VIP purchase dialog, then records one more showing and today's date;
	 * onCreate reads both to limit how often the dialog is offered.
	 */
	static void showVipDialog(QReaderHomeActivity activity) {
		activity.dismissDialogOnUi();
		View view = View.inflate(activity,
				AppUtils.getResId(activity.getApplicationContext(), "layout", "hreader_vip_new_dialog"),
				null);
		activity.vipDialog = UiUtils.createDialog(activity, view, true, null);
		ImageView cancelView = (ImageView) view.findViewById(AppUtils.getResId(
				activity.getApplicationContext(), "id", "iv_buy_vip_cancel"));
		Button buyButton = (Button) view.findViewById(AppUtils.getResId(
				activity.getApplicationContext(), "id", "btn_confirm_buy"));
		activity.vipDialog.show();
		// The stored count grows by one on each showing, for example 2 becomes 3, which stops
		// further offers in onCreate.
		int dialogNumber = DownloadHelper.getOpenVipDialogNumber() + 1;
		DownloadHelper.log("devLog", "setOPenVipDialogNum--:" + dialogNumber);
		DownloadHelper.putInt("qr_open_vip_dialog_number", dialogNumber);
		int today = DateUtils.today();
		DownloadHelper.log("devLog", "setOpenVipDialogDate--:" + today);
		DownloadHelper.putInt("qr_open_vip_dialog_date", today);
		// The width is applied after show, stretching the dialog to the display width; any failure
		// here is printed and the dialog keeps its default width.
		try {
			// Stretch the dialog to the full screen width
			Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams attributes = activity.vipDialog.getWindow().getAttributes();
			attributes.width = defaultDisplay.getWidth();
			activity.vipDialog.getWindow().setAttributes(attributes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cancelView.setOnClickListener(new VipDialogCancelListener(activity));
		buyButton.setOnClickListener(new VipDialogBuyListener(activity));
	}

	/**
	 * Reloads the shelf books in the background; RefreshBooksListener receives them.
	 */
	public final void refreshBookStatus() {
		BookShelfTask.loadBooks(this, new RefreshBooksListener(this));
	}

	/**
	 * Unlike confirmDeleteBook, the listener here gets no book or position, only the activity.
	 */
	protected final void confirmDelete(String bookname) {
		showWxtsDialog("您确定删除" + bookname + "？", true,
				new ConfirmDeleteClickListener(this), null);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Back never closes the screen directly; it goes through handleBack and its exit prompt.
	 */
	@Override
	public void onBackPressed() {
		DownloadHelper.log("devTest", "onBackPressed");
		handleBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so these calls
		// must stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);

		setContentView(AppUtils.getResId(getApplicationContext(),
				"layout", "hreader_slidemenu_menu_main"));
		leftText = (TextView) findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_tv_left"));

		findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "bookshelf_tv_title"));

		rightIcon = (ImageView) findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_tv_right"));

		// Bottom tabs
		findLayout = (LinearLayout) findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_ll_find"));

		bookshelfLayout = (LinearLayout) findViewById(AppUtils.getResId(
				getApplicationContext(), "id",
				"hreader_ll_bookshelf"));
		userLayout = (LinearLayout) findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_ll_user"));
		goldLayout = (LinearLayout) findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_ll_gold"));
		goldText = (TextView) findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_tv_gold"));

		goldIcon = (ImageView) findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_iv_gold"));

		findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_ll_free"));
		freeText = (TextView) findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_tv_free"));
		freeIcon = (ImageView) findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_iv_free"));

		findText = (TextView) findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "tv_find"));
		String findString = getString(AppUtils.getResId(getApplicationContext(), "string",
				"hreader_vip_fee_bookstore"));
		findText.setText(findString);

		bookshelfText = (TextView) findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_tv_bookshelf"));
		String bookString = getString(AppUtils.getResId(getApplicationContext(), "string",
				"hreader_vip_fee_bookshelf"));
		bookshelfText.setText(bookString);

		findIcon = (ImageView) findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_iv_find"));
		bookshelfIcon = (ImageView) findViewById(AppUtils.getResId(
				getApplicationContext(), "id",
				"hreader_iv_bookshelf"));
		userText = (TextView) findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_tv_user"));
		userIcon = (ImageView) findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_iv_user"));

		viewPager = (HReaderViewPager) findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "viewpager"));

		// Red prompt dot
		promptDot = (ImageView) findViewById(AppUtils.getResId(
				getApplicationContext(), "id",
				"hreader_iv_prompt_dot"));

		LayoutInflater inflater = LayoutInflater.from(this);

		// Each page layout is inflated on its own and its views are looked up inside that page,
		// because all of them use the same hreader_swipe_refresh id.
		View freePage = inflater.inflate(AppUtils.getResId(
				getApplicationContext(), "layout", "hreader_free"), null);
		freeRefresh = (SwipeRefreshLayout) freePage.findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_swipe_refresh"));
		freeWebView = (QReaderWebView) freePage.findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_webview4"));
		freeProgress = (ProgressBar) freePage.findViewById(AppUtils.getResId(
				getApplicationContext(), "id",
				"hreader_progressbar4"));
		freeErrorLayout = (LinearLayout) freePage.findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_net_error4"));
		freeErrorLayout.setOnClickListener(null);
		freeProgress.setVisibility(View.INVISIBLE);
		// Each WebView gets the pager, the shared handler and its own loader through init.
		if (freeWebView != null)
			freeWebView.init(this, viewPager, handler, "", freeLoader);
		freeRetry = (Button) freePage.findViewById(AppUtils
				.getResId(getApplicationContext(), "id",
						"hreader_btn_net_error_retry4"));
		View userPage = inflater.inflate(AppUtils.getResId(
				getApplicationContext(), "layout", "hreader_wode"), null);

		userRefresh = (SwipeRefreshLayout) userPage.findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_swipe_refresh"));

		moreWelfare = (ImageView) findViewById(AppUtils.getResId(
				getApplicationContext(), "id",
				"hreader_more_welfare"));
		moreWelfare.setVisibility(View.GONE);

		userWebView = (QReaderWebView) userPage.findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_webview2"));

		userProgress = (ProgressBar) userPage.findViewById(AppUtils.getResId(
				getApplicationContext(), "id",
				"hreader_progressbar2"));
		userErrorLayout = (LinearLayout) userPage
				.findViewById(AppUtils.getResId(
						getApplicationContext(), "id",
						"hreader_net_error2"));
		userErrorLayout.setOnClickListener(null);
		userProgress.setVisibility(View.INVISIBLE);
		if (userWebView != null)
			userWebView.init(this, viewPager, handler, "", userLoader);

		userRetry = (Button) userPage.findViewById(AppUtils.getResId(
				getApplicationContext(), "id",
				"hreader_btn_net_error_retry2"));
		View goldPage = inflater.inflate(AppUtils.getResId(
				getApplicationContext(), "layout", "hreader_gold"), null);
		goldRefresh = (SwipeRefreshLayout) goldPage.findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_swipe_refresh"));
		goldWebView = (QReaderWebView) goldPage.findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_webview3"));

		goldProgress = (ProgressBar) goldPage.findViewById(AppUtils.getResId(
				getApplicationContext(), "id",
				"hreader_progressbar3"));
		goldErrorLayout = (LinearLayout) goldPage
				.findViewById(AppUtils.getResId(
						getApplicationContext(), "id",
						"hreader_net_error3"));
		goldErrorLayout.setOnClickListener(null);
		goldProgress.setVisibility(View.INVISIBLE);
		if (goldWebView != null)
			goldWebView.init(this, viewPager, handler, "", goldLoader);
		goldRetry = (Button) goldPage.findViewById(AppUtils.getResId(
				getApplicationContext(), "id",
				"hreader_btn_net_error_retry3"));

		View findPage = inflater.inflate(
				AppUtils.getResId(getApplicationContext(), "layout",
						"hreader_bookfind_act"), null);
		findRefresh = (SwipeRefreshLayout) findPage.findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_swipe_refresh"));
		findWebView = (QReaderWebView) findPage.findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_webview"));
		findProgress = (ProgressBar) findPage.findViewById(AppUtils.getResId(
				getApplicationContext(), "id",
				"hreader_progressbar"));

		findErrorLayout = (LinearLayout) findPage
				.findViewById(AppUtils.getResId(
						getApplicationContext(), "id",
						"hreader_net_error"));
		findErrorLayout.setOnClickListener(null);
		findProgress.setVisibility(View.INVISIBLE);

		if (findWebView != null)
			findWebView.init(this, viewPager, handler, "", findLoader);

		findRetry = (Button) findPage.findViewById(AppUtils.getResId(
				getApplicationContext(), "id",
				"hreader_btn_net_error_retry"));
		View shelfPage = inflater.inflate(AppUtils.getResId(
				getApplicationContext(), "layout",
				"hreader_book_shelf"), null);

		noBookLayout = (LinearLayout) shelfPage.findViewById(AppUtils.getResId(
				getApplicationContext(), "id", "hreader_ll_nobook"));
		noBookLayout.setVisibility(View.GONE);
		vipStoreButton = (Button) shelfPage.findViewById(AppUtils.getResId(
				getApplicationContext(), "id",
				"hreader_btn_vipstore"));

		shelfListView = (ListView) shelfPage.findViewById(AppUtils
				.getResId(getApplicationContext(), "id",
						"bookshelf_listview"));

		// This order defines the page indices used by selectTab, handleBack and currentTab.
		pages.add(shelfPage);
		pages.add(findPage);
		pages.add(goldPage);
		pages.add(userPage);
		HomePagerAdapter pagerAdapter = new HomePagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);

		leftText.setOnClickListener(new LeftClickListener(this));

		rightIcon.setOnClickListener(new RightClickListener(this));

		freeRefresh.setOnRefreshListener(new FreeRefreshListener(this));
		freeWebView.setOnLongClickListener(new WebViewLongClickListener(this));
		freeWebView.setOnTouchListener(new FreeTouchListener(this));
		findLayout.setOnClickListener(new FindTabClickListener(this));
		findRefresh.setOnRefreshListener(new FindRefreshListener(this));
		findWebView.setOnLongClickListener(new WebViewLongClickListener(this));
		findWebView.setOnTouchListener(new FindTouchListener(this));
		goldLayout.setOnClickListener(new GoldTabClickListener(this));
		goldRefresh.setOnRefreshListener(new GoldRefreshListener(this));
		goldWebView.setOnTouchListener(new GoldTouchListener(this));
		goldWebView.setOnLongClickListener(new WebViewLongClickListener(this));
		bookshelfLayout.setOnClickListener(new BookshelfTabClickListener(this));

		userLayout.setOnClickListener(new UserTabClickListener(this));

		userWebView.setOnLongClickListener(new WebViewLongClickListener(this));
		userWebView.setOnTouchListener(new UserTouchListener(this));
		userRefresh.setOnRefreshListener(new UserRefreshListener(this));
		findRetry.setOnClickListener(new FindRetryClickListener(this));
		freeRetry.setOnClickListener(new FreeRetryClickListener(this));
		goldRetry.setOnClickListener(new GoldRetryClickListener(this));
		userRetry.setOnClickListener(new UserRetryClickListener(this));

		vipStoreButton.setOnClickListener(new VipStoreClickListener(this));

		viewPager.setOnPageChangeListener(new HomePageChangeListener(this));

		moreWelfare.setOnClickListener(new WelfareClickListener(this));

		bookList = new ArrayList<QReaderBookInfo>();
		// The adapter shares bookList and the handler, so shelf rows can post messages back to the
		// activity.
		bookAdapter = new BookShelfAdapter(handler, this, bookList);

		shelfListView.setAdapter(bookAdapter);

		// Every new instance starts with all web pages unloaded and the bookshelf tab shown;
		// selectTab(0) then sets currentTab to 0.
		currentTab = 2;
		findLoaded = false;
		freeLoaded = false;
		userLoaded = false;
		goldLoaded = false;
		viewPager.setCurrentItem(0);
		this.selectTab(0);
		updatePromptDot(this);

		// The first shelf load runs in the background; InitBooksListener receives the books.
		BookShelfTask.loadBooks(this, new InitBooksListener(this));

		// Query the find-book data on first start
		String findBookJson = DownloadHelper.getString(
				"qr_find_book_key", "");
		DownloadHelper.log("devTest",
				"getFindBook--:" + findBookJson);

		// The find-book data is fetched only when nothing is stored yet and the network is up, on
		// a named background thread.
		if (TextUtils.isEmpty(findBookJson)) {
			FindBookListener findBookListener = new FindBookListener(this);

			boolean net = DownloadHelper
					.isNetworkAvailable(getApplicationContext());
			if (net) {
				Thread thread = new Thread(new FindBookTask(this, findBookListener));
				thread.setName("thread_findbook");
				thread.start();

			}
		}

		try {
			LbsManager.getInstance().start(this);

			// Offer the VIP dialog to non-VIP users at most 3 times, once a day
			int timeShowVipDialog = DownloadHelper.getOpenVipDialogNumber();
			int timeToday = DateUtils.today();
			int showDialogDateTime = DownloadHelper
					.getInt("qr_open_vip_dialog_date", 0);
			DownloadHelper.log("devLog",
					"openVipDialogDate:" + showDialogDateTime);

			// Example: a stored count of 2 with yesterday's date passes and triggers the user
			// check; a count of 3, or a date equal to today, skips it.
			if (timeShowVipDialog < 3
					&& timeToday != showDialogDateTime) {

				QReaderUserInfo user = HttpUtils.getUserInfo();
				// Only a known user whose mIsVIP is 0 starts the background user-info check.
				if (user != null && user.mIsVIP == 0) {
					CheckUserInfoListener callBack = new CheckUserInfoListener(this);
					Thread thread = new Thread(new CheckUserInfoTask(this, callBack));
					thread.setName("thread_check_user_info");
					thread.start();
				}

			}

			int primaryColor = AppUtils.getResId(getApplicationContext(),
					"color", "qreader_color_primary");
			int primaryDarkColor = AppUtils.getResId(getApplicationContext(),
					"color", "qreader_color_primary_dark");
			int accentColor = AppUtils.getResId(getApplicationContext(),
					"color", "qreader_color_accent");

			// Each WebView is linked to its own swipe layout, and every layout uses the same three
			// color resources.
			findWebView.setmSwipeRefreshLayout(findRefresh);

			findRefresh.setColorSchemeResources(primaryColor, primaryDarkColor, accentColor);

			goldWebView.setmSwipeRefreshLayout(goldRefresh);
			goldRefresh.setColorSchemeResources(primaryColor, primaryDarkColor, accentColor);

			freeWebView.setmSwipeRefreshLayout(freeRefresh);
			freeRefresh.setColorSchemeResources(primaryColor, primaryDarkColor, accentColor);

			userWebView.setmSwipeRefreshLayout(userRefresh);

			userRefresh.setColorSchemeResources(primaryColor, primaryDarkColor, accentColor);

			// Registered last inside the try, so an exception earlier in this block also skips the
			// receiver registration and the refresh colors.
			registerLoginReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LbsManager.getInstance().stop();
		if (localBroadcastManager != null) {
			localBroadcastManager.unregisterReceiver(loginReceiver);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		userInfo = HttpUtils.getUserInfo();

		// Show the welfare button only while welfare is switched on
		if (!DownloadHelper.isWelfareEnabled()) {
			moreWelfare.setVisibility(View.GONE);
		} else {
			moreWelfare.setVisibility(View.VISIBLE);
		}

		refreshBookStatus();

	}

}
