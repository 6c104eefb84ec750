/*
 * Sets the enter and exit animations for the activity's next transition.
 */
package com.bj.soft.hreader.utils;

import android.app.Activity;

public class AnimUtils {
	public static void overrideTransition(Activity activity, int enterAnim, int exitAnim) {
		activity.overridePendingTransition(enterAnim, exitAnim);
	}
}
