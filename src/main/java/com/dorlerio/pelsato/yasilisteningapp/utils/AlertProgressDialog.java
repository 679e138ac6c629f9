/*
 * Holds at most one progress dialog per instance for an owning activity. showProgress builds and
 * shows a dialog only when none is held. dismissProgress, if the dialog is showing, or a user
 * cancel drops the reference so the next call builds a new dialog.
 */
package com.dorlerio.pelsato.yasilisteningapp.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class AlertProgressDialog {
	protected Activity mOwner = null;
	protected ProgressDialog mDialog = null;
	protected DialogInterface.OnCancelListener mOnCancel = null;

	public AlertProgressDialog(Activity owner) {
		this.mOwner = owner;

		mOnCancel = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				mDialog = null;
			}
		};
	}

	public void showProgress() {
		if (mDialog == null) {
			mDialog = new ProgressDialog(mOwner);
			mDialog.setMessage("正在加载");
			mDialog.setCancelable(true);
			mDialog.setOnCancelListener(mOnCancel);
			mDialog.show();
		}
	}


	public void showProgress(String string) {
		if (mDialog == null) {
			mDialog = new ProgressDialog(mOwner);
			mDialog.setMessage(string);
			// Not cancelable, so this variant stays up until dismissProgress is called.
			mDialog.setCancelable(false);
			mDialog.setOnCancelListener(mOnCancel);
			mDialog.show();
		}
	}
	public void dismissProgress() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
