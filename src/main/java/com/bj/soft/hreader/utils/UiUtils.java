/*
 * Shows a toast, and builds a dialog without a title whose cancel behaviour the caller chooses.
 */
package com.bj.soft.hreader.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

public class UiUtils {
	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static Dialog createDialog(Activity activity, View view, boolean cancelable,
			DialogInterface.OnCancelListener onCancel) {
		Dialog dialog = new Dialog(activity);
		// The window feature must be requested before setContentView, or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		// Called when the dialog is cancelled, for example with Back when cancelable is true.
		dialog.setOnCancelListener(onCancel);
		return dialog;
	}
}
