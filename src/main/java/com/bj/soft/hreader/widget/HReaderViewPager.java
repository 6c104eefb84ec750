/*
 * A ViewPager subclass that adds nothing; the two-argument constructor lets layouts inflate it.
 */
package com.bj.soft.hreader.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class HReaderViewPager extends ViewPager {
	public HReaderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
