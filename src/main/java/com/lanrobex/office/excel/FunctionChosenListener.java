package com.lanrobex.office.excel;

import com.lanrobex.office.excel.dialog.FunctionListDialog;

/** Starts a formula with the function chosen in the function list, ready for its arguments. */
final class FunctionChosenListener implements FunctionListDialog.FunctionSelectListener {
	final ExcelViewer viewer;

	FunctionChosenListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onFunctionSelected(String function) {
		ExcelViewer.setFormulaActive(viewer, true);
		viewer.formulaInput.setText("=" + function + "()");
		viewer.formulaInput.setSelection(viewer.formulaInput.getText().length() - 1);
		ExcelViewer.setFormulaEditing(viewer, true);
	}
}
