/*
 * Drives QReaderHomeActivity under Robolectric with pages and data read from the stubs/server
 * directory through a file: URL. setUp resets shared state before each test: the server setting,
 * the download queue and the broadcast singleton. home and settle start the activity and wait for
 * its background work to post its results back. The tests check tabs, back handling, header
 * buttons, web page states, pull-to-refresh and broadcasts. They also check opening and resuming
 * books, failure toasts, shelf order and deletion, the VIP offer and location updates.
 */
package com.bj.soft.hreader.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.*;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.*;
import android.webkit.WebViewClient;
import android.widget.*;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.download.*;
import com.bj.soft.hreader.market.WelfareHelper;
import com.bj.soft.hreader.reader.*;
import com.tencent.mm.sdk.openapi.AppUtils;
import com.tencent.open.utils.HttpUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class QReaderHomeActivityTest {
	/**
	 * The base URL of the home's web pages; tests compare loaded URLs against it plus a page name.
	 */
	private static final String PAGES = "http://203.0.113.10/bs/";
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Must be set before home() runs, since start-up work already fetches from the server.
		DownloadHelper.putString("qr_server", "file:" + new File("stubs/server").getAbsolutePath());
		// An id left over from an earlier test would make openBook stop with the waiting toast.
		DownloadQueue.bookIds.clear();
		// Homes of earlier tests stay registered with the library's singleton: start a new one.
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		// With the static field cleared, the next getInstance builds a fresh manager.
		instance.set(null, null);
	}

	/** Starts the home and lets its start-up work finish. */
	private static QReaderHomeActivity home() throws Exception {
		// setup runs create, start, resume and visible before settle lets start-up work finish.
		QReaderHomeActivity home = Robolectric.buildActivity(QReaderHomeActivity.class).setup().get();
		settle();
		return home;
	}

	/** Lets background work finish and its results reach the UI thread. */
	private static void settle() throws Exception {
		// About one second in total. Sleeping lets worker threads run, and idle then runs what
		// they posted to the main thread.
		for (int i = 0; i < 25; i++) {
			Thread.sleep(40);
			idle();
		}
	}

	private static void idle() {
		// Runs only the main-thread tasks that are already due, without waiting for threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View view(Activity activity, String name) {
		// Views are found by resource name, so tests need no generated id constants.
		return activity.findViewById(AppUtils.getResId(activity, "id", name));
	}

	/**
	 * Each row is built fresh with no view to recycle, and is assumed to be a TextView.
	 */
	private static List<String> rows(QReaderHomeActivity home) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < home.bookAdapter.getCount(); i++) {
			rows.add(((TextView) home.bookAdapter.getView(i, null, null)).getText().toString());
		}
		return rows;
	}

	/**
	 * A larger lastOpenTime counts as opened more recently, and the shelf lists those books first.
	 */
	private static void save(String bookId, String name, int chapIdlast, long lastOpenTime) {
		QReaderBookInfo book = new QReaderBookInfo(bookId, name);
		book.mChapIdlast = chapIdlast;
		book.mLastOpenTime = lastOpenTime;
		DownloadHelper.insertBook(book);
	}

	/**
	 * Clicks a button on the newest AlertDialog and idles so the click's posted work runs. The
	 * dialog is returned so its message can be checked.
	 */
	private static AlertDialog answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
		return dialog;
	}

	@Test
	public void launcherOpensHomeOnBookshelfAndStartSlidesItIn() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// The manifest's launcher entry must resolve to the home activity.
		assertEquals(QReaderHomeActivity.class.getName(),
				app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
		QReaderHomeActivity home = home();
		assertEquals(0, home.viewPager.getCurrentItem());
		// Four pages: bookshelf, store, gold and user.
		assertEquals(4, home.viewPager.getAdapter().getCount());
		assertEquals("书城", ((TextView) view(home, "tv_find")).getText());
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		// Starting from another activity must also set the slide-in enter animation on that
		// activity.
		QReaderHomeActivity.start(other);
		assertEquals(QReaderHomeActivity.class.getName(),
				shadowOf(other).getNextStartedActivity().getComponent().getClassName());
		assertEquals(AppUtils.getResId(app, "anim", "hreader_push_left_in"),
				shadowOf(other).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void tabsShowTheirPagesLoadEachOnceAndClearTheDot() throws Exception {
		QReaderHomeActivity home = home();
		// The dot shows on a first start, and it stays gone for a new home once the store page was
		// visited.
		assertEquals(View.VISIBLE, home.promptDot.getVisibility());
		String[][] tabs = { { "hreader_ll_bookshelf", "hreader_tv_bookshelf", "hreader_iv_bookshelf",
				"hreader_bookshelf_press" }, { "hreader_ll_find", "tv_find", "hreader_iv_find",
				"hreader_find_press" }, { "hreader_ll_gold", "hreader_tv_gold", "hreader_iv_gold",
				"hreader_vip_press" }, { "hreader_ll_user", "hreader_tv_user", "hreader_iv_user",
				"hreader_wode_press" } };
		// Going from the last tab down to the first makes every tab, the bookshelf included, take
		// the selection from another tab. Each click checks the page index, the highlighted text
		// color and the pressed icon.
		for (int i = 3; i >= 0; i--) {
			view(home, tabs[i][0]).performClick();
			assertEquals(i, home.viewPager.getCurrentItem());
			assertEquals(Color.parseColor("#FC6840"), ((TextView) view(home, tabs[i][1])).getCurrentTextColor());
			assertEquals(AppUtils.getResId(app, "drawable", tabs[i][3]),
					shadowOf(((ImageView) view(home, tabs[i][2])).getDrawable()).getCreatedFromResId());
		}
		// Each web page loads its own page once it has been shown.
		assertEquals(PAGES + "index.html", shadowOf(home.findWebView).getLastLoadedUrl());
		assertEquals(PAGES + "recommon.html", shadowOf(home.goldWebView).getLastLoadedUrl());
		assertEquals(PAGES + "user.html", shadowOf(home.userWebView).getLastLoadedUrl());
		home.viewPager.setCurrentItem(1);
		// Returning to the store page must not reload it.
		assertEquals(0, shadowOf(home.findWebView).getReloadInvocations());
		assertEquals(View.GONE, home.promptDot.getVisibility());
		assertEquals(View.GONE, home().promptDot.getVisibility());
	}

	@Test
	public void backStepsBackInThePageThenAsksToExit() throws Exception {
		QReaderHomeActivity home = home();
		home.viewPager.setCurrentItem(1);
		// With two entries in its history, the first Back goes back in the page instead of asking
		// to exit.
		shadowOf(home.findWebView).pushEntryToHistory(PAGES + "index.html");
		shadowOf(home.findWebView).pushEntryToHistory(PAGES + "book.html");
		home.onBackPressed();
		assertEquals(1, shadowOf(home.findWebView).getGoBackInvocations());
		home.onBackPressed();
		// The second Back asks to exit, and the positive button finishes the home.
		assertEquals("您确定要退出吗?", shadowOf(answer(DialogInterface.BUTTON_POSITIVE)).getMessage());
		assertTrue(home.isFinishing());
	}

	@Test
	public void headerOpensServiceSearchAndSettingsPages() throws Exception {
		QReaderHomeActivity home = home();
		// The left header button switches to the user page and loads the service page there.
		view(home, "hreader_tv_left").performClick();
		assertEquals(3, home.viewPager.getCurrentItem());
		assertEquals(PAGES + "kefu.html", shadowOf(home.userWebView).getLastLoadedUrl());
		// On the user page, the right header button loads settings.
		view(home, "hreader_tv_right").performClick();
		assertEquals(PAGES + "setting.html", shadowOf(home.userWebView).getLastLoadedUrl());
		home.viewPager.setCurrentItem(0);
		// On the bookshelf, the same right header button switches to the store and loads search.
		view(home, "hreader_tv_right").performClick();
		assertEquals(1, home.viewPager.getCurrentItem());
		assertEquals(PAGES + "search.html", shadowOf(home.findWebView).getLastLoadedUrl());
	}

	@Test
	public void pagesShowProgressAndErrorsAndRetry() throws Exception {
		QReaderHomeActivity home = home();
		QReaderWebView[] pages = { home.findWebView, home.goldWebView, home.userWebView, home.freeWebView };
		View[] bars = { home.findProgress, home.goldProgress, home.userProgress, home.freeProgress };
		ViewGroup[] errors = { home.findErrorLayout, home.goldErrorLayout, home.userErrorLayout,
				home.freeErrorLayout };
		// Each page's client callbacks are called directly. A start shows the bar, and a finish
		// hides it as INVISIBLE. An error shows the error layout, whose second child retries: it
		// hides the layout and loads a URL again.
		for (int i = 0; i < 4; i++) {
			WebViewClient client = shadowOf(pages[i]).getWebViewClient();
			client.onPageStarted(pages[i], "", null);
			assertEquals(View.VISIBLE, bars[i].getVisibility());
			client.onPageFinished(pages[i], "");
			assertEquals(View.INVISIBLE, bars[i].getVisibility());
			client.onReceivedError(pages[i], -2, "", "");
			assertEquals(View.VISIBLE, errors[i].getVisibility());
			errors[i].getChildAt(1).performClick();
			assertEquals(View.GONE, errors[i].getVisibility());
			assertNotNull(shadowOf(pages[i]).getLastLoadedUrl());
		}
	}

	@Test
	public void pullToRefreshHoldsTouchesUntilThePageLoads() throws Exception {
		QReaderHomeActivity home = home();
		home.viewPager.setCurrentItem(3);
		// SwipeRefreshLayout has no getter for its listener, so the private field is read by
		// reflection.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		// The refreshing state is set by hand because onRefresh is called directly, without the
		// pull gesture.
		home.userRefresh.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(home.userRefresh)).onRefresh();
		assertEquals(1, shadowOf(home.userWebView).getReloadInvocations());
		View.OnTouchListener touches = shadowOf(home.userWebView).getOnTouchListener();
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
		// While the reload runs, touches on the page are consumed; once the page finishes, they
		// pass through and refreshing stops.
		assertTrue(touches.onTouch(home.userWebView, touch));
		shadowOf(home.userWebView).getWebViewClient().onPageFinished(home.userWebView, "");
		assertFalse(touches.onTouch(home.userWebView, touch));
		assertFalse(home.userRefresh.isRefreshing());
		// Scrolled down, a page's own refresh layout is off, and no other page's.
		home.userWebView.scrollTo(0, 50);
		assertFalse(home.userRefresh.isEnabled());
		assertTrue(home.goldRefresh.isEnabled());
	}

	@Test
	public void refreshBroadcastsReloadTheirPages() throws Exception {
		QReaderHomeActivity home = home();
		// This is the fresh manager from setUp, so only this home receives the broadcasts.
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(home);
		manager.sendBroadcastSync(new Intent("com.reader.tiantianaikan.login.refresh"));
		// The login refresh reloads the user and gold pages but leaves the store page, which was
		// never shown, unloaded.
		assertEquals(PAGES + "user.html", shadowOf(home.userWebView).getLastLoadedUrl());
		assertEquals(PAGES + "recommon.html", shadowOf(home.goldWebView).getLastLoadedUrl());
		assertNull(shadowOf(home.findWebView).getLastLoadedUrl());
		manager.sendBroadcastSync(new Intent("com.reader.tiantianaikan.check.sex"));
		// This second action is what loads the store page.
		assertEquals(PAGES + "index.html", shadowOf(home.findWebView).getLastLoadedUrl());
	}

	@Test
	public void storePageOpensABookInTheReaderAndOnTheShelf() throws Exception {
		// Calls the object the gold page exposes to its script as hreader, the way page script
		// would. The book's list and first chapter come from the server, then the reader is
		// started.
		QReaderHomeActivity home = home();
		((QReaderWebView) shadowOf(home.goldWebView).getJavascriptInterface("hreader"))
				.readBook("1001", "山海行");
		settle();
		// The reader is built from the Intent the home started, so its extras are the ones the
		// store call produced.
		Activity reader = Robolectric.buildActivity(HReaderBookActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("第一章 出山", reader.getTitle());
		// The content view's first child is the ScrollView, and its first child the TextView.
		ViewGroup page = (ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) page.getChildAt(0)).getText().toString().startsWith("少年背着竹篓"));
		assertNotNull(DownloadHelper.findBook("1001"));
	}

	@Test
	public void aReopenedBookResumesWhereReadingStopped() throws Exception {
		QReaderHomeActivity home = home();
		QReaderBookInfo book = new QReaderBookInfo("1001", "山海行");
		// The first open starts the book and records the Intent used, which the test reuses for
		// the reader.
		QReaderHomeActivity.openBook(home, book);
		settle();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// 300 lines make the text tall enough for an offset of 400 to stay unclamped.
		ChapterStore.write(new File(ChapterStore.getChapterPath("1001", "2")),
				String.join("", Collections.nCopies(300, "河水很急。\n")));
		ActivityController<HReaderBookActivity> reader = Robolectric.buildActivity(
				HReaderBookActivity.class, intent.putExtra("chapId", 2).putExtra("offset", 400)).setup();
		// idle runs the posted scroll before pause saves the position as "2,400".
		idle();
		reader.pause();
		QReaderHomeActivity.openBook(home, book);
		intent = shadowOf(home).getNextStartedActivity();
		// The next open reads that record and starts at chapter 2, offset 400.
		assertEquals(2, intent.getIntExtra("chapId", 0));
		assertEquals(400, intent.getIntExtra("offset", 0));
	}

	@Test
	public void openingFailsWithToastsOrOffersVip() throws Exception {
		QReaderHomeActivity home = home();
		QReaderBookInfo book = new QReaderBookInfo("1001", "山海行");
		DownloadQueue.bookIds.add("1001");
		// A queued id stops opening with the waiting toast.
		QReaderHomeActivity.openBook(home, book);
		assertEquals("下载中，请等待...", ShadowToast.getTextOfLatestToast());
		DownloadQueue.bookIds.clear();
		ConnectivityManager connectivity = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, opening shows the network toast; the original network is
		// restored afterwards.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		QReaderHomeActivity.openBook(home, book);
		assertEquals("糟糕，网络有点不对劲，请检查网络是否连接", ShadowToast.getTextOfLatestToast());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// An id the stubs/server directory has no data for ends with the busy toast once the
		// download fails.
		QReaderHomeActivity.openBook(home, new QReaderBookInfo("9999", "无"));
		settle();
		assertEquals("系统繁忙，请稍后重试！", ShadowToast.getTextOfLatestToast());
		// Chapter 3 is a VIP chapter: offered to others, downloaded for a VIP user.
		File chapter = new File(ChapterStore.getChapterPath("1001", "3"));
		DownloadHelper.putString("qr_last_read_1001", "3,0");
		// With no user saved, the VIP chapter brings up the offer dialog and nothing is written.
		QReaderHomeActivity.openBook(home, book);
		settle();
		assertTrue(home.vipDialog.isShowing());
		assertFalse(chapter.exists());
		DownloadHelper.putString("qr_user_info", "{\"userId\": \"u1\", \"isVIP\": 1}");
		// A saved VIP user gets the chapter file downloaded instead.
		QReaderHomeActivity.openBook(home, book);
		settle();
		assertTrue(chapter.exists());
	}

	@Test
	public void shelfShowsWelfareThenBooksNewestOpenedFirstAndMarksUpdates() throws Exception {
		save("1002", "星河旧梦", 1, 100L);
		save("1001", "山海行", 3, 200L);
		ActivityController<QReaderHomeActivity> controller = Robolectric
				.buildActivity(QReaderHomeActivity.class).setup();
		settle();
		// Pausing and resuming rebuilds the shelf using the find data the first start saved.
		QReaderHomeActivity home = controller.pause().resume().get();
		settle();
		// The welfare book comes from find.json, which the first start fetched.
		assertEquals(Arrays.asList("星河旧梦", "山海行", "星河旧梦  [更新]"), rows(home));
		// Counter 2 selects book 1001 from the same find data.
		assertEquals("1001", WelfareHelper.getWelfareBook(app, 2).mBookId);
		view(home, "hreader_more_welfare").performClick();
		settle();
		// The more-welfare button opens book 1002 once its download work has settled.
		assertEquals("1002", shadowOf(home).getNextStartedActivity().getStringExtra("bookId"));
		// A long press on the welfare row hides it for today instead of deleting it.
		home.bookAdapter.getView(0, null, null).performLongClick();
		settle();
		assertEquals(2, rows(home).size());
	}

	@Test
	public void longPressDeletesABookAndItsChapterFiles() throws Exception {
		// Saved before start so that the shelf, as asserted below, holds only saved books.
		DownloadHelper.putString("qr_find_book_key", "{\"welfare\": 0}");
		save("1001", "山海行", 3, 200L);
		save("1002", "星河旧梦", 2, 100L);
		File chapter = new File(ChapterStore.getChapterPath("1001", "1"));
		ChapterStore.write(chapter, "text");
		QReaderHomeActivity home = home();
		// Row 0 is book 1001 because its open time, 200, is the newer one. The negative button
		// keeps the book; a second long press confirmed with the positive button deletes it and
		// its chapter file.
		home.bookAdapter.getView(0, null, null).performLongClick();
		idle();
		assertEquals("您确定删除山海行？", shadowOf(answer(DialogInterface.BUTTON_NEGATIVE)).getMessage());
		home.bookAdapter.getView(0, null, null).performLongClick();
		idle();
		answer(DialogInterface.BUTTON_POSITIVE);
		settle();
		assertEquals(Arrays.asList("星河旧梦"), rows(home));
		assertFalse(chapter.exists());
		// confirmDelete deletes the book that was long-pressed last.
		home.bookAdapter.getView(0, null, null).performLongClick();
		home.confirmDelete("星河旧梦");
		answer(DialogInterface.BUTTON_POSITIVE);
		settle();
		// Once the shelf is empty, the empty-shelf layout shows, and its button switches to the
		// store page.
		assertEquals(View.VISIBLE, home.noBookLayout.getVisibility());
		view(home, "hreader_btn_vipstore").performClick();
		assertEquals(1, home.viewPager.getCurrentItem());
	}

	@Test
	public void vipOfferShowsToNonVipUsersOnceADayAtMostThreeTimes() throws Exception {
		DownloadHelper.putString("qr_user_info", "{\"userId\": \"u1\", \"isVIP\": 0}");
		QReaderHomeActivity home = home();
		// A non-VIP user is offered VIP on the first start of the day, and cancel dismisses the
		// offer.
		home.vipDialog.findViewById(AppUtils.getResId(app, "id", "iv_buy_vip_cancel")).performClick();
		assertFalse(home.vipDialog.isShowing());
		// A second start on the same day shows no offer.
		assertNull(home().vipDialog);
		// Resetting the saved date allows the offer again; buying dismisses it and switches to the
		// gold page.
		DownloadHelper.putInt("qr_open_vip_dialog_date", 0);
		home = home();
		home.vipDialog.findViewById(AppUtils.getResId(app, "id", "btn_confirm_buy")).performClick();
		assertFalse(home.vipDialog.isShowing());
		assertEquals(2, home.viewPager.getCurrentItem());
		DownloadHelper.putInt("qr_open_vip_dialog_date", 0);
		// Three offers already counted stop the offer even on a new day.
		DownloadHelper.putInt("qr_open_vip_dialog_number", 3);
		assertNull(home().vipDialog);
		// Saved text that is not a user JSON object means no user, so there is no offer.
		DownloadHelper.putString("qr_user_info", "");
		DownloadHelper.putInt("qr_open_vip_dialog_number", 0);
		assertNull(home().vipDialog);
		// A user that the server now reports as VIP is saved as VIP and sees no offer.
		File server = new File(app.getCacheDir(), "server");
		ChapterStore.write(new File(server, "user/u2.json"), "{\"userId\": \"u2\", \"isVIP\": 1}");
		DownloadHelper.putString("qr_server", "file:" + server.getAbsolutePath());
		DownloadHelper.putString("qr_user_info", "{\"userId\": \"u2\", \"isVIP\": 0}");
		assertNull(home().vipDialog);
		assertEquals(1, HttpUtils.getUserInfo().mIsVIP);
	}

	@Test
	public void locationUpdatesRunWhileTheHomeLives() throws Exception {
		ActivityController<QReaderHomeActivity> controller = Robolectric
				.buildActivity(QReaderHomeActivity.class).setup();
		LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Starting the home registers one location listener, and destroying it removes that
		// listener.
		assertEquals(1, shadowOf(location).getLocationUpdateListeners().size());
		controller.destroy();
		assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
	}
}
