/*
 * Shows a single-choice list dialog for one fixed option group and reports the chosen option's id.
 * Each static show method takes a title resource, labels and ids from one OptionLists group,
 * builds the dialog in the private constructor and shows it at once. The dialog object is its own
 * click and cancel listener. It turns the tapped row position into the id at that position in the
 * parallel values array.
 */
package com.lanrobex.office.excel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.lanrobex.office.spreadsheet.R;

public final class ChoiceDialog implements DialogInterface.OnCancelListener,
		DialogInterface.OnClickListener {
	
	public interface ChoiceListener {
		public void onChoose(int optionId);
	}

	private AlertDialog dialog;
	private String[] items;
	private int[] values;
	private ChoiceListener listener;
	/**
	 * A value of -1 means no title; any other value is passed to setTitle as a string resource.
	 */
	private int titleRes = -1;

	private ChoiceDialog(Context context, ChoiceListener listener, int dialogTitleRes, String[] items, int[] values){
		this.listener = listener;
		this.items = items;
		this.values = values;
		titleRes = dialogTitleRes;
		// items and values are parallel arrays: row i shows items[i] and reports values[i]. The
		// dialog is therefore built only when both arrays exist and their lengths match.
		if(this.items != null && this.values != null && this.items.length == this.values.length)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setAdapter(new ArrayAdapter<String>(context,
					R.layout.excel_2003_spinner_text, this.items), this);
			
			builder.setOnCancelListener(this);
			if(titleRes != -1)
			{
				builder.setTitle(titleRes);
			}
			
			this.dialog = builder.create();
		}
	}

	
	public static void showDeleteOptions(Context context, ChoiceListener listener){
		ChoiceDialog dialog = new ChoiceDialog(context, listener, OptionLists.DeleteOptions.getTitleId(),
				OptionLists.DeleteOptions.getLabels(context), OptionLists.DeleteOptions.getIds());
		dialog.dialog.show();
	}
	
	public static void showCellOptions(Context context, ChoiceListener listener){
		ChoiceDialog dialog = new ChoiceDialog(context, listener, OptionLists.CellOptions.getTitleId(),
				OptionLists.CellOptions.getLabels(context), OptionLists.CellOptions.getIds());
		dialog.dialog.show();
	}
	
	public static void showColumnOptions(Context context, ChoiceListener listener){
		ChoiceDialog dialog = new ChoiceDialog(context, listener, OptionLists.ColumnOptions.getTitleId(),
				OptionLists.ColumnOptions.getLabels(context), OptionLists.ColumnOptions.getIds());
		dialog.dialog.show();
	}
	
	public static void showRowOptions(Context context, ChoiceListener listener){
		ChoiceDialog dialog = new ChoiceDialog(context, listener, OptionLists.RowOptions.getTitleId(),
				OptionLists.RowOptions.getLabels(context), OptionLists.RowOptions.getIds());
		dialog.dialog.show();
	}
	
	public static void showZoomOptions(Context context, ChoiceListener listener){
		ChoiceDialog dialog = new ChoiceDialog(context, listener, OptionLists.ZoomOptions.getTitleId(),
				OptionLists.ZoomOptions.getLabels(context), OptionLists.ZoomOptions.getIds());
		dialog.dialog.show();
	}
	
	/**
	 * Cancelling reports nothing to the listener, so the caller receives no choice.
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the tapped row position. For example, with values {10, 20}, tapping the second
		// row gives which 1 and calls onChoose(20).
		listener.onChoose(values[which]);
	}

}
