/*
 * Gives the current day in the device's time zone as an eight-digit int.
 */
package com.bj.soft.hreader.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	/** Today as yyyyMMdd, for example 20261216. */
	public static int today() {
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
	}
}
