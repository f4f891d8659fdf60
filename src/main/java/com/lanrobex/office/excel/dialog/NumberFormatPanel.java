/*
 * Drives the number-format page of a cell format dialog: a category spinner chooses among ten
 * categories, and the detail view below it is swapped to match. The constructor infers the
 * starting category from the cell's current format string and selects it. onItemSelected inflates
 * the detail layout for the chosen position, fills its widgets from the same format string and
 * records the position in selectedIndex. The public getters let the caller read the detail
 * widgets; getDateTimePattern and getDecimalPattern turn the current choices into patterns.
 * Positions used throughout are 0 general, 1 number, 2 currency, 3 date, 4 time, 5 percent, 6
 * scientific, 7 text, 8 special and 9 custom.
 */
package com.lanrobex.office.excel.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrobex.office.eio.hssf.model.CellStyle;
import com.lanrobex.office.eio.hssf.model.CellStringResolver;
import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.spreadsheet.R;
import com.lanrobex.widgets.NumberPicker;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class NumberFormatPanel implements AdapterView.OnItemSelectedListener {
	/**
	 * These formats fill the custom spinner. Entry 0 is empty so it can stand for a format that
	 * matches none of the others, and CustomFormatListener skips copying it.
	 */
	private static final String[] builtinFormats = new String[] { "",
			"General", "0", "0.00", "#,##0", "#,##0.00", "$#,##0",
			"$#,##0.00", "0%", "0.00%", "0.00E+00", "##0.0E+0", "mm/dd/yyyy",
			"dd-mmm-yyyy", "dd-mmm", "mmm-yy", "hh:mm AM/PM",
			"hh:mm:ss AM/PM", "hh:mm", "hh:mm:ss", "mm/dd/yyyy hh:mm", "mm:ss",
			"@", "[h]:mm:ss" };

	private Context context;
	private FrameLayout container;
	public SelectionCallback callback;
	public CellStyleInfo cellRecord;
	public CellStyle styleRecord;
	/**
	 * Position of the category whose detail view is showing. It stays -1 until the first
	 * selection, so the first reported position always differs and builds a view.
	 */
	public int selectedIndex = -1;
	private Spinner categorySpinner;
	private View generalView;
	private View numericLayout;

	public NumberFormatPanel(Context context, FrameLayout container,
			SelectionCallback callback, CellStyleInfo cellRecord, CellStyle styleRecord) {
		super();
		this.context = context;
		this.container = container;
		this.callback = callback;
		this.cellRecord = cellRecord;
		this.styleRecord = styleRecord;
		// find the existing subview for later removal
		this.numericLayout = container
				.findViewById(R.id.numeric_layout);
		LinearLayout layout = (LinearLayout) numericLayout
				.findViewById(R.id.father);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.generalView = inflater
				.inflate(
						R.layout.excel_2003_dialog_format_cell_number_general,
						null);
		// onItemSelected later removes this view by reference, so generalView must hold whichever
		// detail view is currently added.
		layout.addView(this.generalView);
		this.categorySpinner = (Spinner) container
				.findViewById(R.id.categorizer);
		
		// Judge which category a cell belongs to according to its format
		String currentFormat = this.cellRecord.getFormatString();
		// Detection checks the Format object the resolver builds from the pattern, then the
		// characters in the pattern; null, empty or "General" in any case stay at 0. If the
		// resolver gives a DecimalFormat for "0.00%", the $ test fails and the % test picks 5. A
		// date format containing d or y picks 3, while one with only hours and minutes picks 4.
		int selectedCategory = 0;
		if (currentFormat != null){
			if (currentFormat.length() != 0 && currentFormat.compareToIgnoreCase("general") != 0){
				CellStringResolver formatter = new CellStringResolver();
				double doubleValue = 0;
				int formatContext = 0;
				Format format = formatter.getFormat(doubleValue, formatContext, currentFormat);
				if (format instanceof DecimalFormat){
					if ( (currentFormat.contains("$") == true)){
						selectedCategory = 2;
					}
					else if ( currentFormat.contains("%") == true){
						selectedCategory = 5;
					}
					else if ((currentFormat.contains("E") == true) || (currentFormat.contains("e") == true)){
						selectedCategory = 6;
					}
					else selectedCategory = 1; // default 1
				}
				else if (format instanceof DateFormat){
					if ((currentFormat.contains("d") == true) || (currentFormat.contains("y") == true) || (currentFormat.contains("D") == true) || (currentFormat.contains("Y") == true))
							selectedCategory = 3;
					else selectedCategory = 4;
				}
				else{
					// For formats that are neither decimal nor date, four exact patterns map to
					// special, "@" maps to text and anything else maps to custom.
					if (currentFormat.compareTo("00000") == 0 || currentFormat.compareTo("00000-0000") == 0 || currentFormat.compareTo("(###) ###-####") == 0 || currentFormat.compareTo("000-00-0000") == 0)
						selectedCategory = 8;
					else if (currentFormat.compareTo("@") == 0)
						selectedCategory = 7;
					else selectedCategory = 9; // custom
				}
			}
		}
		
		
		// The listener is attached after the initial selection; onItemSelected is where the detail
		// view for a category is built.
		this.categorySpinner.setSelection(selectedCategory);
		this.categorySpinner.setOnItemSelectedListener(this);
	}

	public Spinner getCurrencySpinner() {
		return (Spinner) container
				.findViewById(R.id.spinner_currency);
	}

	private Spinner getCustomSpinner() {
		return (Spinner) container
				.findViewById(R.id.spinner_custom);
	}

	public Spinner getDateTimeSpinner() {
		return (Spinner) container
				.findViewById(R.id.spinner_datetime);
	}

	public EditText getCustomEditText() {
		return (EditText) container.findViewById(R.id.et_custom);
	}

	public NumberPicker getDecimalPicker() {
		return (NumberPicker) container.findViewById(R.id.decplace_numpicker);		
	}

	private TextView getDescriptionView() {
		return (TextView) container.findViewById(R.id.descriptionText);
	}

	/**
	 * Maps the date-time spinner position to a pattern, using the date list when date is true and
	 * the time list otherwise. A position outside the cases gives an empty string, and the method
	 * throws AssertionError unless category 3 or 4 is showing.
	 */
	public String getDateTimePattern(boolean date) {
		String result = "";
		if (selectedIndex != 3 && selectedIndex != 4)
			throw new AssertionError();
		if (!date) {
			switch (getDateTimeSpinner().getSelectedItemPosition()) {
			case 0:
				result = "h:mm:ss AM/PM";
				break;
			case 1:
				result = "h:mm";
				break;
			case 2:
				result = "h:mm AM/PM";
				break;
			case 3:
				result = "h:mm:ss";
				break;
			case 4:
				result = "m/d/yy h:mm AM/PM";
				break;
			case 5:
				result = "m/d/yy h:mm";
				break;
			default:
				break;
			}
		} else {
			switch (getDateTimeSpinner().getSelectedItemPosition()) {
			case 0:
				result = "mm/dd/yyyy";
				break;
			case 1:
				result = "dddd, mmmm dd, yyyy";
				break;
			case 2:
				result = "m/d";
				break;
			case 3:
				result = "m/d/yy";
				break;
			case 4:
				result = "mm/dd/yy";
				break;
			case 5:
				result = "d-mmm";
				break;
			case 6:
				result = "d-mmm-yy";
				break;
			case 7:
				result = "mmm-yy";
				break;
			case 8:
				result = "mmmm-yy";
				break;
			case 9:
				result = "mmmm d, yyyy";
				break;
			case 10:
				result = "m/d/yy h:mm AM/PM";
				break;
			case 11:
				result = "m/d/yy h:mm";
				break;
			default:
				break;
			}
		}
		return result;
	}

	/**
	 * Builds a pattern with as many required fraction digits as the picker shows; for example, 2
	 * yields a pattern with two zero decimals.
	 */
	public String getDecimalPattern() {
		DecimalFormat format = new DecimalFormat("0");
		format.setMinimumFractionDigits(getDecimalPicker().getCurrent());
		return format.toPattern();
	}
	
	private void setupCustomFormat(String currentFormat) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.excel_2003_spinner_text, builtinFormats);
		getCustomSpinner().setAdapter(adapter);
		
		// stays at the empty entry 0 when no built-in format matches
		int selectedIndex = 0;
		int i;
		// The match is exact and ignores case, and the first hit wins. The edit text always
		// receives the cell's own format, even when the spinner stays on the empty entry.
		for (i = 0; i< NumberFormatPanel.builtinFormats.length; i++){
			if (currentFormat.compareToIgnoreCase(NumberFormatPanel.builtinFormats[i]) == 0){
				selectedIndex = i;
				break;
			}
		}
		getCustomSpinner().setSelection(selectedIndex);
		getCustomEditText().setText(currentFormat);
	}
	
	/**
	 * Setup a datetime widget. Its content varies with whether the cell
	 * format is a time format or a date format.
	 * 
	 * @param currentFormat
	 *            The number format of the cell
	 * @param date
	 *            TRUE if dateformat is needed
	 */
	private void setupDateTime(String currentFormat, boolean date) {
		int resource = date ? R.array.excel_2003_dateStyle
				: R.array.excel_2003_timeStyle;
		CharSequence[] typeString = context.getResources().getTextArray(
				resource);
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				context, R.layout.excel_2003_spinner_text, typeString);
		getDateTimeSpinner().setAdapter(adapter);
		
		// The spinner entries are sample renderings, so the cell's pattern is applied to a fixed
		// sample date and the entry whose text equals the result, ignoring case, is selected. With
		// several matches the last one wins, and with none -1 is passed to setSelection.
		int selectedIndex = -1;
		Format formatter = null;
		try {
			formatter = new SimpleDateFormat(currentFormat);
		}
		catch(IllegalArgumentException e){
			// A pattern that SimpleDateFormat rejects leaves the spinner selection untouched.
			formatter = null;
		}
		if (formatter != null){
			Date currentDate = new Date(2009,8,18, 13,30);
			String formatted = formatter.format(currentDate);
			
			
			
			for (int i = 0; i< typeString.length; i++){
				if (formatted.compareToIgnoreCase(typeString[i].toString()) == 0)
					selectedIndex = i;
			}
			getDateTimeSpinner().setSelection(selectedIndex);
		}
	}
	
	private void setupDecimal(DecimalFormat format) {
		int decimalPlaces = 0;
		// Without a decimal format the picker starts at 0 decimal places; the allowed range is 0
		// to 30.
		if (format != null){
			decimalPlaces = format.getMinimumFractionDigits();
		}
		getDecimalPicker().setFormatter(NumberPicker.DEFAULT_FORMATTER);
		getDecimalPicker().setRange(0, 30);
		getDecimalPicker().setCurrent(decimalPlaces);
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// Reselecting the category already showing does nothing, so the detail widgets keep any
		// edits.
		if (this.selectedIndex != position) {
			// Unregister the listener of the custom format spinner
			if (this.selectedIndex == 9) {
				// The listener is removed while the old custom view is still in the container,
				// because getCustomSpinner looks it up through container.
				getCustomSpinner().setOnItemSelectedListener(null);
			}
			this.selectedIndex = position;
			LinearLayout layout = (LinearLayout) this.numericLayout
					.findViewById(R.id.father);
			// Positions 3, 4 and 8 share the datetime layout, and 5 and 6 share the decplace
			// layout; 7 reuses the general layout with its own description.
			layout.removeView(this.generalView);
			int layoutId = -1;
			switch (position) {
			case 0:
				layoutId = R.layout.excel_2003_dialog_format_cell_number_general;
				break;
			case 1:
				layoutId = R.layout.excel_2003_dialog_format_cell_number_number;
				break;
			case 2:
				layoutId = R.layout.excel_2003_dialog_format_cell_number_currency;
				break;
			case 3:
				layoutId = R.layout.excel_2003_dialog_format_cell_number_datetime;
				break;
			case 4:
				layoutId = R.layout.excel_2003_dialog_format_cell_number_datetime;
				break;
			case 5:
				layoutId = R.layout.excel_2003_dialog_format_cell_number_decplace;
				break;
			case 6:
				layoutId = R.layout.excel_2003_dialog_format_cell_number_decplace;
				break;
			case 7:
				layoutId = R.layout.excel_2003_dialog_format_cell_number_general;
				break;
			case 8:
				layoutId = R.layout.excel_2003_dialog_format_cell_number_datetime;
				break;
			case 9:
				layoutId = R.layout.excel_2003_dialog_format_cell_number_custom;
				break;
			}
			LayoutInflater inflater = LayoutInflater
					.from(context);
			this.generalView = inflater.inflate(layoutId, null);
			layout.addView(this.generalView);

			// The custom listener is attached only after the new layout is added, so
			// getCustomSpinner finds the new spinner.
			if (this.selectedIndex == 9) {
				getCustomSpinner().setOnItemSelectedListener(
						new CustomFormatListener());
			}
			
			
			String currentFormat = this.cellRecord.getFormatString();
			DecimalFormat decFormat = null;
			boolean decimalNeeded = false;
			// Only number, currency, percent and scientific show a decimal-places picker, so only
			// they need the parsed DecimalFormat.
			decimalNeeded |= position == 1;
			decimalNeeded |= position == 2;
			decimalNeeded |= position == 5;
			decimalNeeded |= position == 6;
			if (decimalNeeded){
				CellStringResolver formatter = new CellStringResolver();
				double doubleValue = 0;
				// This int shadows the Context field only inside this block; later uses of context
				// below refer to the field.
				int context = 0;
				Format format = formatter.getFormat(doubleValue, context, currentFormat);
				if (format != null && format instanceof DecimalFormat){
					decFormat = (DecimalFormat) format;
				}
			}
			
			// A missing format is handled like an empty one from here on.
			if (currentFormat == null) currentFormat = "";
			switch (position) {
			case 0:
				this.getDescriptionView().setText(R.string.excel_2003_nonumberformat);
				break;
			case 1:
				setupDecimal(decFormat);
				break;
			case 2:
				setupDecimal(decFormat);
				CharSequence[] typeString = context.getResources().getTextArray(R.array.excel_2003_currencyStyle);
				ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context, R.layout.excel_2003_spinner_text, typeString);
				getCurrencySpinner().setAdapter(adapter);
				break;
			case 3:
				setupDateTime(currentFormat, true);
				break;
			case 4:
				setupDateTime(currentFormat, false);
				break;
			case 5:
				setupDecimal(decFormat);
				break;
			case 6:
				setupDecimal(decFormat);
				break;
			case 7:
				this.getDescriptionView().setText(context.getResources().getText(R.string.excel_2003_textnumberstyle));
				break;
			case 8:
				typeString = context.getResources().getTextArray(R.array.excel_2003_specialStyle);
				adapter = new ArrayAdapter<CharSequence>(context, R.layout.excel_2003_spinner_text, typeString);
				getDateTimeSpinner().setAdapter(adapter);
				
				int selectedValue = -1;
				int type;
				


				// type becomes the special-format spinner position: "00000" leaves the selection
				// alone, the other three exact patterns pick 0, 1 and 3, and anything else picks
				// 2.
				if(currentFormat.compareTo("00000") == 0 ) 
					type = -1; 
				else if ( currentFormat.compareTo("00000-0000") == 0 ) 
					type = 0;
				else if ( currentFormat.compareTo("(###) ###-####") == 0 ) 
					type = 1; 
				else if ( currentFormat.compareTo("000-00-0000") == 0 ) 
					type = 3; 
				else type = 2;
				if (type != -1) {
					selectedValue = type;
					getDateTimeSpinner().setSelection(selectedValue);
				}
				break;
			case 9:
				setupCustomFormat(currentFormat);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	private final class CustomFormatListener implements
			AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Selecting the empty entry 0 leaves the edit text as it is; any other entry replaces
			// the text with that built-in format.
			CharSequence text = (String) getCustomSpinner().getSelectedItem();
			if (text.length() > 0)
				getCustomEditText().setText(text);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}
}
