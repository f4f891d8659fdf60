package com.lanrobex.office.excel.util;

import com.lanrobex.office.eio.hssf.model.CellStringResolver;

/**
 * Find and replace parameters for one sheet search, plus the match count it produces.
 */
public final class SearchOptions {
	public int flags;
    public boolean useRegex;
    public boolean matchCase;
    public boolean wholeWord;
    public String findText;
    public String replaceText;
    /**
     * Which worksheet to search. Zero based index.
     */
    public int sheetIndex;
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
     * Number of found cells.
     */
    public int matchCount;
    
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
