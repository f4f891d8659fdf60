/*
 * Shows and edits a cell's font size, bold, italic and underline, plus a normal choice that clears
 * the three styles. The constructor fills the size spinner, preselects the nearest listed size,
 * then sets each style button from the cell's font record. Plus and minus step the spinner index
 * within its bounds. The three style buttons toggle and clear normal when switched on, and normal
 * clears all three when switched on, so the panel's state lives in the buttons' selected flags and
 * the spinner position.
 */
package com.lanrobex.office.excel.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrobex.office.eio.hssf.model.CellRef;
import com.lanrobex.office.eio.hssf.model.CellStyle;
import com.lanrobex.office.eio.hssf.model.CellStyleUtil;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.spreadsheet.R;

public final class FontPanel {
	/**
	 * Ascending order matters: populateSizes stops at the first entry not below the cell's size.
	 */
	private static final String[] fontSizes = { "2", "4", "6", "8", "9", "10",
			"11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "30",
			"36", "48", "72" };
	private static final String[] fontNames = { "Arial", "Calibri", "Tahoma",
			"Times New Roman", "Verdana" };
	private FrameLayout frame;
	private Context context;
	private ImageView addSizeButton, decreaseSizeButton;
	public ImageButton boldButton, italicButton, underlineButton;
	private TextView normalText;
	public CellRef cellRef;
	public HssfWorkbook workbook;
	public SelectionCallback host;
	public CellStyle fontRecord;
	public Spinner fontSizeSpinner;

	public FontPanel(Context c, FrameLayout f, SelectionCallback h,
			CellRef ref, HssfWorkbook wb) {
		context = c;
		frame = f;
		host = h;
		cellRef = ref;
		workbook = wb;
		// init view
		fontSizeSpinner = (Spinner) frame.findViewById(R.id.font_size);
		populateSizes(fontSizeSpinner);
		addSizeButton = (ImageView) frame.findViewById(R.id.add_font_size);
		decreaseSizeButton = (ImageView) frame
				.findViewById(R.id.decrease_font_size);
		boldButton = (ImageButton) frame.findViewById(R.id.font_bold);
		italicButton = (ImageButton) frame.findViewById(R.id.font_italic);
		underlineButton = (ImageButton) frame.findViewById(R.id.font_underline);
		fontRecord = CellStyleUtil.getCellStyle(cellRef,
				workbook);
		// weight 400 is normal, 700 is bold
		short fontWeight = fontRecord.getWeight();
		// Weights other than 400 and 700 leave the bold button unchanged.
		if (fontWeight == 400) {
			boldButton.setSelected(false);
		} else if (fontWeight == 700) {
			boldButton.setSelected(true);
		}
		italicButton.setSelected(fontRecord.fontRecord.isItalic());
		// underline 1 and 2 are single and double, 0 is none
		byte underline = fontRecord.getUnderline();
		// Other underline values leave the button unchanged.
		if (underline == 1) {
			underlineButton.setSelected(true);
		} else if (underline == 2) {
			underlineButton.setSelected(true);
		} else if (underline == 0) {
			underlineButton.setSelected(false);
		}
		normalText = (TextView) frame.findViewById(R.id.font_nomal);
		// init listener
		addSizeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int size = fontSizeSpinner.getSelectedItemPosition();
				// Stops at the last index, so at "72" the tap reselects the same entry.
				if (size < fontSizes.length - 1) {
					size = size + 1;
				}
				fontSizeSpinner.setSelection(size);
			}

		});
		decreaseSizeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int size = fontSizeSpinner.getSelectedItemPosition();
				// Stops at index 0, so at "2" the tap reselects the same entry.
				if (size > 0) {
					size = size - 1;
				}
				fontSizeSpinner.setSelection(size);
			}

		});
		boldButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching a style on clears normal; switching it off does not select normal
				// again.
				if (boldButton.isSelected()) {
					boldButton.setSelected(false);
				} else {
					boldButton.setSelected(true);
					normalText.setSelected(false);
				}
			}
		});
		italicButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (italicButton.isSelected()) {
					italicButton.setSelected(false);
				} else {
					italicButton.setSelected(true);
					normalText.setSelected(false);
				}
			}
		});
		underlineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (underlineButton.isSelected()) {
					underlineButton.setSelected(false);
				} else {
					underlineButton.setSelected(true);
					normalText.setSelected(false);
				}
			}
		});
		normalText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching normal on clears all three style buttons; switching it off leaves them
				// as they are.
				if (normalText.isSelected()) {
					normalText.setSelected(false);
				} else {
					normalText.setSelected(true);
					boldButton.setSelected(false);
					underlineButton.setSelected(false);
					italicButton.setSelected(false);
				}
			}
		});

	}

	/**
	 * Binds the size list to the spinner and selects the entry for the cell's current font size,
	 * read from a fresh cell-style lookup.
	 */
	private void populateSizes(Spinner spinner) {
		spinner.setAdapter(new ArrayAdapter<String>(context,
				R.layout.excel_2003_spinner_text, fontSizes));

		CellStyle fontRecord = CellStyleUtil
				.getCellStyle(cellRef, workbook);
		short size = fontRecord.getFontSize();

		// The search starts at index 0 and picks the first listed size at or above the cell size.
		// For example, 11 gives index 6 ("11"), 13 gives index 8 ("14"), 2 gives index 0 ("2"),
		// and anything above 72 falls back to the last index ("72").
		int i = 0;
		while (i < fontSizes.length && Integer.parseInt(fontSizes[i]) < size) {
			i++;
		}
		if (i >= fontSizes.length) {
			i = fontSizes.length - 1;
		}
		spinner.setSelection(i);
	}
}
