/*
 * Feeds the home screen's two lists. HomePagerAdapter hands a fixed list of page views to a
 * ViewPager, and each page's view serves as its own key. BookShelfAdapter turns the shelf's books
 * into plain text rows. A row's tap or long press never acts directly: it posts OPEN_BOOK or
 * HomeHandler.DELETE_BOOK to the handler, and a long press also records the book in longPressed
 * for a later confirmation.
 */
package com.bj.soft.hreader.app;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bookstore.QReaderWebView;

import java.util.List;

class HomePagerAdapter extends PagerAdapter {
	private final List<View> pages;

	HomePagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view is added and returned, so isViewFromObject can match it by identity; pages
		// are only attached and detached, never rebuilt.
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

/** A row a book: its name, marked when it has an update. Taps and long presses go to the handler. */
class BookShelfAdapter extends BaseAdapter {
	private final Handler handler;
	private final Context context;
	private List<QReaderBookInfo> books;
	/** The book that was long-pressed last, which confirmDelete deletes. */
	QReaderBookInfo longPressed;

	BookShelfAdapter(Handler handler, Context context, List<QReaderBookInfo> books) {
		this.handler = handler;
		this.context = context;
		this.books = books;
	}

	void setBooks(List<QReaderBookInfo> books) {
		this.books = books;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows an empty shelf instead of failing.
		return books == null ? 0 : books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QReaderBookInfo book = books.get(position);
		// A fresh row is built on every call, and convertView is not reused.
		TextView row = new TextView(context);
		row.setPadding(32, 32, 32, 32);
		row.setTextSize(16);
		// When mHasUpdate is above 0, as the update check sets it, a fixed update mark is added
		// after the name.
		row.setText(book.mHasUpdate > 0 ? book.mBookName + "  [更新]" : book.mBookName);
		row.setOnClickListener(v -> handler.obtainMessage(QReaderWebView.OPEN_BOOK, book)
				.sendToTarget());
		// longPressed is set before the message is sent, so a confirm dialog opened by the handler
		// sees this book. Returning true consumes the press, so the tap listener does not also
		// fire.
		row.setOnLongClickListener(v -> {
			longPressed = book;
			handler.obtainMessage(HomeHandler.DELETE_BOOK, position, 0, book).sendToTarget();
			return true;
		});
		return row;
	}
}
