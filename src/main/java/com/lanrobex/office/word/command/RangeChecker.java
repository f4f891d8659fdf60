/*
 * Decides whether a text range crosses more than one paragraph where table layout is involved. A
 * range whose laid-out items include no TableBox is not counted as spanning. With a TableBox, the
 * range is spanning if it yields more than one item, or if start and end-1 fall in different cells
 * of the table. Otherwise the check repeats inside the cell's own range, when the cell has one.
 */
package com.lanrobex.office.word.command;

import java.util.List;

import com.lanrobex.office.word.drawing2.LayoutItem;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.drawing2.layout.TableBox;
import com.lanrobex.office.word.input.TextRange;
import com.lanrobex.office.word.render.Table;
import com.lanrobex.office.word.render.TableCell;
import com.lanrobex.office.word.util.ListUtils;

public final class RangeChecker {
    public static boolean spansMultipleParagraphs(int start, int end, PageRange layout) {
        final List<LayoutItem> positions = layout.collectSpans(new TextRange(start, end));
        boolean hasParagraph = false;
        for (final LayoutItem layoutItem : positions) {
            if (layoutItem instanceof TableBox) {
                hasParagraph = true;
                break;
            }
        }
        if (!hasParagraph) {
            return false;
        }
        if (positions.size() > 1) {
            return true;
        }
        final LayoutItem layoutItem2 = ListUtils.first(positions);
        final Table table = layoutItem2.asBox().table;
        final TableCell cellAt = table.cellAt(start);
        // end - 1 is used as the last position inside the range, so a range ending at a cell
        // boundary is not counted against the next cell.
        if (cellAt != table.cellAt(end - 1)) {
            return true;
        }
        // continue the check in the enclosing range of the cell
        if (cellAt.cellHelper.range != null) {
            return spansMultipleParagraphs(start, end, cellAt.cellHelper.range);
        }
        return false;
    }
}
