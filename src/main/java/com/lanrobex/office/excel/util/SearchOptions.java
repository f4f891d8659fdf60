package com.lanrobex.office.excel.util;

import com.lanrobex.office.eio.hssf.model.CellStringResolver;

/**
 * Find and replace parameters for one sheet search, plus the position of the match it finds.
 */
public final class SearchOptions {
	public int flags;
    public boolean useRegex;
    public boolean matchCase;
    public boolean wholeWord;
    public String findText;
    public String replaceText;
    /**
     * Column of the match, where the next search starts. Zero based; -1 starts at the selection.
     */
    public int matchColumn;
    /**
     * Optional name of the sheet to search.
     */
    public String sheetName;
    /** Zero based index or -1 */
    public int startRow = -1, startCol = -1, endRow = -1, endCol = -1;
    /**
     * Optional formatter used to turn cell contents into the searched strings.
     */
    public CellStringResolver format;
    public int searchScope;
    
    /**
     * Row of the match, where the next search starts. Zero based; -1 starts at the selection.
     */
    public int matchRow;
    
	public int resultKind;
    
    public SearchOptions() {
		super();
	}
    
    /**
     * Both texts must be non-null and are converted to String at once. The row and column bounds
     * stay -1.
     */
    public SearchOptions(CharSequence findText, CharSequence replaceText, boolean matchCase, boolean wholeWord) {
		super();
		this.findText = findText.toString();
		this.replaceText = replaceText.toString();
		this.matchCase = matchCase;
		this.wholeWord = wholeWord;
	}
}
