package com.bj.soft.hreader.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

/**
 * The start: Robolectric is the host that runs the app here. It launches the launcher activity
 * through the manifest's MAIN intent and prints what the home shows. Run it with the stand-in
 * server served on port 8000, as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStart {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ActivityInfo launcher = app.getPackageManager().resolveActivity(main, 0).activityInfo;
		main.setClassName(launcher.packageName, launcher.name);
		Activity home = Robolectric.buildActivity(
				Class.forName(launcher.name).asSubclass(Activity.class), main).setup().get();
		for (int i = 0; i < 25; i++) {
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Started " + launcher.name + ". It shows:");
		print(home.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof WebView) {
			System.out.println("  web page: " + ((WebView) view).getUrl());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
