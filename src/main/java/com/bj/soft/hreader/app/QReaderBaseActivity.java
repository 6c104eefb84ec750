/*
 * Base activity with one reusable progress dialog and a two-button notice dialog; the home's task
 * callbacks close the progress dialog through hideProgressDialog.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class QReaderBaseActivity extends Activity {
	private ProgressDialog progressDialog;

	public void showProgressDialog(String text) {
		// Created on the first show and then reused, so repeated shows update the same dialog.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(text);
		progressDialog.show();
	}

	public void hideProgressDialog() {
		// Before any show there is no dialog, and hiding does nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void showWxtsDialog(String text, boolean cancelable,
			DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(text)
				.setCancelable(cancelable).setPositiveButton("确定", okListener)
				.setNegativeButton("取消", cancelListener).show();
	}
}
