/*
 * Presents a two-step picker of spreadsheet function names: first a list of categories, then the
 * functions in the chosen category, and the final pick goes to a FunctionSelectListener. The
 * constructor fills the categories array from the functions table by bit masks and builds the
 * category list on dialogBuilder. Tapping a category replaces dialogBuilder with a function list
 * and shows it, and its FunctionClickListener maps the tapped position back through categories.
 * getDatePattern is a separate static lookup of a date pattern by function name.
 */
package com.lanrobex.office.excel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanrobex.office.spreadsheet.R;

import java.util.ArrayList;

public final class FunctionListDialog {

public interface FunctionSelectListener {
	public void onFunctionSelected(String function);
}

final class FunctionCategory{
    String name;
    String[] functionNames;
}

/**
 * Remembers which category a function list was built from, because the click itself only supplies
 * the position within that list.
 */
final class FunctionClickListener implements android.content.DialogInterface.OnClickListener{

	private int categoryIndex;
	
	FunctionClickListener(int categoryIndex){
		this.categoryIndex = categoryIndex;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes the same functionNames array that was passed to setItems, so it lines up
		// with the list shown.
		String function = categories[categoryIndex].functionNames[which];
		listener.onFunctionSelected(function);
	}
	
}

 final class FunctionInfo {
	FunctionInfo(String name, int categoryMask){
		this.name = name;
		this.categoryMask = categoryMask;
	}
    String name;
    int categoryMask;
}

	// category bits: 1 math, 2 logical, 4 statistical, 8 text, 16 reference,
	// 32 date and time, 64 finance, 128 information, 4096 common
	FunctionInfo[] functions = new FunctionInfo[]
    {     
        new FunctionInfo("ABS", 1),
		new FunctionInfo("ACOS", 1),
		new FunctionInfo("ACOSH", 1),
		new FunctionInfo("AND", 2),
		new FunctionInfo("ASIN", 1),
		new FunctionInfo("ASINH", 1),
		new FunctionInfo("ATAN", 1),
		new FunctionInfo("ATAN2", 1),
		new FunctionInfo("ATANH", 1),
		
		new FunctionInfo("AVEDEV", 4),
		new FunctionInfo("AVERAGE", 4 | 4096),
		new FunctionInfo("COLUMN", 16),
		new FunctionInfo("COLUMNS", 16),
		new FunctionInfo("CONCATENATE", 8),
		new FunctionInfo("COS", 1),
		new FunctionInfo("COSH", 1),
		new FunctionInfo("COUNT", 4 | 4096),
		new FunctionInfo("COUNTA", 4),
		new FunctionInfo("COUNTIF", 4),
		
		new FunctionInfo("DATE", 32),
		new FunctionInfo("DAY", 32),
		new FunctionInfo("DEGREES", 1),
		new FunctionInfo("ERROR.TYPE", 128),
		new FunctionInfo("EVEN", 1),
		new FunctionInfo("EXACT", 8),
		new FunctionInfo("EXP", 1),
		new FunctionInfo("FACT", 1),
		new FunctionInfo("FALSE", 2),
		new FunctionInfo("FV", 64),
		
		new FunctionInfo("HLOOKUP", 16),
		new FunctionInfo("IF", 2 | 4096),
		new FunctionInfo("INDEX", 16),
		new FunctionInfo("INT", 1),
		new FunctionInfo("ISBLANK", 128),
		new FunctionInfo("ISERROR", 128),
		new FunctionInfo("ISLOGICAL", 128),
		new FunctionInfo("ISNONTEXT", 128),
		new FunctionInfo("ISNUMBER", 128),
		new FunctionInfo("ISREF", 128),
		new FunctionInfo("ISTEXT", 128),
		
		new FunctionInfo("LARGE", 4),
		new FunctionInfo("LEFT", 8),
		new FunctionInfo("LEN", 8),
		new FunctionInfo("LN", 1),
		new FunctionInfo("LOG10", 1),
		new FunctionInfo("LOOKUP", 16),
		new FunctionInfo("LOWER", 8),
		new FunctionInfo("MATCH", 16),
		new FunctionInfo("MAX", 4 | 4096),
		new FunctionInfo("MAXA", 4),
		
		new FunctionInfo("MID", 8),
		new FunctionInfo("MIN", 4 | 4096),
		new FunctionInfo("MINA", 4),
		new FunctionInfo("MOD", 1),
		new FunctionInfo("MONTH", 32),
		new FunctionInfo("NOT", 2),
		new FunctionInfo("NOW", 32),
		new FunctionInfo("NPER", 64),
		new FunctionInfo("ODD", 1),
		new FunctionInfo("OR", 2),
		
		new FunctionInfo("PI", 1),
		new FunctionInfo("PMT", 64),
		new FunctionInfo("POWER", 1),
		new FunctionInfo("PRODUCT", 1 | 4096),
		new FunctionInfo("PV", 64),
		new FunctionInfo("RADIANS", 1),
		new FunctionInfo("RAND", 1),
		new FunctionInfo("REPLACE", 8),
		new FunctionInfo("RIGHT", 8),
		new FunctionInfo("ROUND", 1),
		new FunctionInfo("ROUNDUP", 1),
		new FunctionInfo("ROUNDDOWN", 1),
		new FunctionInfo("ROW", 16),
		
		new FunctionInfo("SIN", 1),
		new FunctionInfo("SINH", 1),
		new FunctionInfo("SQRT", 1),
		new FunctionInfo("SUBSTITUTE", 8),
		new FunctionInfo("STDEV", 4 | 4096),
		new FunctionInfo("SUM", 4096 | 1),
		new FunctionInfo("T", 8),
		new FunctionInfo("TAN", 1),
		new FunctionInfo("TANH", 1),
		new FunctionInfo("TODAY", 32),
		new FunctionInfo("TRIM", 8),
		new FunctionInfo("TRUE", 2),
		new FunctionInfo("UPPER", 8),
		new FunctionInfo("VLOOKUP", 16),
		new FunctionInfo("YEAR", 32)
    };
    
