/*
 * Edits a cell's font size, style, text colour and fill colour through a dialog. onStart reads the
 * cell's current font and fill through CellStyleUtil and loads them into two spinners and two
 * colour selectors. On the positive button, onClick builds a new font from those controls, maps
 * each chosen colour to a palette index, applies the font and fill to the cell, marks it modified
 * and passes it to the callback. Both directions convert between ARGB ints and palette indexes
 * through the workbook palette, so the colours shown and stored are palette entries rather than
 * arbitrary picks.
 */
package com.lanrobex.office.excel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lanrobex.customUi.AdvancedColorSelector;
import com.lanrobex.office.eio.hssf.model.CellRef;
import com.lanrobex.office.eio.hssf.model.CellStyle;
import com.lanrobex.office.eio.hssf.model.CellStyleUtil;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.util.HSSFColor;
import com.lanrobex.office.spreadsheet.R;

public final class FormatCellFontDialog extends AlertDialog implements android.content.DialogInterface.OnClickListener, android.content.DialogInterface.OnDismissListener {

    /**
     * Supplies the palette used for both colour conversions and creates the font object that
     * onClick fills in.
     */
    HssfWorkbook workbook;
    View view;
    CellRef cell;
    SelectionCallback listener;

    public FormatCellFontDialog(SelectionCallback listener, Context context,
                                CellRef cell, HssfWorkbook workbook) {
        super(context);
        this.cell = cell;
        this.workbook = workbook;
        this.listener = listener;
    }


    private AdvancedColorSelector textBgColorSelector() {
        return (AdvancedColorSelector) findViewById(R.id.colorselector_textbg);
    }

    private AdvancedColorSelector textColorSelector() {
        return (AdvancedColorSelector) findViewById(R.id.colorselector_text);
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -1 is the value of DialogInterface.BUTTON_POSITIVE; the negative button reaches this
        // method too and changes nothing. A fresh font is built from the controls instead of
        // editing the cell's current font, so any field not set below keeps what createFont gave
        // it.
        if (which == -1) {
            //OK
            CellStyle fontStyle = workbook.createFont();

            String sizeString = (String) fontSizeSpinner().getSelectedItem();
            // The blank first size entry skips setFontSize, so the new font keeps the size
            // createFont gave it, not the cell's previous size.
            if (sizeString != null && sizeString.length() > 0) {
                fontStyle.setFontSize(Short.parseShort(sizeString));
            }

            int styleItem = fontStyleSpinner().getSelectedItemPosition();
            // Positions map to italic and weight pairs: 0 regular, 1 italic, 2 bold, 3 bold
            // italic, and any other position is treated as regular. Weight 700 is the only weight
            // onStart recognises as bold.
            switch (styleItem) {
                default: //"Regular"
                    fontStyle.setItalic(false);
                    fontStyle.setBoldWeight((short) 400);
                    break;
                case 1: //"Italic"
                    fontStyle.setItalic(true);
                    fontStyle.setBoldWeight((short) 400);
                    break;
                case 2: //"Bold"
                    fontStyle.setItalic(false);
                    fontStyle.setBoldWeight((short) 700);
                    break;
                case 3: //"Bold Italic"
                    fontStyle.setItalic(true);
                    fontStyle.setBoldWeight((short) 700);
                    break;
            }

            {
                {
                    // The selector's ARGB int is split into RGB bytes; an exact palette match is
                    // preferred, with findSimilarColor as the fallback, so an off-palette colour
                    // is stored as whichever entry that lookup returns.
                    byte[] rgb = HSSFColor.toRgbBytes(textColorSelector().getColor());
                    HSSFColor hc = workbook.getPalette().findColor(rgb[0], rgb[1], rgb[2]);
                    hc = (hc == null) ? workbook.getPalette().findSimilarColor(rgb[0], rgb[1], rgb[2]) : hc;
                    fontStyle.setColorIndex(hc.getIndex());
                }

                AdvancedColorSelector colorSelector = textBgColorSelector();
                // With no background colour chosen, the cell's existing fill pattern and colours
                // are left as they are.
                if (!colorSelector.hasColor()) {
                    {
                        // No background. Do nothing.
                    }
                } else {
                    // Background
                    byte[] rgb = HSSFColor.toRgbBytes(colorSelector.getColor());

                    HSSFColor hc = workbook.getPalette().findColor(rgb[0], rgb[1], rgb[2]);
                    if (hc == null)
                        hc = workbook.getPalette().findSimilarColor(rgb[0], rgb[1], rgb[2]);

                    // Pattern 1 is written with the same index as both foreground and background;
                    // onStart treats any non-zero pattern as filled and reads back only the
                    // foreground index.
                    cell.setFillPattern((short) 1);
                    cell.setFillForeground(hc.getIndex());
                    cell.setFillBackground(hc.getIndex());
                    cell.setModified(true);
                }
            }

            // setModified is repeated here because the path without a background colour never
            // reaches the fill branch.
            cell.setFont(fontStyle);
            cell.setModified(true);

            // Called only after both the font and the fill are applied.
            listener.onSelected(cell);
        }
    }

