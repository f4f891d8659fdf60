/*
 * Dispatches menu ids and option-list choices to the table view, the viewer, the workbook or a
 * dialog. Menu ids that open an option list pass this handler as its listener, so the user's pick
 * comes back through onChoose. Both paths catch any Throwable and show it in the error dialog,
 * then refresh the table layout.
 */
package com.lanrobex.office.excel;

import com.lanrobex.office.error.ErrorDisplay;
import com.lanrobex.office.excel.dialog.ChoiceDialog;
import com.lanrobex.office.excel.dialog.FileDialog;
import com.lanrobex.office.excel.dialog.FormatCellAlignmentDialog;
import com.lanrobex.office.excel.dialog.FormatCellFontDialog;
import com.lanrobex.office.excel.dialog.FormatCellNumberDialog;
import com.lanrobex.office.excel.dialog.FreezeDialog;
import com.lanrobex.office.excel.dialog.GoToCellDialog;
import com.lanrobex.office.excel.dialog.SheetDialog;
import com.lanrobex.office.excel.view.CellRecord;
import com.lanrobex.office.excel.view.TableView;

/**
 * The viewer's menu commands, and the choices of its option lists (OptionLists): 0 delete rows,
 * 1 delete columns, 5 to 8 zoom 100 to 25 %, 9 to 11 number, alignment and font formats, 13 and
 * 14 hide and unhide rows, 15 to 17 fit, hide and unhide columns, 18 delete cells.
 */
final class MenuCommandHandler implements ChoiceDialog.ChoiceListener {
	final ExcelViewer viewer;

	MenuCommandHandler(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	/** Selects whole rows (rows true) or whole columns over the current selection. */
	private void selectWhole(boolean rows) {
		// Works on a clone, so the table's selection changes only through setSelection below. For
		// rows the column bounds are -1 and the last pair is the first row with column 0; for
		// columns it is the mirror of that.
		CellRecord s = viewer.tableView.getSelection().clone();
		if (rows) {
			s.setRange(s.firstRow, -1, s.lastRow, -1, s.firstRow, 0);
		} else {
			s.setRange(-1, s.firstColumn, -1, s.lastColumn, 0, s.firstColumn);
		}
		viewer.tableView.setSelection(s);
	}

	/**
	 * Returns false, leaving the id unhandled, when no workbook is loaded or the id is not a known
	 * menu. Every other id returns true, even when its command throws.
	 */
	final boolean onMenu(int id) {
		if (viewer.workbook == null) {
			return false;
		}
		TableView table = viewer.tableView;
		try {
			switch (id) {
			case ExcelViewer.MENU_FILE:
				FileDialog.create(viewer, new FileChoiceListener(viewer)).show();
				break;
			case ExcelViewer.MENU_CELL:
				ChoiceDialog.showCellOptions(viewer, this);
				break;
			case ExcelViewer.MENU_ROW:
				ChoiceDialog.showRowOptions(viewer, this);
				break;
			case ExcelViewer.MENU_COLUMN:
				ChoiceDialog.showColumnOptions(viewer, this);
				break;
			case ExcelViewer.MENU_DELETE:
				ChoiceDialog.showDeleteOptions(viewer, this);
				break;
			case ExcelViewer.MENU_ZOOM:
				ChoiceDialog.showZoomOptions(viewer, this);
				break;
			case ExcelViewer.MENU_INSERT:
				table.insertCells();
				break;
			case ExcelViewer.MENU_CLEAR:
				table.clearCells();
				break;
			case ExcelViewer.MENU_MERGE:
				table.mergeCells();
				break;
			case ExcelViewer.MENU_UNMERGE:
				table.unmergeCells();
				break;
			case ExcelViewer.MENU_FREEZE:
				new FreezeDialog(viewer, new FreezePanesListener(viewer)).dialog.show();
				break;
			case ExcelViewer.MENU_GOTO:
				GoToCellDialog.create(viewer, new GoToCellListener(viewer)).show();
				break;
			case ExcelViewer.MENU_SHEET:
				new SheetDialog(viewer, viewer.workbook, new SheetChosenListener(viewer)).dialog.show();
				break;
			case ExcelViewer.MENU_DUPLICATE:
				// The copy is taken to be the last sheet, so the index shown is the new sheet
				// count minus one.
				table.duplicateSheet();
				ExcelViewer.selectSheet(viewer, viewer.workbook.getNumberOfSheets() - 1);
				break;
			case ExcelViewer.MENU_COPY:
				viewer.copy(false);
				break;
			case ExcelViewer.MENU_CUT:
				viewer.copy(true);
				break;
			case ExcelViewer.MENU_PASTE:
				viewer.paste();
				break;
			case ExcelViewer.MENU_UNDO:
				viewer.workbook.undo();
				break;
			case ExcelViewer.MENU_REDO:
				viewer.workbook.redo();
				break;
			default:
				return false;
			}
		} catch (Throwable e) {
			ErrorDisplay.showErrorDialog(viewer, e);
		}
		// Sits after the catch, so the layout is refreshed even when the command failed.
		table.refreshLayout();
		return true;
	}

	@Override
	public final void onChoose(int optionId) {
		TableView table = viewer.tableView;
		try {
			// Ids not listed fall to the default and change nothing, though the layout is still
			// refreshed.
			switch (optionId) {
			case 0:
				// Whole rows are selected first, so the deletion covers complete rows rather than
				// only the selected cells.
				selectWhole(true);
				table.deleteCells();
				break;
			case 1:
				table.deleteCells();
				break;
			case 18:
				table.clearCells();
				break;
			case 5:
			case 6:
			case 7:
			case 8:
				// Each step down the list lowers the zoom by 25: 5 gives 100, 6 gives 75, 7 gives
				// 50 and 8 gives 25.
				table.setZoom(100 - (optionId - 5) * 25);
				break;
			case 9:
				// Each format dialog gets a new ApplyStyleCallback and starts from the style of
				// the current selection.
				new FormatCellNumberDialog(new ApplyStyleCallback(viewer), viewer, table.getSelectionStyle(), viewer.workbook).show();
				break;
			case 10:
				// The fourth argument is true when the selection spans more than one cell.
				new FormatCellAlignmentDialog(new ApplyStyleCallback(viewer), viewer, table.getSelectionStyle(),
						!table.getSelection().isSingleCell(), false).show();
				break;
			case 11:
				new FormatCellFontDialog(new ApplyStyleCallback(viewer), viewer, table.getSelectionStyle(), viewer.workbook).show();
				break;
			case 13:
				table.hideRow();
				break;
			case 14:
				table.extendSelectionTo(false, true);
				break;
			case 15:
				table.autoFitColumns(viewer);
				break;
			case 16:
				table.hideColumn();
				break;
			case 17:
				table.extendSelectionTo(false, false);
				break;
			default:
				break;
			}
		} catch (Throwable e) {
			ErrorDisplay.showErrorDialog(viewer, e);
		}
		table.refreshLayout();
	}
}
