/*
 * Stores the application context in a static field as soon as the app starts, for code such as
 * DownloadHelper that needs a Context but is not given one.
 */
package com.bj.soft.hreader.app;

import android.app.Application;
import android.content.Context;

public class QReaderApplication extends Application {
	public static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
	}
}
