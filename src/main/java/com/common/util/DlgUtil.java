/*
 * Static helpers for short and long toasts, a confirm dialog, a confirm dialog with a text field,
 * and one shared spinner progress dialog. showProgressDlg and dismissProgressDlg work as a pair
 * through the static mProgressDialog field, which holds only the most recently shown dialog.
 */
package com.common.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.common.R;

public class DlgUtil {

	/**
	 * Replaced on each showProgressDlg call, so an earlier dialog that is still showing can no
	 * longer be reached by dismissProgressDlg.
	 */
	private static ProgressDialog mProgressDialog = null;

	/**
	 * resId must name a string resource; this toast uses the short duration, and showToastMessage
	 * uses the long one.
	 */
	public static void showToast(Context context, int resId) {
		String toastStr = context.getResources().getString(resId);

		Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
	}

	public static void showToastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void showYesNoDlg(Context context, String message, DialogInterface.OnClickListener onOkClickListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.tips);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setNegativeButton(" 取消 ", null);
		builder.setPositiveButton(" 确 定 ", onOkClickListener);
		builder.create().show();
	}

	/**
	 * The OK listener reads the typed text from the dialog it is given:
	 * ((AlertDialog) dialog).findViewById(android.R.id.edit).
	 */
	public static void showYesNoTextDlg(Context context, String message,
			DialogInterface.OnClickListener onOkClickListener) {
		EditText edview = new EditText(context);
		// This fixed id lets the OK listener find the field in the shown dialog.
		edview.setId(android.R.id.edit);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.tips);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setView(edview);
		builder.setNegativeButton(" 取消 ", null);
		builder.setPositiveButton(" 确 定 ", onOkClickListener);
		builder.create().show();
	}

	public static void showProgressDlg(Context context, String message) {

		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setTitle("提示");
		mProgressDialog.setIcon(R.drawable.ic_launcher);
		mProgressDialog.setMessage(message);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
	}

	public static void dismissProgressDlg() {
		// The null check covers calls made before any progress dialog was shown.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
