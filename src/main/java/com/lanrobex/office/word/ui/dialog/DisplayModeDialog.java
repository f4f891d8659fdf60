/*
 * Lets the user pick one of three display themes. Each button in the inflated layout is wired to
 * this dialog, whose onClick maps the button id to a ThemeMode, reports it to the listener and
 * then closes the dialog.
 */
package com.lanrobex.office.word.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lanrobex.office.word.R;
import com.lanrobex.office.word.input.WordViewCallback;

public final class DisplayModeDialog extends BaseDialog {

	public interface DisplayModeListener {

		/**
		 * Called when the user click on one of the buttons.
		 * 
		 * @param mode
		 *            The display mode.
		 */
		void onDisplayModeSelected(final WordViewCallback.ThemeMode mode);
	}

	private Context context3;
	private DisplayModeListener listener;

	public DisplayModeDialog(Context context, DisplayModeListener listener) {
		super(context);
		this.context3 = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitle(R.string.word_view_modle);
		// The layout is inflated with the context3 kept from the constructor and set as content
		// before the base onCreate runs.
		LayoutInflater inflater = LayoutInflater.from(context3);
		View v = inflater.inflate(R.layout.word_display_mode_dialog, null);
		setContentView(v);
		super.onCreate(savedInstanceState);

		Button bnt;
		// NORMAL
		bnt = (Button) v.findViewById(R.id.bt_word_visual_normal);
		bnt.setOnClickListener(this);

		// GREEN
		bnt = (Button) v.findViewById(R.id.bt_word_visual_green);
		bnt.setOnClickListener(this);

		// NIGHT
		bnt = (Button) v.findViewById(R.id.bt_word_visual_night);
		bnt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener is called without a null check, so a non-null listener must be passed to
		// the constructor. Any click dismisses the dialog, even one whose id matches none of these
		// branches.
		if (v.getId() == R.id.bt_word_visual_normal) {
			listener.onDisplayModeSelected(WordViewCallback.ThemeMode.NORMAL);
		} else if (v.getId() == R.id.bt_word_visual_night) {
			listener.onDisplayModeSelected(WordViewCallback.ThemeMode.NIGHT);
		} else if (v.getId() == R.id.bt_word_visual_green) {
			listener.onDisplayModeSelected(WordViewCallback.ThemeMode.GREEN);
		}
		this.dismiss();
	}
}
