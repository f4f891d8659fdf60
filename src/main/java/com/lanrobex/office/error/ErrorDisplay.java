/*
 * Turns failures into user-facing text and shows it, either as an alert dialog on the UI thread or
 * as an ErrorActivity that replaces the current activity. Both showErrorDialog and handleError
 * first map a throwable to a localized message through getErrorMessage. A null message means the
 * error is not reported: the dialog path then only notifies its dismiss listener, and the activity
 * path only finishes the activity. DialogTask builds the dialog on the UI thread, DialogDismisser
 * closes it from the Close button, and ActivityFinisher is a dismiss listener that finishes an
 * activity.
 */
package com.lanrobex.office.error;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanrobex.office.common.ui.ErrorActivity;
import com.lanrobex.office.error.format.MalformedFormatException;
import com.lanrobex.office.error.format.UnknownFormatException;
import com.lanrobex.office.error.paste.PasteRangeException;
import com.lanrobex.office.guid.format.DocumentFormatException;
import com.lanrobex.office.lib.common.R;
import com.lanrobex.office.xml.DataException;
import com.lanrobex.office.xml.ParseException2;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class ErrorDisplay
{
	/**
	 * Show the message in an alert dialog on the UI thread. If the message is
	 * null or the dialog can't be shown, the listener is notified directly.
	 *
	 * @param activity
	 *            The activity who shows the dialog.
	 * @param message
	 *            The message to display.
	 * @param myListener
	 *            Called when the dialog is dismissed; may be null.
	 */
	public static void showMessageDialog(final Activity activity, final String message,
			final DialogInterface.OnDismissListener myListener)
	{
		try
		{
			// The dialog is built inside DialogTask and posted with runOnUiThread, because Android
			// dialogs must be created on the UI thread and this method may be called from another
			// thread.
			activity.runOnUiThread(new DialogTask(activity, message, myListener));
		}
		catch (final Throwable e)
		{
			// If posting fails, the listener still gets onDismiss, with a null dialog, so its
			// follow-up work still runs.
			if (myListener != null){
				myListener.onDismiss(null);
			}
		}
	}

	/**
	 * Show the error message for the given throwable in a dialog and print its
	 * stack trace. Failures while showing the dialog are ignored.
	 *
	 * @param activity The alert dialog is started by the activity.
	 * @param e        The error object.
	 * @see #getErrorMessage(Context, Throwable)
	 */
	public static void showErrorDialog(final Activity activity, final Throwable e)
	{
		try
		{
			final String message = getErrorMessage(activity, e);
			showMessageDialog(activity, message, null);
		}
		catch (final Throwable another)
		{
		}
		// The stack trace is printed even when mapping or showing the message failed.
		e.printStackTrace();
	}

	public static void startErrorActivity(final Activity activity, final String message)
	{
		System.gc();
		System.gc();
		System.gc();

        // getErrorMessage returns null for errors that are not reported, and then the activity
        // just finishes without an error screen.
        if(message == null){
            activity.finish();
        } else {
            final Intent intent = new Intent(activity, ErrorActivity.class);
            // The message travels under this extra key, and the caller is finished so that the
            // error screen replaces it.
            intent.putExtra("com.lanrobex.office.error", message);
            activity.startActivity(intent);
            activity.finish();
        }
	}

	public static void handleError(Activity activity, final Throwable ex){
		final String message = getErrorMessage(activity, ex);
		startErrorActivity(activity, message);
	}

	private static String getErrorMessage(final Context context, final Throwable e)
	{
		Throwable t = e;

		// Unwraps nested ParseException2 wrappers down to the first one whose getException is
		// null, or to the non-ParseException2 it holds, so that the underlying failure is the one
		// classified.
		while ((t instanceof ParseException2) && (((ParseException2) t).getException() != null) && (t instanceof ParseException2))
		{
			t = ((ParseException2) t).getException();
		}

		// walk the cause chain until a known error type is found
		while (true)
		{
			// DataException and UnknownFormatException map to null, which callers treat as nothing
			// to show.
			if (t instanceof DataException)
			{
				return null;
			}
			else if (t instanceof UnknownFormatException)
			{
				return null;
			}
			else if (t instanceof OutOfMemoryError)
			{
				return context.getString(R.string.not_enough_memory);
			}
			else if (t instanceof FileCorruptedException)
			{
				return context.getString(R.string.file_corrupted);
			}
			else if (t instanceof InvalidPasswordException)
			{
				return context.getString(R.string.invalid_password);
			}
			else if (t instanceof UnsupportedCryptographyException)
			{
				return context.getString(R.string.unsupported_cryptography);
			}
			else if ((t instanceof UnsupportedFileException)
					|| (t instanceof DocumentFormatException)
					|| (t instanceof FileCorruptedException)
					|| (t instanceof MalformedFormatException)
					|| (t instanceof ParseException2))
			{
				return context.getString(R.string.unsupported_file_format);
			}
			else if (t instanceof FileNotFoundException)
			{
				// FileNotFoundException must be tested before IOException, its superclass; its
				// message fills the placeholder of the file_not_found string through
				// String.format.
				return String.format(context.getString(R.string.file_not_found), t.getMessage());
			}
			else if (t instanceof IOException)
			{
				return context.getString(R.string.io_exception);
			}
			else if (t instanceof PasteRangeException)
			{
				return context.getString(R.string.not_compatible_range_for_paste);
			}
			else
			{
				// Unrecognized types fall through to their cause, so a RuntimeException wrapping
				// an IOException yields io_exception, while a chain with no known type ends in
				// unknown_error.
				final Throwable cause = t.getCause();
				if (cause == null)
				{
					return context.getString(R.string.unknown_error);
				}
				t = cause;
			}
		}
	}

	/**
	 * A dismiss listener for showMessageDialog, used when the screen should close after the
	 * message is dismissed.
	 */
	public final static class ActivityFinisher implements
			DialogInterface.OnDismissListener
	{
		public ActivityFinisher(final Activity activity)
		{
			this.activity = activity;
		}

		Activity activity;

		@Override
		public final void onDismiss(final DialogInterface dialog)
		{
			activity.finish();
		}
	}

	private final static class DialogTask implements Runnable
	{
		public DialogTask(final Activity activity, final String msg,
						  final DialogInterface.OnDismissListener myListener)
		{
			this.activity = activity;
			this.message = msg;
			this.listener = myListener;
		}

		Activity activity;

		String message;

		DialogInterface.OnDismissListener listener;

		@Override
		public final void run()
		{
			try
			{
				final Activity dialogAnchor = activity;
				final String dialogMsg = message;
				final DialogInterface.OnDismissListener dialogCallback = listener;
				if (dialogMsg != null)
				{
					final AlertDialog.Builder builder =
							new AlertDialog.Builder(dialogAnchor);
					// The message is shown in a custom title view inflated from the notice layout,
					// not as the dialog's message text.
					View contentView = dialogAnchor.getLayoutInflater().inflate(R.layout.public_office_dialog_notice_msg,null);
					((TextView)contentView.findViewById(R.id.public_office_dialog_notice_msg_txt)).setText(dialogMsg);
					builder.setCustomTitle(contentView);

					// The click listener is created before the dialog exists, so its dialog
					// reference is filled in after create().
					final DialogDismisser myListener = new DialogDismisser();
					builder.setNeutralButton(
							R.string.close, myListener);
					// show an alert dialog with cancelable flag,
					// otherwise the "back" key can't disappear the dialog.
					builder.setCancelable(true);
					final AlertDialog dialog = builder.create();
					myListener.dialog = dialog;
					if (dialogCallback != null)
					{
						// The caller's listener fires on any dismissal, whether from the Close
						// button, the back key or a programmatic dismiss.
						dialog.setOnDismissListener(dialogCallback);
					}
					dialog.show();
				}
				else
				{
					if (dialogCallback != null)
					{
						// With no message nothing is shown, but the listener is still notified,
						// with a null dialog.
						dialogCallback.onDismiss(null);
					}
				}
			}
			catch (final Throwable e)
			{
				if (listener != null){
					listener.onDismiss(null);
				}
			}
		}
	}

	/**
	 * Close-button handler that dismisses the dialog it was given and clears the reference, so a
	 * later click does nothing.
	 */
	private static final class DialogDismisser implements
			DialogInterface.OnClickListener
	{
		public Dialog dialog;

		@Override
		public final void onClick(final DialogInterface dialog, final int which)
		{
			if (this.dialog != null)
			{
				this.dialog.dismiss();
				this.dialog = null;
			}
		}
	}
}
