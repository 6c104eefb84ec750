/*
 * A single-method callback, so callers can pass a lambda.
 */
package com.bj.soft.hreader.download;

/** Gets the result of work done off the UI thread, on the UI thread; null when it failed. */
public interface ResultListener<T> {
	void onResult(T result);
}
