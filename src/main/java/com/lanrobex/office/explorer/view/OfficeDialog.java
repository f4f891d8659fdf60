/*
 * Builds a themed dialog from one inflated layout whose title row, icon, message area and two
 * buttons are shown or hidden depending on which builder fields are set. The setters resolve
 * resource ids to text or a drawable through the builder's context and return the builder for
 * chaining. Public fields such as customView and iconBitmap are assigned directly. create reads
 * the fields when it is called, while the button handlers look up the listener fields only when a
 * button is clicked.
 */
package com.lanrobex.office.explorer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrobex.office.explorer.R;

public final class OfficeDialog extends Dialog {

	public static final class Builder {

		private Context context;
		public String message;
		public String title;
		private Drawable iconDrawable;
		public Bitmap iconBitmap;

		public String positiveText;
		private String negativeText;
		public View customView;

		public DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public final Builder setMessage(int messageId) {
			// The resource must be plain text, since getText returns a CharSequence and the cast
			// to String only succeeds for unstyled strings.
			this.message = (String) context.getText(messageId);
			return this;
		}

		public final Builder setTitle(int titleId) {
			this.title = (String) context.getText(titleId);
			return this;
		}

		public final Builder setIcon(int id) {
			this.iconDrawable = context.getResources().getDrawable(id);
			return this;
		}

		public final Builder setPositiveButton(int id, DialogInterface.OnClickListener listener) {
			this.positiveText = (String) context.getText(id);
			this.positiveListener = listener;
			return this;
		}

		public final Builder setNegativeButton(int id, DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context.getText(id);
			this.negativeListener = listener;
			return this;
		}

		public final OfficeDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The dialog is created before the views are wired, so the click handlers below can
			// pass it to the listeners.
			final OfficeDialog dialog = new OfficeDialog(context);
			View v = inflater.inflate(R.layout.explorer_office_dialog, null);
			dialog.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) v.findViewById(R.id.title)).setText(title);
			((ImageView) v.findViewById(R.id.icon)).setImageDrawable(iconDrawable);
			// A bitmap set on the public field replaces any drawable set through setIcon.
			if (iconBitmap != null) {
				((ImageView) v.findViewById(R.id.icon)).setImageBitmap(iconBitmap);
			}

			// The title row is hidden only when neither a title nor an icon drawable was set.
			if (title == null && iconDrawable == null) {
				v.findViewById(R.id.ll_title).setVisibility(View.GONE);
			}

			if (positiveText != null) {
				((Button) v.findViewById(R.id.positiveButton)).setText(positiveText);
				// Without a listener the button keeps its text but gets no click handler, so
				// tapping it does nothing.
				if (positiveListener != null) {
					((Button) v.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// A positive click leaves the dialog open; the listener has to
									// dismiss it if that is wanted.
									positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				v.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}

			if (negativeText != null) {
				((Button) v.findViewById(R.id.negativeButton)).setText(negativeText);
				if (negativeListener != null) {
					((Button) v.findViewById(R.id.negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The listener runs before dismiss, so it still sees the
									// dialog showing.
									negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
									dialog.dismiss();
								}
							});
				}
			} else {
				v.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}

			// The divider between the buttons is shown only when both buttons are present.
			if (negativeText != null && positiveText != null) {
				v.findViewById(R.id.buttons_split_line).setVisibility(View.VISIBLE);
			} else {
				v.findViewById(R.id.buttons_split_line).setVisibility(View.GONE);
			}

			if (positiveText == null && negativeText == null) {
				v.findViewById(R.id.button_layout).setVisibility(View.GONE);
			}

			// A message takes precedence: customView is used only when message is null, and it
			// replaces everything already in the content area.
			if (message != null) {
				((TextView) v.findViewById(R.id.message)).setText(message);
			} else if (customView != null) {
				((LinearLayout) v.findViewById(R.id.content)).removeAllViews();
				((LinearLayout) v.findViewById(R.id.content)).addView(customView,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			dialog.setContentView(v);
			return dialog;
		}

	}

	public OfficeDialog(Context context) {
		// Every dialog built here uses the explorer dialog theme.
		super(context, R.style.ExplorerDialogTheme);
	}

}
