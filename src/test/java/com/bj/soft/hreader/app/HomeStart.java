/*
 * Resolves the app's launcher activity from the manifest and starts it under Robolectric. It waits
 * about a second for start-up work to post its results. Then it walks the window's view tree and
 * prints every visible text and web page URL.
 */
package com.bj.soft.hreader.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: launches the launcher activity under Robolectric, the host here, and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeStart {
	@Test
	public void start() throws Exception {
		// setPackage limits resolution to this app's own launcher activity.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(main, 0).activityInfo;
		// setup drives the activity through create, start, resume and visible.
		Activity home = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class),
				main.setClassName(launcher.packageName, launcher.name)).setup().get();
		// 25 rounds of 40 ms give worker threads time to finish. Idling the main looper after each
		// sleep runs whatever they posted back.
		for (int i = 0; i < 25; i++) {
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println(launcher.name + " shows:");
		print(home.getWindow().getDecorView());
	}

	private static void print(View view) {
		// Hidden or off-screen views are skipped together with all their children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof WebView) {
			System.out.println("  web page: " + ((WebView) view).getUrl());
		}
		// The type check in the loop condition makes non-group views run zero iterations.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
