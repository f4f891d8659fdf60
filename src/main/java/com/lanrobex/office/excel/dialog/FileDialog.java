/*
 * Shows a titled dialog offering close, save, save-and-close and cancel, and reports the choice to
 * a listener as a number. create builds the dialog and registers it as its own dismiss listener.
 * onCreate stores the inflated button view as content before the base class builds the frame
 * around it.
 */
package com.lanrobex.office.excel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lanrobex.office.spreadsheet.R;

public final class FileDialog extends BaseDialog {

	public interface FileActionListener {
		public void onAction(int actionID);
	}

	private Context context;
	private FileActionListener listener;

	private FileDialog(Context context, FileActionListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	public static Dialog create(Context context, FileActionListener listener) {
		FileDialog dialog = new FileDialog(context, listener);

		dialog.setOnDismissListener(dialog);

		return dialog;
	}

	protected void onCreate(Bundle savedInstanceState) {
		setTitle(R.string.excel_2003_file);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.excel_file_dialog, null);

		setContentView(view);
		// The base class adds this same view object to its layout, so the listeners set below
		// still reach the displayed buttons.
		super.onCreate(savedInstanceState);
		((Button) view.findViewById(R.id.close)).setOnClickListener(this);
		((Button) view.findViewById(R.id.save)).setOnClickListener(this);
		((Button) view.findViewById(R.id.save_and_close))
				.setOnClickListener(this);
		((Button) view.findViewById(R.id.cancel)).setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {

		// Close reports 0, save 1 and save-and-close 2; cancel reports nothing, and every tap
		// dismisses.
		if (view.getId() == R.id.close) {
			listener.onAction(0);
		} else if (view.getId() == R.id.save) {
			listener.onAction(1);
		} else if (view.getId() == R.id.save_and_close) {
			listener.onAction(2);
		}
		dismiss();

	}

}
