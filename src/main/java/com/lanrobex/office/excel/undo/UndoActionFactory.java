/*
 * Builds an empty action from a type id, the same number each class returns from getType(); each
 * class's getType() must equal its case here for the two to match. Ids 10, 14 and 17 give null, as
 * does any other number not listed, including the -1 that ends a CompositeUndoAction stream. The
 * new instance holds no data of its own; only its class is chosen here.
 */
package com.lanrobex.office.excel.undo;

import com.lanrobex.office.excel.view.TableView;

public final class UndoActionFactory {

	public static Persistable create(int type) {
		Persistable pa = null;
		switch (type) {
		case 0:
			pa = new CellValueEdit();
			break;
		case 1:
			pa = new RowInsertAction();
			break;
		case 2:
			pa = new RangeSnapshotAction();
			break;
		case 3:
			pa = new RowShiftAction();
			break;
		case 4:
			pa = new ColumnShiftAction();
			break;
		case 5:
			pa = new ColumnInsertAction();
			break;
		case 6:
			pa = new CompositeUndoAction();
			break;
		case 7:
			pa = new RangePasteAction();
			break;
		case 8:
			pa = new CellTextAction();
			break;
		case 9:
			pa = new TableView.TableViewState();
			break;
		case 11:
			pa = new MergedRegionAction();
			break;
		case 12:
			pa = new SheetFormatAction();
			break;
		case 13:
			pa = new ColumnWidthAction();
			break;
		case 15:
			pa = new ClearFormatAction();
			break;
		case 16:
			pa = new RowVisibilityAction();
			break;
		case 18:
			pa = new ColumnVisibilityAction();
			break;
		case 19:
			pa = new SheetRefAction();
			break;
		case 20:
			pa = new SheetNameAction();
			break;
		case 21:
			pa = new SelectionAction();
			break;
		case 22:
			pa = new RowRangeAction();
			break;
		case 23:
			pa = new CellRecordSwap();
			break;
		case 24:
			pa = new FlagRecordAction();
			break;
		case 25:
			pa = new SheetStateAction();
			break;
		}
		return pa;
	}
}
