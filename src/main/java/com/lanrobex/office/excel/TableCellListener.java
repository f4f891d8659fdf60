package com.lanrobex.office.excel;

import android.view.Gravity;
import android.widget.Toast;

import com.lanrobex.office.excel.view.TableView;

final class TableCellListener implements TableView.CellManagementListener {
	final ExcelViewer viewer;

	TableCellListener(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onCommentChanged(String newComment) {
		Toast toast = Toast.makeText(this.viewer, newComment, Toast.LENGTH_SHORT);
		// Shown at the top right, offset 20 pixels down.
		toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, 20);
		toast.setText(newComment);
		toast.show();
	}

	@Override
	public final void onCellTextChanged(String newValue) {
		// In formula mode the selected cell goes into the formula at the cursor: into its empty
		// brackets (formulaType 0), as the end of a range from its one argument (1), or after its
		// arguments (2).
		if (this.viewer.formulaMode) {
			this.viewer.typeText(new String[] { "", ":", "," }[this.viewer.formulaType]
					+ this.viewer.tableView.getCurrentCellPosition());
			return;
		}
		this.viewer.formulaInput.setText(newValue);
		// The cursor moves to the end of non-empty text; empty text leaves it in place.
		if (newValue != null && !"".equals(newValue)) {
			this.viewer.formulaInput.setSelection(newValue.length());
		}
	}

	@Override
	public final void onSelectionCleared() {
		String text = this.viewer.formulaInput.getText().toString();
		String currentText = this.viewer.tableView.getSelectedCellText(true);

		// The edit is committed only when the input differs from the cell's text. In formula mode
		// the cell left stays out of it: the next one goes into the formula, which Enter commits.
		if (text != null && !text.equals(currentText)) {
			if (!this.viewer.formulaMode && this.viewer.cellEditing) {
				this.viewer.tableView.handleEnterKey(text, 0);
			}
		}
	}
}