	/**
	 * Holds ten entries in the order set by initCategories. A category's index is also its
	 * position in the category list, which the click handler uses to look it up.
	 */
	protected FunctionCategory[] categories;
	

	protected Context context;
	protected FunctionSelectListener listener;
	public FunctionListDialog(Context context, FunctionSelectListener listener){
		// Instance field initializers run before the constructor body, so the functions table is
		// already filled when initCategories filters it.
		initCategories(context);
		this.listener = listener;
		this.context = context;
		
		this.dialogBuilder = new AlertDialog.Builder(context);
	    this.dialogBuilder.setTitle(R.string.excel_2003_function);
	    String[] categoryNames  = new String[this.categories.length];
	    int i = 0;
	    for (FunctionCategory cat : this.categories){
	    	categoryNames[i] = cat.name;
	    	i++;
	    }
	    
	    // The anonymous listener needs the enclosing instance to replace its builder and to create
	    // the inner FunctionClickListener.
	    final FunctionListDialog outer = this;

		this.dialogBuilder.setItems(categoryNames, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A fresh builder replaces the field, so show() now displays this category's
				// functions, and any later call to show() on this object also shows that function
				// list rather than the categories.
				outer.dialogBuilder = new AlertDialog.Builder(outer.context);
			    outer.dialogBuilder.setTitle(R.string.excel_2003_function);
			    FunctionCategory category = outer.categories[which];
			    outer.dialogBuilder.setItems(category.functionNames, outer.new FunctionClickListener(which));
			    outer.dialogBuilder.create();
				outer.show();
			}
		});
		this.dialogBuilder.create();
	}
	
	protected AlertDialog.Builder dialogBuilder;
	
	
	/**
	 * Shows whatever list dialogBuilder currently holds: the categories until a category is
	 * tapped, and that category's functions afterwards.
	 */
	public void show(){
		this.dialogBuilder.show();
	}
	

	/**
	 * Pairs of a function name and the date pattern that getDatePattern returns for it.
	 */
	private static final String DATE_ALIASES[][] = {{"DATE", "mm/dd/yyyy"}, {"NOW", "mm/dd/yyyy hh:mm"}, {"TODAY", "mm/dd/yyyy"}};
	
	/**
	 * Looks up the name ignoring case and returns the first matching pattern; for example "today"
	 * gives "mm/dd/yyyy". Any other name gives an empty string, and functionName must not be null.
	 */
	public static String getDatePattern(String functionName){
		String PatternString = "";
		for (int i = 0; i < DATE_ALIASES.length; i++){
			if (functionName.compareToIgnoreCase(DATE_ALIASES[i][0]) == 0){
				PatternString = DATE_ALIASES[i][1];
				break;
			}
		}
		return PatternString;
	}
	
	/**
	 * 4096 selects the common functions (AVERAGE, COUNT, IF, MAX, MIN, PRODUCT, STDEV, SUM). 0xff
	 * covers bits 1 through 128, and every table entry has one of those bits, so the All category
	 * lists every function.
	 */
	private void initCategories(Context context){
		// The array size must stay equal to the number of addCategory calls, since each slot is
		// filled by index.
		this.categories = new FunctionCategory[10];
		
		for (int i = 0; i<this.categories.length; i++){
			this.categories[i] = new FunctionCategory();
		}
		
		this.addCategory(context.getString(R.string.excel_2003_commonfunction), 4096, 0);
		this.addCategory(context.getString(R.string.excel_2003_all), 0xff, 1);
		this.addCategory(context.getString(R.string.excel_2003_mathandtrig), 1, 2);
		this.addCategory(context.getString(R.string.excel_2003_logical), 2, 3);
		this.addCategory(context.getString(R.string.excel_2003_statistical), 4, 4);
		this.addCategory(context.getString(R.string.excel_2003_text), 8, 5);
		this.addCategory(context.getString(R.string.excel_2003_reference), 16, 6);
		this.addCategory(context.getString(R.string.excel_2003_dateandtime), 32, 7);
		this.addCategory(context.getString(R.string.excel_2003_finance), 64, 8);
		this.addCategory(context.getString(R.string.excel_2003_information), 128, 9);
	}
	
	/**
	 * Collects, in table order, every function that shares at least one bit with categoryMask, so
	 * SUM (1 | 4096) lands in both math and common.
	 */
	private void addCategory(String name, int categoryMask, int index){
		this.categories[index].name = name;
		ArrayList<String> functions = new ArrayList<String>();
		for (FunctionInfo function : this.functions){
			if ((function.categoryMask & categoryMask) != 0){
				functions.add(function.name);
			}
		}
		this.categories[index].functionNames = new String[functions.size()];
		for (int i = 0; i<functions.size(); i++){
			this.categories[index].functionNames[i] = functions.get(i);
		}
	}
	
}
