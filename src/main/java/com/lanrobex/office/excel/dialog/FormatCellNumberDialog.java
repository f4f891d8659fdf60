/*
 * Edits a cell's number format through a category spinner and a panel of controls that changes
 * with the category. onStart classifies the cell's current format string into one of ten category
 * positions, selects it, then attaches this dialog as the spinner's listener. onItemSelected swaps
 * the panel inside the father container and fills its controls from the cell's format. onClick
 * builds a format string from the active panel, resolves it to an index with DataFormatRegistry,
 * stores that index on the cell and then calls back. Several categories share one layout, and the
 * panel lookups search the whole window, so those helpers return views of whichever panel is
 * currently attached.
 */
package com.lanrobex.office.excel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrobex.office.eio.hssf.model.CellRef;
import com.lanrobex.office.eio.hssf.model.CellStringResolver;
import com.lanrobex.office.eio.hssf.model.CellStyleUtil;
import com.lanrobex.office.eio.hssf.model.DataFormatRegistry;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.spreadsheet.R;
import com.lanrobex.widgets.NumberPicker;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.GregorianCalendar;

public final class FormatCellNumberDialog extends AlertDialog implements
        android.content.DialogInterface.OnClickListener,
        android.content.DialogInterface.OnDismissListener,
        android.widget.AdapterView.OnItemSelectedListener {

    HssfWorkbook workbook;
    /**
     * Position of the category whose panel is attached; -1 until the first selection, so the first
     * onItemSelected always builds a panel.
     */
    int categoryIndex = -1;
    View dialogView;
    /**
     * The panel currently inside the father container; onCreate attaches the General panel so that
     * removeView always has a target.
     */
    View categoryView;
    CellRef cell;
    SelectionCallback listener;

    public FormatCellNumberDialog(SelectionCallback listener, Context context,
                                  CellRef cell, HssfWorkbook workbook) {
        super(context);

        this.cell = cell;
        this.workbook = workbook;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; the negative button reaches here too and changes
        // nothing.
        if (which == -1) {
            //OK
            String formatString = "";
            // Positions follow the category spinner: 0 General, 1 Number, 2 Currency, 3 Date, 4
            // Time, 5 Percentage, 6 Scientific, 7 Text, 8 Special, 9 Custom.
            switch (categoryIndex) {
                case 0:  { //"General"
                    formatString = "General";
                    break;
                }
                case 9: { // "Custom"
                    // The text field is used verbatim, so whatever it holds is exactly the string
                    // that gets resolved.
                    formatString = customText().getText().toString();
                    break;
                }
                case 4: { // "Time"
                    formatString = getSelectedPattern(false);
                    break;
                }

                case 7: { // Text
                    formatString = "@";
                    break;
                }
                case 3: { // Date
                    formatString = getSelectedPattern(true);
                    break;
                }
                case 1:  // Number
                    assert categoryIndex == 1;
                    {
                        // The pattern is built through DecimalFormat so the number of required
                        // fraction digits equals the picker value: 2 places give two zero fraction
                        // digits, and 0 places give no fraction part.
                        DecimalFormat df = new DecimalFormat("0");
                        int places = decimalPlacesPicker().getCurrent();
                        df.setMinimumFractionDigits(places);
                        String pattern = df.toPattern();
                        formatString = pattern;
                    }
                    break;
                case 8: // Special
                    formatString = "";
                    // Special shares the date/time layout, so this spinner holds the special-style
                    // list here; positions beyond 3 leave the format empty.
                    switch (dateTimeSpinner().getSelectedItemPosition()) {
                        case 0:
                            formatString = "00000";
                            break;
                        case 1:
                            formatString = "00000-0000";
                            break;
                        case 2:
                            formatString = "(###) ###-####";
                            break;
                        case 3:
                            formatString = "000-00-0000";
                            break;
                    }
                    break;
                case 5: { // Phần trăm
                    // Percentage and Scientific reuse the decimal pattern and append a suffix, so
                    // for example 2 places plus "%" gives a percentage with two fraction digits.
                    String pattern = getDecimalPattern();
                    pattern = pattern + "%";
                    formatString = pattern;
                    break;
                }
                case 2: { // Tiền tệ
                    assert categoryIndex == 2;
                    {
                        String pattern0 = getDecimalPattern();

                        // Currency
                        String pattern = "$";
                        // Position 0, and any position above 4, keeps the plain "$" prefix;
                        // positions 1 to 4 use bracketed symbol tokens.
                        switch (currencySpinner().getSelectedItemPosition()) {
                            case 1:
                                pattern = "[$\u20ac-2]";
                                break;
                            case 2:
                                pattern = "[$\u20ac-1]";
                                break;
                            case 3:
                                pattern = "[$\u00a3-809]";
                                break;
                            case 4:
                                pattern = "[$\u00a5-411]";
                                break;
                        }

                        // Only position 2 puts the symbol after the number; every other position
                        // puts it in front.
                        if (currencySpinner().getSelectedItemPosition() == 2) {
                            pattern = pattern0 + pattern;
                        } else {
                            pattern = pattern + pattern0;
                        }
                        formatString = pattern;
                    }
                    break;
                }

                case 6: { //scientific
                    String pattern0 = getDecimalPattern();
                    pattern0 = pattern0 + "E+00";
                    formatString = pattern0;
                    break;
                }

            } // switch
            // A new registry is made over the workbook's internal model on each confirm; the cell
            // stores the resulting index, not the string.
            short formatIndex = new DataFormatRegistry(workbook.internalWorkbook).getFormatIndex(formatString);
            cell.setFormatIndex(formatIndex);
            cell.setModified(true);

            // Called only after the index is set and the cell is marked modified.
            listener.onSelected(cell);
        }
    }

    /**
     * The General panel is attached before any category is selected, so the dialog has content on
     * first show and onItemSelected has a view to remove. The view and buttons go in before
     * super.onCreate so AlertDialog builds them in.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        dialogView = LayoutInflater.from(context).inflate(R.layout.excel_2003_dialog_format_cell_number, null);
        LinearLayout father = (LinearLayout) dialogView.findViewById(R.id.father);
        categoryView = LayoutInflater.from(context).inflate(R.layout.excel_2003_dialog_format_cell_number_general, null);
        father.addView(categoryView);
        setView(dialogView);
        setTitle(R.string.excel_2003_number);
        setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.excel_2003_ok), this);
        setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.excel_2003_cancel), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        cell = null;
        dialogView = null;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Reselecting the current category does nothing, so edits made on that panel are kept.
        if (categoryIndex != pos) {
            // The custom spinner's listener is detached before its panel is removed.
            if (categoryIndex == 9) {
                customSpinner().setOnItemSelectedListener(null);
            }

            categoryIndex = pos;

            LinearLayout father = (LinearLayout) dialogView.findViewById(R.id.father);
            father.removeView(categoryView);

            int layoutId = -1;
            // Categories that share a layout: 0 and 7 share the description panel, 3, 4 and 8
            // share the date/time panel, and 5 and 6 share the decimal-places panel.
            switch (pos) {
                case 0:
                case 7:
                    layoutId = R.layout.excel_2003_dialog_format_cell_number_general;
                    break;
                case 1:
                    layoutId = R.layout.excel_2003_dialog_format_cell_number_number;
                    break;
                case 2:
                    layoutId = R.layout.excel_2003_dialog_format_cell_number_currency;
                    break;
                case 3:
                case 4:
                case 8:
                    layoutId = R.layout.excel_2003_dialog_format_cell_number_datetime;
                    break;
                case 5:
                case 6:
                    layoutId = R.layout.excel_2003_dialog_format_cell_number_decplace;
                    break;
                case 9:
                    layoutId = R.layout.excel_2003_dialog_format_cell_number_custom;
                    break;
            }

            categoryView = LayoutInflater.from(getContext()).inflate(layoutId, null);
            father.addView(categoryView);

            // The listener is attached only after the panel is added, because customSpinner finds
            // the view only once it is in the window.
            if (categoryIndex == 9) {
                // init custom views
                customSpinner().setOnItemSelectedListener(new CustomTextSyncListener());
            }

            // Each panel is seeded from the cell's stored format, not from whatever the previous
            // panel showed.
            String formatString = CellStyleUtil.getDataFormatString(cell);
            {
                DecimalFormat format = null;
                // For the decimal categories, a DecimalFormat parsed from the cell's string
                // supplies the current decimal places; any other result leaves format null, and
                // showDecimalPlaces then uses 0.
                switch (categoryIndex) {
                    case 1:
                    case 2:
                    case 5:
                    case 6:
                        Format format0 = new CellStringResolver()
                                .getFormat(0.0, 0, formatString);
                        if (format0 != null && format0 instanceof DecimalFormat) {
                            format = (DecimalFormat) format0;
                        }
                }
                switch (categoryIndex) {
                    case 0: // general
                    {
                        descriptionView().setText(getContext().getResources().getText(R.string.excel_2003_nonumberformat));
                        break;
                    }
                    case 2: { // Tiền tệ
                        showDecimalPlaces(format);
                        // Currency
                        {
                            // The currency options come from a resource array, and their selection
                            // is not derived from the cell's format, so the spinner starts at its
                            // first entry.
                            CharSequence[] currencies = getContext()
                                    .getResources().getTextArray(
                                            R.array.excel_2003_currencyStyle);
                            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                                    getContext(),
                                    R.layout.excel_2003_spinner_text,
                                    currencies);
                            currencySpinner().setAdapter(adapter);
                        }
                        break;
                    }
                    case 7: {
                        descriptionView().setText(
                                getContext().getResources().getText(
                                        R.string.excel_2003_textnumberstyle));
                        break;
                    }
                    case 4: { // time
                        showDateTimeStyles(formatString, false);
                        break;
                    }
                    case 6: // Khoa học
                    case 5: { // Phần trăm
                        showDecimalPlaces(format);
                        break;
                    }
                    case 3: { // date,
                        showDateTimeStyles(formatString, true);
                        break;
                    }
                    case 1: // Number
                        showDecimalPlaces(format);
                        break;
                    case 8: { // special
                        {
                            CharSequence[] specials = getContext().getResources().getTextArray(R.array.excel_2003_specialStyle);
                            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), R.layout.excel_2003_spinner_text, specials);


                            dateTimeSpinner().setAdapter(adapter);

                            // Only the four exact strings that onClick writes are recognised; any
                            // other string leaves the spinner on its first entry.
                            int formatIndex = -1;
                            if(formatString.compareTo("00000")==0) {
                                formatIndex = 0;
                            }else if(formatString.compareTo("00000-0000")==0){
                                formatIndex = 1;
                            }else if(formatString.compareTo("(###) ###-####")==0){
                                formatIndex = 2;
                            }else if(formatString.compareTo("000-00-0000")==0){
                                formatIndex = 3;
                            }
                            if (formatIndex != -1) {
                                dateTimeSpinner().setSelection(formatIndex);
                            }
                        }
                        break;
                    }
                    case 9: { // custom
                        showCustomFormat(formatString);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Nothing to do; the current category and its panel stay as they are.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Same construction as the Number case in onClick: the picker value becomes DecimalFormat's
     * minimum fraction digits. It needs the decimal-places picker in the window, so only the
     * panels shown for Number, Currency, Percentage and Scientific can use it.
     */
    private String getDecimalPattern() {
        DecimalFormat df = new DecimalFormat("0");
        int places = decimalPlacesPicker().getCurrent();
        df.setMinimumFractionDigits(places);
        String pattern0 = df.toPattern();
        return pattern0;
    }

    /**
     * Defaults to General (0) when the format string is empty or equals "general" in any case.
     */
    @Override
    protected final void onStart() {
        int categoryId = 0;
        {
            Spinner categorySpinner = categorySpinner();
            {
                String formatString = CellStyleUtil.getDataFormatString(cell);
                if (!(formatString.length() == 0 || formatString
                        .compareToIgnoreCase("general") == 0)) {
                    {
                        // Classification goes first by the Format type the resolver returns for
                        // the string, then by characters in the string.
                        Format format = new CellStringResolver().getFormat(0.0, 0, formatString);
                        if (format instanceof DecimalFormat) {
                            {
                                // The checks run in order, so "$" wins over "%" and "E":
                                // "$#,##0.00" gives 2, "0.00%" gives 5, "0.00E+00" gives 6 and
                                // "#,##0" gives 1.
                                if (formatString.contains("$")) {
                                    categoryId = 2;
                                } else if (formatString.contains("%")) {
                                    categoryId = 5;
                                } else if (formatString.contains("E")
                                        || formatString.contains("e")) {
                                    categoryId = 6;
                                } else {
                                    categoryId = 1;
                                }
                            }
                        } else if (format instanceof DateFormat) {
                            {
                                // Any day or year letter means Date, so "m/d/yy h:mm" gives 3 even
                                // though it holds a time, while "h:mm" gives 4.
                                if (formatString.contains("d") || formatString.contains("y") || formatString.contains("D") || formatString.contains("Y")) {
                                    categoryId = 3;
                                } else {
                                    categoryId = 4;
                                }
                            }
                        } else {
                            boolean hasSpecial = false;
                            {
                                // For strings that are neither decimal nor date formats, the four
                                // special patterns give 8, "@" gives 7 and anything else gives 9.
                                if (formatString.compareTo("00000") == 0 || formatString.compareTo("00000-0000") == 0 || formatString.compareTo("(###) ###-####") == 0 || formatString.compareTo("000-00-0000") == 0) {
                                    hasSpecial = true;
                                }
                                if (hasSpecial) {
                                    categoryId = 8;
                                } else {
                                    if (formatString.compareTo("@") == 0) {
                                        categoryId = 7;
                                    } else {
                                        categoryId = 9;
                                    }

                                }
                            }
                        }
                    }
                }
            }
            // The listener is attached only after this initial selection is set. Because
            // categoryIndex still differs from the selected position, the selection the spinner
            // reports makes onItemSelected build the matching panel.
            categorySpinner.setSelection(categoryId);


            Spinner categorizer = categorySpinner();
            categorizer.setOnItemSelectedListener(this);
        }
    }

    /**
     * Fills the shared date/time spinner from the date or time name array, then tries to select
     * the entry whose text matches the cell's format applied to a fixed sample moment, which keeps
     * the comparison repeatable.
     */
    private void showDateTimeStyles(String formatString, boolean datetime) {
        int datetimeId = datetime ? R.array.excel_2003_dateStyle : R.array.excel_2003_timeStyle;
        CharSequence[] datetumeNames = getContext().getResources().getTextArray(datetimeId);
        {
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(), R.layout.excel_2003_spinner_text, datetumeNames);
            dateTimeSpinner().setAdapter(adapter);

            // If the resolver returns a number format, formatting a Date throws
            // IllegalArgumentException; the catch absorbs it, so the spinner keeps its first
            // entry.
            try {
                // The sample date of the display names is formatted with the cell's pattern and
                // compared to each display name, ignoring case. The last matching name wins.
                String formatted = new CellStringResolver().getFormat(0.0, 0, formatString)
                        .format(new GregorianCalendar(2001, 2, 14, 13, 30, 55).getTime());
                int findIndex = -1;
                for (int index = 0; index < datetumeNames.length; index++) {
                    if (formatted.compareToIgnoreCase(datetumeNames[index].toString()) == 0) {
                        findIndex = index;
                    }

                }

                dateTimeSpinner().setSelection(findIndex);

            } catch (IllegalArgumentException e) {
                // not a date or time pattern
            }
        }
    }

    /**
     * Selects the first NUMBER_FORMATS entry that equals the cell's string ignoring case, so for
     * example "0.00%" selects index 9. The cell's own string is always put in the text field.
     */
    private void showCustomFormat(String formatString) {
        {
            String[] customNames = NUMBER_FORMATS;
            {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.excel_2003_spinner_text, customNames);
                customSpinner().setAdapter(adapter);
                int findIndex = 0;
                {
                    for (int index = 0, n = customNames.length; index < n; index++) {
                        // If no entry matches, the spinner shows the empty first entry, so the
                        // text field keeps the cell's own string.
                        if (formatString.compareToIgnoreCase(customNames[index]) == 0) {
                            findIndex = index;
                            break;
                        }
                    }
                    customSpinner().setSelection(findIndex);
                    customText().setText(formatString);
                }
            }
        }
    }

    /**
     * Places come from the format's minimum fraction digits, so "0.00" gives 2 and a null format
     * gives 0. The range is set before setCurrent so the value is applied within 0 to 30.
     */
    private void showDecimalPlaces(DecimalFormat format) {
        int places = 0;
        if (format != null) {
            places = format.getMinimumFractionDigits();
        }

        {
            NumberPicker picker = decimalPlacesPicker();

            picker.setFormatter(NumberPicker.DEFAULT_FORMATTER);
            picker.setRange(0, 30);
            picker.setCurrent(places);
        }

    }

    /**
     * Presets for the custom panel's spinner; the blank first entry is the fallback when no preset
     * matches, and CustomTextSyncListener ignores it.
     */
    private static final String[] NUMBER_FORMATS = new String[]{"", "General",
            "0", "0.00", "#,##0", "#,##0.00", "$#,##0", "$#,##0.00", "0%",
            "0.00%", "0.00E+00", "##0.0E+0", "mm/dd/yyyy", "dd-mmm-yyyy",
            "dd-mmm", "mmm-yy", "hh:mm AM/PM", "hh:mm:ss AM/PM", "hh:mm",
            "hh:mm:ss", "mm/dd/yyyy hh:mm", "mm:ss", "@", "[h]:mm:ss",};

    /**
     * Maps the date/time spinner position to a pattern, with separate lists for time and date; an
     * unmatched position returns the empty string. Positions must line up with the order of the
     * name arrays loaded by showDateTimeStyles. Both lists end with the same two date-and-time
     * patterns.
     */
    private String getSelectedPattern(boolean date) {
        assert categoryIndex == 3 || categoryIndex == 4;
        {
            String pattern = "";
            if (!date) {
                // time
                switch (dateTimeSpinner().getSelectedItemPosition()) {
                    case 0:
                        pattern = "h:mm:ss AM/PM";
                        break;
                    case 1:
                        pattern = "h:mm";
                        break;
                    case 2:
                        pattern = "h:mm AM/PM";
                        break;
                    case 3:
                        pattern = "h:mm:ss";
                        break;
                    case 4:
                        pattern = "m/d/yy h:mm AM/PM";
                        break;
                    case 5:
                        pattern = "m/d/yy h:mm";
                        break;
                }

            } else {
                // date
                switch (dateTimeSpinner().getSelectedItemPosition()) {
                    case 0:
                        pattern = "mm/dd/yyyy";
                        break;
                    case 1:
                        pattern = "dddd, mmmm dd, yyyy";
                        break;
                    case 2:
                        pattern = "m/d";
                        break;
                    case 3:
                        pattern = "m/d/yy";
                        break;
                    case 4:
                        pattern = "mm/dd/yy";
                        break;
                    case 5:
                        pattern = "d-mmm";
                        break;
                    case 6:
                        pattern = "d-mmm-yy";
                        break;
                    case 7:
                        pattern = "mmm-yy";
                        break;
                    case 8:
                        pattern = "mmmm-yy";
                        break;
                    case 9:
                        pattern = "mmmm d, yyyy";
                        break;
                    case 10:
                        pattern = "m/d/yy h:mm AM/PM";
                        break;
                    case 11:
                        pattern = "m/d/yy h:mm";
                        break;
                }

            }
            return pattern;
        }
    }

    /**
     * This spinner lives in the outer layout, so it resolves whichever category panel is attached.
     */
    private Spinner categorySpinner() {
        return (Spinner) findViewById(R.id.categorizer);
    }

    protected final Spinner customSpinner() {
        return (Spinner) findViewById(R.id.spinner_custom);
    }

    protected final EditText customText() {
        return (EditText) findViewById(R.id.et_custom);
    }

    /**
     * The same view id serves Date, Time and Special, because they share one layout.
     */
    private Spinner dateTimeSpinner() {
        return (Spinner) findViewById(R.id.spinner_datetime);
    }

    private Spinner currencySpinner() {
        return (Spinner) findViewById(R.id.spinner_currency);
    }

    private TextView descriptionView() {
        return (TextView) findViewById(R.id.descriptionText);
    }

    private NumberPicker decimalPlacesPicker() {
        return (NumberPicker) findViewById(R.id.decplace_numpicker);
    }

    /**
     * Copies a chosen preset into the custom text field so it can be edited further; the blank
     * entry is skipped, so text loaded from the cell or typed by the user stays. getSelectedItem
     * is a String because showCustomFormat builds the adapter from a String array.
     */
    private final class CustomTextSyncListener implements AdapterView.OnItemSelectedListener {

        @Override
        public final void onItemSelected(AdapterView<?> parent, View view,
                                         int position, long id) {

            String selectedName = (String) customSpinner()
                    .getSelectedItem();
            if (selectedName.length() > 0) {
                customText().setText(selectedName);
            }

        }

        @Override
        public final void onNothingSelected(AdapterView<?> parent) {
        }

    }
}