    /**
     * The view and buttons are set before super.onCreate so AlertDialog includes them when it
     * builds its content; the spinners are filled later, in onStart.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        view = LayoutInflater.from(context).inflate(R.layout.excel_2003_dialog_format_cell_font, null);
        setView(view);
        setTitle(R.string.excel_2003_font);
        setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.excel_2003_ok), this);
        setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.excel_2003_cancel), this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Clears the cell and view references; the workbook and listener stay set.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        cell = null;
        view = null;
    }

    @Override
    protected final void onStart() {
        {
            {
                int fontStyleSelectionIndex = 0;
                {
                    // The size adapter is rebuilt on each onStart from FONT_SIZES, so spinner
                    // positions match that array's indexes.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                            R.layout.excel_2003_spinner_text, FONT_SIZES);
                    Spinner fontSpinner = fontSizeSpinner();
                    fontSpinner.setAdapter(adapter);

                    short fontSize = CellStyleUtil.getFont(cell, workbook).getFontSize();
                    {
                        // first size not smaller than the current one, or the empty entry
                        int selectedIndex = 0;
                        // Starts at 1 to skip the blank entry. For example, a current size of 15
                        // stops at "16" (index 9) and a size of 10 matches "10" (index 5), while a
                        // size above 72 finds nothing and leaves index 0, the blank entry.
                        for (int index = 1, n = FONT_SIZES.length; index < n; index++) {
                            int checkingFontSize = Integer.parseInt(FONT_SIZES[index]);
                            if (checkingFontSize >= fontSize) {
                                selectedIndex = index;
                                break;
                            }
                        }
                        fontSpinner.setSelection(selectedIndex);


                        // Only a weight of exactly 700 counts as bold, mirroring onClick; any
                        // other weight gives position 1 with italic and position 0 without.
                        if (700 != CellStyleUtil.getFont(cell, workbook).getWeight()) {
                            {
                                if (CellStyleUtil.getFont(cell, workbook).fontRecord.isItalic()) {
                                    {
                                        fontStyleSelectionIndex = 1;
                                    }
                                }
                            }
                        } else {
                            {
                                {
                                    fontStyleSelectionIndex = 2;
                                }
                                if (CellStyleUtil.getFont(cell, workbook).fontRecord.isItalic()) {
                                    fontStyleSelectionIndex = 3;
                                }
                            }
                        }
                    }
                }
                {

                    fontStyleSpinner().setSelection(fontStyleSelectionIndex);
                }
            }
            {
                {
                    {
                        AdvancedColorSelector colorSelector = textColorSelector();
                        // The font's palette index is turned into an ARGB int for the selector,
                        // and invalidate redraws it in the new colour.
                        short colorIndex = CellStyleUtil.getFont(cell, workbook).getColor();
                        int col = HSSFColor.toArgb(workbook.getPalette().getColor(colorIndex));
                        colorSelector.setColor(col);
                        colorSelector.invalidate();
                    }

                    {
                        AdvancedColorSelector colorSelector = textBgColorSelector();
                        // Fill pattern 0 shows white and any other pattern shows the foreground
                        // palette colour, matching what onClick writes.
                        if (CellStyleUtil.getFillPattern(cell) == 0) {
                            colorSelector.setColor(Color.WHITE);
                        } else {
                            short colorIndex = CellStyleUtil.getFillForegroundColor(cell);
                            int col = HSSFColor.toArgb(workbook.getPalette().getColor(colorIndex));
                            colorSelector.setColor(col);
                        }

                        colorSelector.invalidate();
                    }

                }
            }
        }
    }

    private Spinner fontSizeSpinner() {
        return (Spinner) findViewById(R.id.spinner_fontSize);
    }

    private Spinner fontStyleSpinner() {
        return (Spinner) findViewById(R.id.spinner_fontstyle);
    }

    /**
     * Sizes offered in the size spinner. The blank first entry means "no size change" in onClick
     * and is the fallback selection in onStart. Every other entry must parse as a number, because
     * both methods parse them.
     */
    private static final String[] FONT_SIZES = new String[]{"", "4", "6", "8",
            "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26",
            "28", "30", "36", "48", "72",};

    private static final String[] FONT_NAMES = new String[]{"Arial", "Calibri",
            "Tahoma", "Times New Roman", "Verdana"};
}
