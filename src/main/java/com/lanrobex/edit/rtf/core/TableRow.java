/*
 * One table row holding its cells in order plus a header flag. Table.addRow measures the row's
 * width once, when the row is added, so cells should be in place before the row is handed to the
 * table.
 */
package com.lanrobex.edit.rtf.core;

import java.util.ArrayList;

/**
 * 表格的1行, 1个row含有1个或多个Cell.
 *
 */
public final class TableRow {

    /** 1个Row含有1个或多个Cell.*/
    public final ArrayList<TableCell> cells;
    
    /** 表头行. */
    public boolean header;
    
    private Table table;

    /** 构造函数, 创建空Row. */
    public TableRow(Table table) {
        this.cells = new ArrayList<TableCell>();
        this.header = false;
        this.table = table;
    }

    /**
     * 添加Cell.
     * @param cell 单元格
     */
    public final void addCell(final TableCell cell) {
        this.cells.add(cell);
    }
    
    public final String toString() {
    	String ret = "TableRow[";
    	for (TableCell cell : this.cells){
    		ret += "\t" + cell;
    	}
    	ret += "]";
		return ret;
	}
    
}
