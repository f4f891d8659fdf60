/*
 * Shows the insert menu and forwards each button tap to an InsertMenuListener as an integer option
 * code, passing the dialog itself as the source. The codes are 0 for image, 2 for bookmarks, 3 for
 * hyperlink and 4 for the button with id bt_word_insert_pregeometry. The dialog itself handles
 * clicks on all four buttons.
 */
package com.lanrobex.office.word.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lanrobex.office.word.R;

public final class InsertMenuDialog extends BaseDialog {


	public interface InsertMenuListener {
		void onInsertOptionSelected(Dialog source, int option);
	}

	/**
	 * Must be non-null, because onClick calls it without a check.
	 */
	private InsertMenuListener listener;

	public InsertMenuDialog(Context context, InsertMenuListener listener) {
		super(context);
		this.listener = listener;
		setOnDismissListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Context context = getContext();

		setTitle(R.string.word_menu_insert);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.word_insert_dialog, null);

		// The content view is set before super.onCreate, so the buttons exist when their click
		// handlers are attached below.
		setContentView(rootView);

		super.onCreate(savedInstanceState);
		findViewById(R.id.bt_word_insert_image).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.bt_word_insert_bookmarks)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.bt_word_insert_hypelink)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.bt_word_insert_pregeometry)).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		// Taps are matched by view id; any other id reports nothing.
		if (view.getId() == R.id.bt_word_insert_image)
			listener.onInsertOptionSelected(this, 0);
		else if (view.getId() == R.id.bt_word_insert_bookmarks) {
			listener.onInsertOptionSelected(this, 2);
		} else if (view.getId() == R.id.bt_word_insert_hypelink) {
			listener.onInsertOptionSelected(this, 3);
		} else if (view.getId() == R.id.bt_word_insert_pregeometry) {
			listener.onInsertOptionSelected(this, 4);
        }
	}

	@Override
	protected void onStart() {
		// Re-attaches the bookmark and hyperlink handlers on each start; setOnClickListener
		// replaces the old handler, so handlers never pile up.
		super.onStart();
		((Button) findViewById(R.id.bt_word_insert_bookmarks)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_word_insert_hypelink)).setOnClickListener(this);
	}
}
