/*
 * Holds one table row: its cells in document order, the table that owns it, and gridBefore, which
 * Table.layout reads from row properties. toString prints the row's range and every cell on one
 * line.
 */
package com.lanrobex.office.word.render;

import com.lanrobex.office.word.drawing2.layout.TableRowLayout;

import java.util.ArrayList;
import java.util.List;

public final class TableRow extends TextRange {
    public final List<TableCell> cells = new ArrayList<TableCell>();

    public Table table;

    public int gridBefore = 0;  // 头部空格数

    /**
     * 行布局辅助类。
     */
    public TableRowLayout helper = new TableRowLayout(this);

    TableRow(Table table, int a, int b, int lv) {
        super(a, b, lv);
        this.table = table;
    }

    @Override
	public final String toString() {
        StringBuilder sb = new StringBuilder(String.format("  TableRow[cp:[%4d,%4d), lv:%1d] {",
            super.getStart(), super.getEnd(), super.getLevel()));
        for (TableCell cell : cells) {
            sb.append(cell).append(" | ");
        }
        sb.append("}");

        return sb.toString();
    }
}
