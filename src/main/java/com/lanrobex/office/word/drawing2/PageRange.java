/*
 * Holds one laid-out stretch of document positions, [start, end), and answers position queries on
 * it. It finds which paragraph layout or cell range holds an index, how a selection should be
 * widened around tables, and the largest span value over a range. Subclasses, made through create,
 * supply the spans via findSpanAt, findSpan and collectSpans and do the layout and drawing; the
 * methods here only combine those lookups. Table content is reached through TableBox spans whose
 * cells carry their own PageRange, so lookups and selection fitting recurse into cells. Every
 * concrete method locks on the instance, so bounds and flags are read and written under one
 * monitor.
 */
package com.lanrobex.office.word.drawing2;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanrobex.office.word.drawing2.layout.LinePiece;
import com.lanrobex.office.word.drawing2.layout.ParagraphLayout;
import com.lanrobex.office.word.drawing2.layout.CellLayout;
import com.lanrobex.office.word.drawing2.layout.TableBox;
import com.lanrobex.office.word.input.ImageLoader;
import com.lanrobex.office.word.input.TextRange;
import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.render.IntRange;
import com.lanrobex.office.word.render.Table;
import com.lanrobex.office.word.render.TableCell;
import com.lanrobex.office.word.render.TableRow;
import com.lanrobex.office.word.render.WordDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class PageRange extends IntRange implements Ranged {

    /**
     * Layout weight; 0 until setWeight first runs, and at least 1 afterwards.
     */
    private int weight;
    private int anchor;
    /**
     * Tells an unset weight of 0 apart from a set one, since setWeight never stores 0.
     */
    private boolean weightSet = false;
    private boolean locked = false;
    private int start;
    private int end;
    /**
     * Fixed at construction; unlike start and end it never changes.
     */
    private final int limit;

    /**
     * Factory for the default subclass; start and end are stored as given, with no check that
     * start <= end.
     */
    public static PageRange create(int start, int end, int limit) {
        return new PageRangeImpl(start, end, limit);
    }

    protected PageRange(int start, int end, int limit) {
        this.start = start;
        this.end = end;
        this.limit = limit;
    }

    @Override
    public final synchronized int getStart() {
        return start;
    }

    @Override
    public final synchronized int getEnd() {
        return end;
    }

    public final synchronized void setEnd(int end) {
        this.end = end;
    }

    /**
     * @param offset
     *            offset that need to add to the start and end
     */
    @Override
    public synchronized void setStart(int offset) {
        // Shifts both bounds by the same amount, so the length stays the same: [3, 8) with offset
        // 2 becomes [5, 10).
        start += offset;
        end += offset;
    }

    public final synchronized int getLimit() {
        return limit;
    }

    public final synchronized int getWeight() {
        return weight;
    }

    public final synchronized void setWeight(int weight) {
        // Values below 1, including 0 and negatives, are stored as 1: setWeight(-4) stores 1.
        this.weight = Math.max(1, weight);
        this.weightSet = true;
    }

    public final synchronized boolean isWeightSet() {
        return weightSet;
    }

    public final synchronized void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final synchronized boolean isLocked() {
        return locked;
    }

    /**
     * Walks the spans from left, jumping to each span's end, and returns the largest span value,
     * or 0 when no span is found. With spans [0, 5) valued 3 and [5, 9) valued 7, a call with 0
     * and 8 reads 3, moves to 5, reads 7, moves to 9 and stops.
     */
    public final synchronized int maxAttributeInRange(int left, int right) {
        int value = 0;
        LayoutItem previous = null;
        while (left <= right) {
            LayoutItem span = findSpan(left);
            // Stops when no span exists, or when findSpan returns the same span again because its
            // end did not move left forward; without this check the loop would never end.
            if (span == null || span == previous) {
                break;
            }
            left = span.getEnd();
            value = Math.max(span.value, value);
            previous = span;
        }
        return value;
    }

    public final synchronized int getAnchor() {
        return anchor;
    }

    public final synchronized void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    /**
     * Moves index into the range if needed, then steps one position at a time until getCellAt
     * finds a paragraph layout, stopping at the bound even if none was found. With backward true
     * it steps upward toward end, otherwise downward toward start; in [0, 10) with no cell at 4
     * but one at 5, nearestValidIndex(4, true) returns 5.
     */
    public final synchronized int nearestValidIndex(int index, boolean backward) {
        if (!contains(index)) {
            index = clamp(index);
        }
        ParagraphLayout char2 = getCellAt(index);
        while (char2 == null) {
            if (backward) {
                if (index >= end) {
                    break;
                }
                index += 1;
            } else {
                if (index <= start) {
                    break;
                }
                index -= 1;
            }
            char2 = getCellAt(index);
        }
        return index;
    }

    /**
     * Changes the selection in place: a non-empty one is widened so it covers whole rows, whole
     * cells, or what one cell's own range accepts, and an empty one collapses to the nearest
     * position that has a cell.
     */
    public final synchronized void applySelection(TextRange selection) {
        // check for valid selection
        if (!selection.isEmpty()) {

            // Both checks throw IllegalArgumentException: one for a reversed range, one for a
            // selection wholly outside it.
            int start = getStart();
            int end = getEnd();
            if (start > end) {
                throw new IllegalArgumentException("wrong range: [" + start
                        + ", " + end + ")");
            }

            if (!selection.overlaps(start, end)) {
                throw new IllegalArgumentException(selection
                        + " has no intersection with given selection ["
                        + start + ", " + end + ")");
            }

            // Clip the selection to this range first, so row and cell tests see only positions
            // inside it; [-2, 4) against [0, 10) becomes [0, 4).
            selection.start = Math.max(start, selection.start);
            selection.end = Math.min(end, selection.end);

            // Only TableBox spans are kept; the selection is widened per table below, and the span
            // list is cleared once they are copied out.
            List<LayoutItem> collectSpans = collectSpans(selection);
            List<TableBox> anchors = new ArrayList<TableBox>();
            for (LayoutItem span : collectSpans) {
                if (span instanceof TableBox) {
                    TableBox paragraphBox = span.asBox();
                    anchors.add(paragraphBox);
                }
            }
            collectSpans.clear();

            if (!anchors.isEmpty()) {

                for (TableBox paragraph : anchors) {
                    // A table the selection wholly covers needs no change; only partly covered
                    // tables are adjusted.
                    if (!selection.includes(paragraph.getStart(),
                            paragraph.getEnd())) {
                        Table tableRef = paragraph.table;

                        // hit test against table
                        TableRow selRowFirst = null, selRowLast = null;
                        List<TableRow> rowList = Collections
                                .unmodifiableList(tableRef.rows);
                        // Remember the first and last row for which includesRange(selection)
                        // holds.
                        for (TableRow row : rowList) {
                            if (row.includesRange(selection)) {
                                if (selRowFirst == null) {
                                    selRowFirst = row;
                                }
                                selRowLast = row;
                            }
                        }

                        // From here start and end hold the table's bounds, no longer this range's.
                        start = tableRef.getStart();
                        end = tableRef.getEnd();
                        // When the selection runs past either table edge, or matches more than one
                        // row, it is extended to whole rows from the first matched row's start to
                        // the last one's end.
                        boolean partialTable = (selection.getStart() < start)
                                || (selection.getEnd() > end);
                        // hit test against rows
                        if (partialTable || selRowFirst != selRowLast) {
                            selection.extendRange(selRowFirst.getStart(),
                                    selRowLast.getEnd());
                        } else {
                            // hit test against cells
                            TableCell selCellFirst = null;
                            TableCell selCellLast = null;
                            List<TableCell> cellList = Collections
                                    .unmodifiableList(selRowFirst.cells);
                            for (TableCell cell : cellList) {
                                if (cell.includesRange(selection)) {
                                    if (selCellFirst == null) {
                                        selCellFirst = cell;
                                    }
                                    selCellLast = cell;
                                }
                            }
                            // Within one row, matching several cells extends to whole cells; a
                            // single cell hands a copy of the selection to that cell's own
                            // PageRange, which fits it recursively, and the result is merged back
                            // through extendRange.
                            if (selCellFirst != selCellLast) {
                                selection.extendRange(selCellFirst.getStart(),
                                        selCellLast.getEnd());
                            } else {
                                CellLayout helper = selCellFirst.cellHelper;
                                TextRange selection2 = new TextRange(selection);
                                helper.range.applySelection(selection2);
                                selection.extendRange(selection2.getStart(),
                                        selection2.getEnd());
                            }
                        }

                    }
                }
            }
        } else {
            // An empty selection becomes a caret at the nearest index with a cell, searching
            // toward end.
            int nearestIndex = nearestValidIndex(selection.getStart(), true);
            selection.setRange(nearestIndex, nearestIndex);
        }
    }

    /**
     * get cell layout at the given index
     */
    public final synchronized ParagraphLayout getCellAt(int index) {
        // A paragraph span is returned directly; a table span is searched row by row and cell by
        // cell for the index, and the search continues in the matching cell's own range, so nested
        // tables resolve to their innermost paragraph. The result is null when no span or cell
        // matches or the cell has no range.
        ParagraphLayout cell = null;
        LayoutItem span = findSpanAt(index);
        if (span != null) {
            if (span instanceof ParagraphLayout) {
                cell = span.asSpan();
            } else {
                TableBox block = span.asBox();
                Table tableRef = block.table;

                List<TableRow> rowList = Collections
                        .unmodifiableList(tableRef.rows);
                for (TableRow row : rowList) {
                    if (row.contains(index)) {
                        List<TableCell> cellList = Collections
                                .unmodifiableList(row.cells);
                        for (TableCell tableCell : cellList) {
                            if (tableCell.contains(index)) {
                                // figure out target cell
                                CellLayout helper = tableCell.cellHelper;
                                cell = helper.range == null ? null : helper.range
                                        .getCellAt(index);
                                // break ends only the cell loop; the row loop keeps going.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return cell;
    }

    /**
     * Get innermost PageRange at the given index
     */
    public final synchronized PageRange getRangeAt(int index) {
        // Returns this for a paragraph span and, for a table span, the PageRange of the cell
        // holding index, taken one level down without searching that cell's range again; null when
        // nothing matches.
        PageRange result = null;
        LayoutItem span = findSpanAt(index);
        if (span != null) {
            if (span instanceof ParagraphLayout) {
                result = this;
            } else {
                TableBox block = span.asBox();
                Table tableRef = block.table;

                List<TableRow> rowList = Collections
                        .unmodifiableList(tableRef.rows);
                for (TableRow row : rowList) {
                    if (row.contains(index)) {
                        List<TableCell> cellList = Collections
                                .unmodifiableList(row.cells);
                        for (TableCell tableCell : cellList) {
                            if (tableCell.contains(index)) {
                                // figure out target cell
                                result = tableCell.cellHelper.range;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public abstract WordView2 getDocumentContext();

    public abstract void bindView(WordView2 view);

    public abstract void prepareLayout(WordDocument document, ImageLoader loader)
            throws InterruptedException;

    public abstract LayoutItem createCursor(int index, WordDocument document, ImageLoader loader)
            throws InterruptedException;

    public abstract LinePiece createLayout(int position,
            WordDocument document, ImageLoader loader);

    /**
     * Lookup used by getCellAt and getRangeAt; a null result makes both return null.
     */
    protected abstract LayoutItem findSpanAt(int index);

    /**
     * Used by maxAttributeInRange, whose walk advances only when the returned span ends past the
     * index asked for.
     */
    protected abstract LayoutItem findSpan(int index);

    public abstract void draw(Canvas canvas, PaintStyle theme, WordDocument document, ImageLoader loader);

    public abstract void draw(Canvas canvas, PaintStyle theme,
            WordDocument document, ImageLoader hyperlinkProvider, int index,
            IntRange selection);

    public abstract void layout(final WordDocument document, ImageLoader imageLoader)
            throws InterruptedException;

    public abstract int layoutRange(final int start, final int end,
            final WordDocument document, ImageLoader imageLoader);

    /**
     * applySelection clears the returned list after reading it.
     */
    public abstract List<LayoutItem> collectSpans(IntRange selection);

    public abstract void collectRects(IntRange selection, List<Rect> list,
            WordDocument document, ImageLoader imageLoader);

    public abstract void layoutSpan(int start, int end, int width,
            WordDocument document, ImageLoader imageLoader);

    public abstract void getBounds(int index, Rect result, WordDocument document,
            ImageLoader hyperlinkProvider);

    /** Lays out what the loader has read so far, after it read section index. */
    public abstract void layoutPage(int index, WordDocument document, ImageLoader loader)
            throws InterruptedException;

    /** Lays out the whole document once loading has ended. */
    public abstract void finishLayout(WordDocument document, ImageLoader loader)
            throws InterruptedException;

    /** Lays out the whole document again, as after a change of width or zoom. */
    public abstract void loadLayout(WordDocument document, ImageLoader loader)
            throws InterruptedException;

    /** Lays out again after an edit removed and added characters at start. */
    public abstract void relayoutRange(int start, int removed, int added,
            WordDocument document, ImageLoader loader);

    /**
     * Marks the layout out of date. What was laid out stays until the next layout replaces it,
     * so positions keep their cells while the relayout runs.
     */
    public abstract void invalidateLayout(boolean clear);

    /** The caret position at index, or the next one in that direction (forward) where index holds none. */
    public abstract int lineAt(int index, boolean forward);

    /** The widest block that lies between the two heights. */
    public abstract int widthBetween(int top, int bottom);

    /** True when [start, end) lies inside this range. */
    public abstract boolean isRangeValid(int start, int end);

    public final synchronized int getLength() {
        return end - start;
    }

    /** Drops what was laid out, to free memory; the next layout builds it again. */
    public abstract void release();

    /** Forgets the document: the range becomes empty. */
    public abstract void reset();
}
