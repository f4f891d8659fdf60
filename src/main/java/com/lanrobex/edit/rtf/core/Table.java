/*
 * Holds the rows of a table and tracks the widest row, measured as the sum of its cells' widths.
 */
package com.lanrobex.edit.rtf.core;

import java.util.ArrayList;

/**
 * 简单的表格结构.
 *
 */
public final class Table implements Element {

    /** 表格的行. */
    public final ArrayList<TableRow> rows;
    
    public static int tableCount = 0;

	public Document document;

    public int maxRowWidth;
    
    public Table(int num) {
        this.rows = new ArrayList<TableRow>();
        this.maxRowWidth = 0;
        // The static counter is shared by every table; here a negative value is only reset to
        // zero.
        tableCount = tableCount< 0? 0 : tableCount;
    }

    /**
     * 添加行, 并更新最大行宽.
     * @param row 行
     */
    public final void addRow(final TableRow row) {
    	// Widths are summed only when the row is added, so cells added or resized later do not
    	// change maxRowWidth. Example: cells of 100 and 150 give 250.
    	int rowWidth = 0;
    	for(TableCell cell: row.cells){
    		rowWidth += cell.width;
    	}
    	if(rowWidth > this.maxRowWidth){
    		this.maxRowWidth = rowWidth;
    	}
        this.rows.add(row);
    }


	@Override
	public final void apply(Document document) {
		this.document = document;
	}
	
    public final String toString() {
    	String ret = "Table[";
    	for (TableRow row : this.rows){
    		ret += "\t" + row;
    	}
    	ret += "]";
		return ret;
	}
}
