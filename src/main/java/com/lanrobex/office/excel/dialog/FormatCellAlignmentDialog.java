/*
 * Edits a cell's horizontal alignment, vertical alignment and rotation through a dialog. onCreate
 * inflates the layout and sets the picker range. onStart loads the cell's current values into two
 * spinners and the number picker. On the positive button, onClick writes the chosen values back to
 * the cell and its format record, then hands the cell to the callback. Matching switches translate
 * between spinner positions and stored alignment values in both directions, so the two mappings
 * must change together.
 */
package com.lanrobex.office.excel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import com.lanrobex.office.eio.hssf.model.CellRef;
import com.lanrobex.office.eio.hssf.model.CellStyleUtil;
import com.lanrobex.office.spreadsheet.R;
import com.lanrobex.widgets.NumberPicker;

import org.apache.poi.hssf.record.ExtendedFormatRecord;

public final class FormatCellAlignmentDialog extends AlertDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

    View view;
    int alignmentMode;
    /**
     * The cell being edited; onClick changes it in place and passes this same object to the
     * callback.
     */
    CellRef cell;
    SelectionCallback listener;

    public FormatCellAlignmentDialog(SelectionCallback listener, Context context, CellRef cell, boolean hasSelection, boolean supportsDistributedAlignment) {
        super(context);
        this.listener = listener;
        this.cell = cell;
        if (!hasSelection) {
            alignmentMode = 0;
        } else {
            if (!supportsDistributedAlignment)
                alignmentMode = 1;
            else
                alignmentMode = 2;
        }
    }

    /**
     * Each call looks the view up in the dialog window, so these helpers only resolve after
     * onCreate has installed the layout.
     */
    private Spinner horizontalSpinner() {
        return (Spinner) findViewById(R.id.horizontalSpinner);
    }

    private Spinner verticalSpinner() {
        return (Spinner) findViewById(R.id.verticalSpinner);
    }

    private NumberPicker numberPicker() {
        return (NumberPicker) findViewById(R.id.numberPicker);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the positive button writes anything; the negative button also routes here and
        // leaves the cell untouched.
        if (which == AlertDialog.BUTTON_POSITIVE) {
            // Positions 0 to 3 store the same number, while position 4 stores 5, so value 4 is
            // never written; a position outside 0 to 4 leaves the alignment unchanged.
            switch (horizontalSpinner().getSelectedItemPosition()) {
                case 0:  // general
                    cell.setHorizontalAlign((short) 0);
                    break;
                case 1:
                    cell.setHorizontalAlign((short) 1);
                    break;
                case 2:
                    cell.setHorizontalAlign((short) 2);
                    break;
                case 3:
                    cell.setHorizontalAlign((short) 3);
                    break;
                case 4:
                    cell.setHorizontalAlign((short) 5);
                    break;
            }
            // Positions map one to one onto values 0 to 2; any other position leaves the vertical
            // alignment as it was.
            switch (verticalSpinner().getSelectedItemPosition()) {
                case 0:
                    cell.setVerticalAlign((short) 0);
                    break;
                case 1:
                    cell.setVerticalAlign((short) 1);
                    break;
                case 2:
                    cell.setVerticalAlign((short) 2);
                    break;
            }
            // Rotation is written only when the horizontal spinner is at position 1 or 3; for any
            // other position the record keeps its previous rotation, even if the picker was
            // changed.
            if (horizontalSpinner().getSelectedItemPosition() == 1 ||
                    horizontalSpinner().getSelectedItemPosition() == 3) {
                // the picker value is packed into the alignment options of the format record
                ExtendedFormatRecord record = cell.format;
                // rotation is a bit field. setRotation replaces only its bits inside
                // alignmentOptions and leaves the other options intact.
                record.setRotation((short) numberPicker().getCurrent());
            }
            // Called after all writes, so the callback sees the finished cell.
            listener.onSelected(cell);
        }
    }

    /**
     * The view and buttons are set before super.onCreate because AlertDialog builds its content
     * from them there; the picker is configured afterwards, once findViewById can reach it.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        view = LayoutInflater.from(context).inflate(R.layout.excel_2003_dialog_format_cell_alignment, null);
        setView(view);
        setTitle(R.string.excel_2003_alignmentincell);
        setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.excel_2003_ok), this);
        setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.excel_2003_cancel), this);
        super.onCreate(savedInstanceState);

        NumberPicker picker = numberPicker();
        picker.setFormatter(NumberPicker.DEFAULT_FORMATTER);
        // onStart runs after onCreate, so this range is already in place when setCurrent loads the
        // cell's rotation.
        picker.setRange(0, 250);
    }

    /**
     * Drops only the inflated view reference; the cell and listener stay set.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        view = null;
    }

    @Override
    protected final void onStart() {
        // Reverses the onClick mapping: stored value 5 selects position 4, and any value other
        // than 1, 2, 3 or 5 falls back to position 0. For example, a stored 4 shows as position 0
        // and is saved as 0 if OK is pressed.
        int horizontalSelection;
        {
            int horizontal = CellStyleUtil.getAlignment(cell);
            switch (horizontal) {
                case 1:
                    horizontalSelection = 1;
                    break;
                case 2:
                    horizontalSelection = 2;
                    break;
                case 3:
                    horizontalSelection = 3;
                    break;
                case 5:
                    horizontalSelection = 4;
                    break;
                default:
                    horizontalSelection = 0; // general
                    break;
            }

            horizontalSpinner().setSelection(horizontalSelection);
        }

        int verticalSelection;
        {
            int vertical = CellStyleUtil.getVerticalAlignment(cell);
            switch (vertical) {
                case 1:
                    verticalSelection = 1;
                    break;
                case 2:
                    verticalSelection = 2;
                    break;
                case 0:
                    verticalSelection = 0;
                    break;
                default:
                    // Unrecognized vertical values have no spinner entry, so they show as position 0.
                    verticalSelection = 0;
            }
        }

        verticalSpinner().setSelection(verticalSelection);


        {
            // The rotation is handed to the picker without clamping it to the 0 to 250 range set
            // in onCreate.
            int angle = CellStyleUtil.getRotation(cell);

            numberPicker().setCurrent(angle);
        }
    }

}
