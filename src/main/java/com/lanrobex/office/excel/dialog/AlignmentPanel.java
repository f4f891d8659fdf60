/*
 * Drives a three-by-three grid of alignment buttons inside a supplied frame and records which one
 * the user has picked. The constructor wires the nine buttons with tags 0 to 8 in row order and
 * reads the cell's horizontal and vertical alignment. When no horizontal value is set, it derives
 * one from the active cell's type, then maps the pair to one grid index and highlights that
 * button. Taps then keep exactly one grid button selected and copy its tag into selectedIndex,
 * while a separate toggle button flips only its own selected state.
 */
package com.lanrobex.office.excel.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lanrobex.office.eio.hssf.model.CellRef;
import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.eio.hssf.model.CellStyleUtil;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.excel.ExcelViewer;
import com.lanrobex.office.spreadsheet.R;

public final class AlignmentPanel implements View.OnClickListener {

	private FrameLayout frame;
	private ImageView leftTopButton, topButton, rightTopButton, leftButton,
			centerButton, rightButton, leftBottomButton, bottomButton,
			rightBottomButton;
	private HssfWorkbook workbook;
	public CellRef cellRef;

	public SelectionCallback host;
	private ImageButton linefeedButton;
	/**
	 * Tag of the highlighted grid button, 0 to 8; the constructor always replaces the starting -1
	 * with a value in that range.
	 */
	public int selectedIndex = -1;
	private ExcelViewer excelViewer;

	public AlignmentPanel(Context context, FrameLayout frame, SelectionCallback host,
			CellRef cellRef, HssfWorkbook workbook) {
		// The context must be an ExcelViewer, because its table view supplies the active cell's
		// info below; any other context fails this cast.
		excelViewer = (ExcelViewer) context;
		this.frame = frame;
		this.host = host;
		this.cellRef = cellRef;
		this.workbook = workbook;
		// init view
		leftTopButton = (ImageView) this.frame.findViewById(R.id.excel_left_top);
		// Tags run row by row: 0 to 2 for the top row, 3 to 5 for the middle, 6 to 8 for the
		// bottom, matching the index computed from the alignment pair further down.
		leftTopButton.setTag(0);
		leftTopButton.setOnClickListener(this);
		topButton = (ImageView) this.frame.findViewById(R.id.excel_top);
		topButton.setTag(1);
		topButton.setOnClickListener(this);
		rightTopButton = (ImageView) this.frame.findViewById(R.id.excel_right_top);
		rightTopButton.setTag(2);
		rightTopButton.setOnClickListener(this);

		leftButton = (ImageView) this.frame.findViewById(R.id.excel_left);
		leftButton.setTag(3);
		leftButton.setOnClickListener(this);
		centerButton = (ImageView) this.frame.findViewById(R.id.excel_center);
		centerButton.setTag(4);
		centerButton.setOnClickListener(this);
		rightButton = (ImageView) this.frame.findViewById(R.id.excel_right);
		rightButton.setTag(5);
		rightButton.setOnClickListener(this);
		leftBottomButton = (ImageView) this.frame
				.findViewById(R.id.excel_left_bottom);
		leftBottomButton.setTag(6);
		leftBottomButton.setOnClickListener(this);
		bottomButton = (ImageView) this.frame.findViewById(R.id.excel_bottom);
		bottomButton.setTag(7);
		bottomButton.setOnClickListener(this);
		rightBottomButton = (ImageView) this.frame
				.findViewById(R.id.excel_right_bottom);
		rightBottomButton.setTag(8);
		rightBottomButton.setOnClickListener(this);

		linefeedButton = (ImageButton) this.frame
				.findViewById(R.id.excel_auto_linefeed);
		linefeedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips only this button's own selected state; the grid's selection is unaffected.
				if (v.isSelected()) {
					v.setSelected(false);
				} else {
					v.setSelected(true);
				}
			}
		});
		// set info
		
		short topView =CellStyleUtil.getHorizontalAlignment(this.cellRef);
		short topBottom = CellStyleUtil.getVerticalAlignment(this.cellRef);
		// Looks up the table view's active cell; a null result leaves the horizontal value as read
		// from the style.
		CellStyleInfo cellStyleInfo=excelViewer.tableView.getCell(excelViewer.tableView.selection.activeRow, excelViewer.tableView.selection.activeColumn);
		if(cellStyleInfo!=null){
			// no explicit horizontal alignment: derive it from the selected cell
			if(topView==0){
				// Maps the cell type to a horizontal value: types 0 and 2 give 3, type 4 gives 2,
				// and types 1, 3 and any other give 1.
				switch (cellStyleInfo.cellType) {
				case 0:
					topView= 3;
					break;
				case 1:
					topView= 1;
					break;
				case 2:
					topView= 3;
					break;
				case 3:
					topView= 1;
					break;
				case 4:
					topView= 2;
					break;
				default:
					topView= 1;
					break;
				}
			}
		}
		// Equivalent to topBottom * 3 + topView - 1 for horizontal 1 to 3 and vertical 0 to 2; for
		// example horizontal 2 with vertical 1 gives 4, the centre button.
		if (topView == 1 && topBottom == 0) {
			selectedIndex = 0;
		} else if (topView == 2 && topBottom == 0) {
			selectedIndex = 1;
		} else if (topView == 3 && topBottom == 0) {
			selectedIndex = 2;
		} else if (topView == 1 && topBottom == 1) {
			selectedIndex = 3;
		} else if (topView == 2 && topBottom == 1) {
			selectedIndex = 4;
		} else if (topView == 3 && topBottom == 1) {
			selectedIndex = 5;
		} else if (topView == 1 && topBottom == 2) {
			selectedIndex = 6;
		} else if (topView == 2 && topBottom == 2) {
			selectedIndex = 7;
		} else if (topView == 3 && topBottom == 2) {
			selectedIndex = 8;
		} else {
			// Any other pair, such as a horizontal 0 left over when no cell info was found,
			// selects the bottom-left button at index 6.
			selectedIndex = 6;
		}

		// Highlights only the button whose tag equals selectedIndex.
		if (selectedIndex == 0) {
			leftTopButton.setSelected(true);
		} else if (selectedIndex == 1) {
			topButton.setSelected(true);
		} else if (selectedIndex == 2) {
			rightTopButton.setSelected(true);
		} else if (selectedIndex == 3) {
			leftButton.setSelected(true);
		} else if (selectedIndex == 4) {
			centerButton.setSelected(true);
		} else if (selectedIndex == 5) {
			rightButton.setSelected(true);
		} else if (selectedIndex == 6) {
			leftBottomButton.setSelected(true);
		} else if (selectedIndex == 7) {
			bottomButton.setSelected(true);
		} else if (selectedIndex == 8) {
			rightBottomButton.setSelected(true);
		}

	}

	@Override
	public void onClick(View v) {
		// A tap on the already highlighted button does nothing, so the grid never ends up with no
		// selection.
		if (!v.isSelected()) {
			leftTopButton.setSelected(false);
			topButton.setSelected(false);
			rightTopButton.setSelected(false);

			leftButton.setSelected(false);
			centerButton.setSelected(false);
			rightButton.setSelected(false);

			leftBottomButton.setSelected(false);
			bottomButton.setSelected(false);
			rightBottomButton.setSelected(false);

			v.setSelected(true);
			// setTag(int) stored a boxed Integer, so it is unboxed back into the index here.
			selectedIndex = (Integer) v.getTag();

		}

	}
}
