/*
 * Lets the user choose a font colour or a background colour for a cell through two tabs that share
 * one row of preset swatches. The font tab starts selected, and its picker is loaded from the
 * cell's font colour index, resolved through the workbook palette to an ARGB value. Switching tabs
 * shows one picker, hides the other, moves the highlight and reloads the newly shown picker from
 * the cell's stored style. Each swatch marks itself as the only selected swatch and writes its
 * colour into whichever picker belongs to the selected tab.
 */
package com.lanrobex.office.excel.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrobex.customUi.ColorPickerView;
import com.lanrobex.office.eio.hssf.model.CellRef;
import com.lanrobex.office.eio.hssf.model.CellStyle;
import com.lanrobex.office.eio.hssf.model.CellStyleUtil;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.util.HSSFColor;
import com.lanrobex.office.spreadsheet.R;

public final class ColorPanel {

	private FrameLayout frame;
	private Context context;
	public SelectionCallback host;
	public CellRef cellRef;
	public ColorPickerView fontColorPicker, backColorPicker;
	TextView fontColorTab, backColorTab;
	ImageView noColorButton, color1Button, color2Button, color3Button,
			color4Button;
	public CellStyle font;
	public HssfWorkbook workbook;

	public ColorPanel(Context c, FrameLayout f, SelectionCallback h,
			CellRef ref, HssfWorkbook wb) {
		context = c;
		frame = f;
		host = h;
		cellRef = ref;
		workbook = wb;
		// init view
		fontColorTab = (TextView) frame.findViewById(R.id.font_color);
		// Only the selected state decides which picker the swatches write to, so this initial
		// value makes the font picker their target.
		fontColorTab.setSelected(true);
		backColorTab = (TextView) frame.findViewById(R.id.bg_color);
		fontColorPicker = (ColorPickerView) frame
				.findViewById(R.id.font_color_picker);
		backColorPicker = (ColorPickerView) frame
				.findViewById(R.id.back_color_picker);
		noColorButton = (ImageView) frame.findViewById(R.id.no_color);
		color1Button = (ImageView) frame.findViewById(R.id.color1);
		color2Button = (ImageView) frame.findViewById(R.id.color2);
		color3Button = (ImageView) frame.findViewById(R.id.color3);
		color4Button = (ImageView) frame.findViewById(R.id.color4);

		// set picker info
		updatePicker(fontColorPicker);

		// init listener
		fontColorTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeated taps on the active tab are ignored, so the picker keeps any swatch
				// colour chosen since the last switch.
				if (!fontColorTab.isSelected()) {
					fontColorPicker.setVisibility(View.VISIBLE);
					backColorPicker.setVisibility(View.GONE);
					fontColorTab.setSelected(true);
					backColorTab.setSelected(false);
					
					// Same colour as the third swatch, used to mark the active tab's label.
					fontColorTab.setTextColor(Color.rgb(153, 205, 0));
					backColorTab.setTextColor(Color.BLACK);
					// Reloads the font picker from the cell, replacing any swatch colour picked
					// before the switch.
					updatePicker(fontColorPicker);
				}

			}
		});

		backColorTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!backColorTab.isSelected()) {
					fontColorPicker.setVisibility(View.GONE);
					backColorPicker.setVisibility(View.VISIBLE);
					backColorTab.setSelected(true);
					fontColorTab.setSelected(false);
					
					backColorTab.setTextColor(Color.rgb(153, 205, 0));
					fontColorTab.setTextColor(Color.BLACK);
					
					// no fill pattern means no background colour
					if (CellStyleUtil.getFillPattern(cellRef) == 0) {
						// A pattern of 0 sets the picker to 0, which as an ARGB int is fully
						// transparent black, instead of looking up the fill colour index.
						backColorPicker.setColor(0);
					} else {
						short fillColor = CellStyleUtil.getFillColor(cellRef);
						// The fill colour index is resolved through the workbook palette and
						// converted to ARGB, as updatePicker does for the font colour.
						backColorPicker.setColor(HSSFColor.toArgb(workbook.getPalette().getColor(fillColor)));
					}
				}
			}
		});
		noColorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selection among the five swatches is exclusive: each handler sets itself and
				// clears the other four.
				noColorButton.setSelected(true);
				color1Button.setSelected(false);
				color2Button.setSelected(false);
				color3Button.setSelected(false);
				color4Button.setSelected(false);
				// The tab's selected state, not the visible picker, chooses the target; the tab
				// handlers keep the two in step.
				if (fontColorTab.isSelected()) {
					fontColorPicker.setColor(0);
				} else {
					backColorPicker.setColor(0);
				}
			}
		});
		color1Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noColorButton.setSelected(false);
				color1Button.setSelected(true);
				color2Button.setSelected(false);
				color3Button.setSelected(false);
				color4Button.setSelected(false);
				if (fontColorTab.isSelected()) {
					fontColorPicker.setColor(Color.rgb(51, 181, 230));
				} else {
					backColorPicker.setColor(Color.rgb(51, 181, 230));
				}
			}
		});
		color2Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noColorButton.setSelected(false);
				color1Button.setSelected(false);
				color2Button.setSelected(true);
				color3Button.setSelected(false);
				color4Button.setSelected(false);

				if (fontColorTab.isSelected()) {
					fontColorPicker.setColor(Color.rgb(170, 102, 205));
				} else {
					backColorPicker.setColor(Color.rgb(170, 102, 205));
				}
			}
		});
		color3Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noColorButton.setSelected(false);
				color1Button.setSelected(false);
				color2Button.setSelected(false);
				color3Button.setSelected(true);
				color4Button.setSelected(false);
				if (fontColorTab.isSelected()) {
					fontColorPicker.setColor(Color.rgb(153, 205, 0));
				} else {
					backColorPicker.setColor(Color.rgb(153, 205, 0));
				}
			}
		});
		color4Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noColorButton.setSelected(false);
				color1Button.setSelected(false);
				color2Button.setSelected(false);
				color3Button.setSelected(false);
				color4Button.setSelected(true);
				if (fontColorTab.isSelected()) {
					fontColorPicker.setColor(Color.rgb(255, 68, 67));
				} else {
					backColorPicker.setColor(Color.rgb(255, 68, 67));
				}
			}
		});

	}
	/**
	 * Reads the font colour index from the cell's style, turns it into ARGB through the palette
	 * and puts it on the given picker; both callers pass the font picker.
	 */
	public void updatePicker(ColorPickerView colorPickerView){
		CellStyle cellStyle = CellStyleUtil.getCellStyle(
				cellRef, workbook);
		short colorIndex=cellStyle.getColorIndex();
		int cellColor=HSSFColor.toArgb(workbook.getPalette().getColor(colorIndex));
		colorPickerView.setColor(cellColor);
	}
}
