/*
 * Lists a workbook's sheet names in a dialog and reports the tapped row as a sheet index. The
 * constructor loads the names and builds the dialog but does not show it; callers show the public
 * dialog field.
 */
package com.lanrobex.office.excel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.spreadsheet.R;

public final class SheetDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

	
	public interface SheetListener{
		void onSheetSelected(int index);
	}
	public AlertDialog dialog;
	String[] sheetNames;
	SheetListener listener;
	
	public SheetDialog(Context context, HssfWorkbook workBook, SheetListener listener)
	{
		this.listener = listener;
		loadSheetNames(workBook);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setAdapter(new ArrayAdapter<String>(context,
				R.layout.excel_2003_spinner_text, sheetNames), this);
		
		builder.setOnCancelListener(this);
		builder.setTitle(R.string.excel_2003_selectsheet);
		dialog = builder.create();
	}
	
	private void loadSheetNames(HssfWorkbook workBook)
	{
		int sheetCount = workBook.getNumberOfSheets();
		sheetNames = new String[sheetCount];
		// Names are filled in sheet-index order, so a row's position equals its sheet index. A
		// workbook with no sheets gives an empty list.
		for (int i = 0; i < sheetCount; i++) {
			sheetNames[i] = workBook.getSheetName(i);
		}
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is passed straight through as the sheet index; for example, tapping the third row
		// selects sheet 2.
		listener.onSheetSelected(which);
	}

}
