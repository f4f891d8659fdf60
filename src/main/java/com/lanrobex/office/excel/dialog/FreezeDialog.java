/*
 * Shows a three-item list dialog for freezing rows, columns or both, and passes the tapped item to
 * a FreezeListener. The constructor builds the AlertDialog and stores it in the public dialog
 * field, and the caller shows it from there. This object handles both item clicks and cancel.
 */
package com.lanrobex.office.excel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.lanrobex.office.spreadsheet.R;

public final class FreezeDialog  implements android.content.DialogInterface.OnCancelListener, android.content.DialogInterface.OnClickListener {
	public interface FreezeListener {
		public void freezeRow();
		public void freezeColumn();
		public void freezeRowAndColumn();
	}
	FreezeListener listener;
	
	public AlertDialog dialog;
	
	public FreezeDialog(Context context, FreezeListener listener){
		// The order of this array fixes the item positions that onClick switches on, so any
		// reordering here must be matched in the cases.
		String[] functions = new String[3];
		functions[0] = context.getString(R.string.excel_2003_row);
		functions[1] = context.getString(R.string.excel_2003_column);
		functions[2] = context.getString(R.string.excel_2003_rowandcolumn);
		this.listener = listener;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
        		R.layout.excel_2003_spinner_text, functions);
        
		builder.setAdapter(arrayAdapter, this);
		builder.setOnCancelListener(this);
		builder.setTitle(R.string.excel_2003_freeze);
		
		this.dialog = builder.create();
		
	}

	@Override
	public void onCancel(DialogInterface dialog) {		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A position outside 0 to 2 falls through without calling the listener.
		switch(which)
		{
		case 0:
			this.listener.freezeRow();
			break;
		case 1:
			this.listener.freezeColumn();
			break;
		case 2:
			this.listener.freezeRowAndColumn();
			break;
		}
	}
}
