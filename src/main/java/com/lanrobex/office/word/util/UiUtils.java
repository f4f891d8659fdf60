/*
 * UI helpers for dp conversion, toasts and simple dialogs. dpToPx uses a density cached by init,
 * which stays 1.0 until init runs, while getThreeDp reads the density from its context on each
 * call. Dialog button labels come from ResourceLookup by index.
 */
package com.lanrobex.office.word.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.lanrobex.office.word.resource.ResourceLookup;

/**
 * Utilities for updating the UI.
 */
public final class UiUtils {

	private static float density = 1.0f;

	public static void init(final Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	@Deprecated
	public static int dpToPx(int dp) {
		// Adding 0.5 rounds to nearest for non-negative results: 3 dp at density 1.5 is 4.5, plus
		// 0.5 gives 5.
		return (int) (dp * density + 0.5f);
	}

	// 3dp 转 px.
	public static float getThreeDp(Context context, int dimen_id) {
		float density = context.getResources().getDisplayMetrics().density;
		// Density 2.0 gives 6.0 px.
		return 3 * density;
	}

	public static void showShortToast(final Context context, final int toastId) {
		showToastInternal(context, null, toastId, true);
	}

	public static void showLongToast(final Context context, final int toastId) {
		showToastInternal(context, null, toastId, false);
	}

	public static void showToast(final Context context, String strToast) {
		showToastInternal(context, strToast, 0, true);
	}

	public static void showToastInternal(final Context context, String strToast, final int toastId, boolean bShort) {
		final int duration = bShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
		// A null or empty string falls back to the toastId resource; otherwise the text is shown.
		if (StringUtils.isEmpty(strToast)) {
			Toast.makeText(context, toastId, duration).show();
		} else {
			Toast.makeText(context, strToast, duration).show();
		}
	}

	// / 显示确认对话框.
	public static void showConfirmDialog(final Context context, final int msgId,
			DialogInterface.OnClickListener onOk) {
		// The negative listener is empty because AlertDialog dismisses itself on any button press.
		AlertDialog d = new AlertDialog.Builder(context).setTitle(ResourceLookup.getString(context, 3))
				.setMessage(msgId).setPositiveButton(ResourceLookup.getString(context, 1), onOk)
				.setNegativeButton(ResourceLookup.getString(context, 4), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
				        
						// do nothing;
					}

				}).create();
		d.show();
	}

	// / 显示消息对话框.
	public static void showMessageDialog(final Context context, String title, String msg) {
		// Same pattern with a single positive button that only dismisses; title and msg are plain
		// strings, not resource ids.
		AlertDialog d = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(ResourceLookup.getString(context, 5), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// do nothing;
					}

				}).create();

		d.show();
	}

}
