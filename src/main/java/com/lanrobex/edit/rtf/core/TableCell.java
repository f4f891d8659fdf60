/*
 * A table cell holding a nested Document and a width; content must be set before toString, which
 * calls describe on it.
 */
package com.lanrobex.edit.rtf.core;

public final class TableCell {

    /** 单元格可以盛放内容. */
    public Document content;
    
	public int width;
    
    private TableRow row;

    public TableCell(TableRow row) {
    	this.row = row;
    }

    public final String toString() {
    	String ret = "TableCell(";
    	ret += "{" + this.width + "}";
		ret += (this.content.describe(false));
    	ret += (")");
		return ret;
	}
}
