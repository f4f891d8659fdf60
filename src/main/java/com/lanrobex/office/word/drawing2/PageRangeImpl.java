/*
 * Lays out a run of document positions as a column of paragraph and table blocks, stacked from y
 * 0. Each layout rebuilds the whole block list under the object's lock, then, for level 0 only,
 * places the floating shapes anchored in those blocks relative to the block's top. Every layout
 * hook and relayout call reruns that full layout. Lookups, bounds, selection rects and drawing
 * find a block by start position or top and shift block-local results down by the block's top.
 */
package com.lanrobex.office.word.drawing2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrobex.office.word.drawing2.layout.LinePiece;
import com.lanrobex.office.word.drawing2.layout.ParagraphLayout;
import com.lanrobex.office.word.drawing2.numbering.Numbering;
import com.lanrobex.office.word.drawing2.layout.TableBox;
import com.lanrobex.office.word.input.ImageLoader;
import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.render.FloatingShape;
import com.lanrobex.office.word.render.IntRange;
import com.lanrobex.office.word.render.Paragraph;
import com.lanrobex.office.word.render.Table;
import com.lanrobex.office.word.render.WordDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of laid-out blocks, one per paragraph or table of [start, end), stacked from the top.
 * The whole document is the range of level 0; a table cell's content is a range of the cell's
 * level. The anchor is the laid-out height and the weight the width to lay out to.
 */
final class PageRangeImpl extends PageRange {

    /**
     * In ascending position order; top and bottom cast any block that is not a ParagraphLayout to
     * TableBox.
     */
    private final List<LayoutItem> blocks = new ArrayList<LayoutItem>();
    /**
     * Filled only when the limit is 0.
     */
    private final List<FloatingShape> floating = new ArrayList<FloatingShape>();
    private WordView2 view;

    PageRangeImpl(int start, int end, int limit) {
        super(start, end, limit);
    }

    @Override
    public synchronized WordView2 getDocumentContext() {
        return view;
    }

    @Override
    public synchronized void bindView(WordView2 view) {
        this.view = view;
    }

    private static int top(LayoutItem block) {
        return block instanceof ParagraphLayout ? ((ParagraphLayout) block).geometry.start
                : ((TableBox) block).geometry.start;
    }

    private static int bottom(LayoutItem block) {
        return block instanceof ParagraphLayout ? ((ParagraphLayout) block).geometry.end
                : ((TableBox) block).geometry.end;
    }

    @Override
    public void layout(WordDocument document, ImageLoader loader) throws InterruptedException {
        synchronized (this) {
            // A limit of 0 makes the range the whole document, so the end follows the document's
            // length on every layout.
            if (getLimit() == 0) {
                setEnd(getStart() + document.getLength());
            }
            // Blocks are built into a new list and swapped in after the loop, so an interrupted
            // layout leaves the previous blocks in place.
            List<LayoutItem> built = new ArrayList<LayoutItem>();
            // A fresh numbering is fed the paragraphs in order, so list numbers count from this
            // range's start.
            Numbering.ListNumbering numbering = new Numbering.ListNumbering();
            int width = Math.max(1, getWeight());
            int y = 0;
            int position = getStart();
            while (position < getEnd()) {
                // Thread.interrupted clears the flag as it checks it; the exception carries the
                // interruption out.
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                LayoutItem block;
                // A position nested deeper than this range's level starts a table one level down,
                // laid out whole as a single block.
                if (document.getTableLevel(position) > getLimit()) {
                    Table table = document.getTableAt(position, getLimit() + 1);
                    TableBox element = new TableBox(table);
                    element.setExtent(width);
                    element.layout(document, loader);
                    element.geometry.setRange(y, y + element.getHeight());
                    block = element;
                } else {
                    Paragraph paragraph = document.getParagraph(position);
                    numbering.update(paragraph);
                    ParagraphLayout span = paragraph.layoutHelper;
                    span.label = paragraph.hasListIndex()
                            ? document.getListLabel(paragraph, numbering.computeNumbers(paragraph.getListIndex()))
                            : null;
                    span.setExtent(width);
                    span.layout(document, loader);
                    span.geometry.setRange(y, y + span.getHeight());
                    block = span;
                }
                built.add(block);
                // The next block starts where this one ends.
                y = bottom(block);
                // Always moves forward by at least one: a block at 10 that reports end 10 leads on
                // to 11 rather than looping.
                position = Math.max(position + 1, block.getEnd());
            }
            blocks.clear();
            blocks.addAll(built);
            floating.clear();
            // Cell ranges skip this, so floating shapes are placed only once, by the level-0
            // range.
            if (getLimit() == 0) {
                for (LayoutItem block : blocks) {
                    for (FloatingShape shape : document.getFloatingShapes(block.getStart(), block.getEnd())) {
                        com.lanrobex.office.word.render.LayoutItem item = shape.content.getLayoutItem();
                        // A block at top 300 with a shape top offset of 40 puts the shape at 340;
                        // the casts to int truncate.
                        int left = (int) item.getLeftEmu(), top = top(block) + (int) item.getTopEmu();
                        item.setOffset(left, top);
                        shape.layoutRange(left, top);
                        floating.add(shape);
                    }
                }
            }
            // The anchor becomes the total laid-out height.
            setAnchor(y);
        }
        // The view is read once into a local, outside the lock; postInvalidate can be called from
        // a background thread.
        WordView2 bound = view;
        if (bound != null) {
            bound.postInvalidate();
        }
    }

    @Override
    public void prepareLayout(WordDocument document, ImageLoader loader) throws InterruptedException {
        layout(document, loader);
    }

    /**
     * The page index plays no part; the whole range is laid out.
     */
    @Override
    public void layoutPage(int index, WordDocument document, ImageLoader loader) throws InterruptedException {
        layout(document, loader);
    }

    @Override
    public void finishLayout(WordDocument document, ImageLoader loader) throws InterruptedException {
        layout(document, loader);
    }

    @Override
    public void loadLayout(WordDocument document, ImageLoader loader) throws InterruptedException {
        layout(document, loader);
    }

    @Override
    public void layoutSpan(int start, int end, int width, WordDocument document, ImageLoader loader) {
        // Only the width is kept; the start and length passed on do not narrow the layout.
        setWeight(width);
        relayoutRange(start, end - start, end - start, document, loader);
    }

    @Override
    public void relayoutRange(int start, int removed, int added, WordDocument document, ImageLoader loader) {
        try {
            layout(document, loader);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again, since this method cannot throw it, so the caller can
            // still see it.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public synchronized void invalidateLayout(boolean clear) {
        // what was laid out is kept until the next layout replaces it
    }

    @Override
    public synchronized void release() {
        blocks.clear();
        floating.clear();
    }

    @Override
    public synchronized void reset() {
        // Unlike release, reset also empties the range and sets its height to 0.
        release();
        setEnd(getStart());
        setAnchor(0);
    }

    @Override
    protected synchronized LayoutItem findSpanAt(int index) {
        // Returns the last block whose start is at or before index: with starts 0, 12 and 30,
        // index 20 gives the block at 12. Null when index lies before the first block or there are
        // none.
        LayoutItem found = null;
        for (LayoutItem block : blocks) {
            if (block.getStart() <= index) {
                found = block;
            }
        }
        return found;
    }

    @Override
    protected LayoutItem findSpan(int index) {
        return findSpanAt(index);
    }

    @Override
    public LayoutItem createCursor(int index, WordDocument document, ImageLoader loader) {
        return findSpanAt(index);
    }

    @Override
    public synchronized LinePiece createLayout(int position, WordDocument document, ImageLoader loader) {
        LayoutItem block = findSpanAt(position);
        return block == null ? null : block.createCursor(position, document, loader);
    }

    @Override
    public synchronized int layoutRange(int x, int y, WordDocument document, ImageLoader loader) {
        // Starts from the first block, so a y above every block maps into it.
        LayoutItem found = blocks.isEmpty() ? null : blocks.get(0);
        for (LayoutItem block : blocks) {
            if (top(block) <= y) {
                found = block;
            }
        }
        // The block gets y relative to its own top.
        return found == null ? getStart() : found.findOffset(x, y - top(found), document, loader);
    }

    @Override
    public synchronized void getBounds(int index, Rect result, WordDocument document, ImageLoader loader) {
        LayoutItem block = findSpanAt(index);
        if (block == null) {
            // A one-pixel box at the origin when no block holds index.
            result.set(0, 0, 1, 1);
            return;
        }
        block.getBounds(index, result, document, loader);
        result.offset(0, top(block));
    }

    @Override
    public synchronized List<LayoutItem> collectSpans(IntRange selection) {
        List<LayoutItem> found = new ArrayList<LayoutItem>();
        for (LayoutItem block : blocks) {
            // An empty selection overlaps nothing, so a caret also collects the block that holds
            // its position.
            if (selection.overlaps(block.getStart(), block.getEnd())
                    || (selection.isEmpty() && block.getStart() <= selection.getStart()
                            && selection.getStart() < block.getEnd())) {
                found.add(block);
            }
        }
        return found;
    }

    @Override
    public synchronized void collectRects(IntRange selection, List<Rect> list, WordDocument document, ImageLoader loader) {
        for (LayoutItem block : blocks) {
            if (selection.overlaps(block.getStart(), block.getEnd())) {
                List<Rect> rects = new ArrayList<Rect>();
                block.collectRects(selection, rects, document, loader);
                for (Rect r : rects) {
                    // The block gives rects in its own coordinates; this moves them into the
                    // range's.
                    r.offset(0, top(block));
                    list.add(r);
                }
            }
        }
    }

    @Override
    public synchronized void draw(Canvas canvas, PaintStyle theme, WordDocument document, ImageLoader loader) {
        Rect clip = new Rect();
        // When getClipBounds returns false every block is drawn.
        boolean clipped = canvas.getClipBounds(clip);
        for (LayoutItem block : blocks) {
            // Skips blocks lying wholly above or below the clip.
            if (clipped && (bottom(block) < clip.top || top(block) > clip.bottom)) {
                continue;
            }
            int save = canvas.save();
            canvas.translate(0, top(block));
            if (block instanceof ParagraphLayout) {
                ((ParagraphLayout) block).draw(canvas, theme, document, loader);
            } else {
                ((TableBox) block).draw(canvas, theme, document, loader);
            }
            canvas.restoreToCount(save);
        }
        // Floating shapes are drawn after all blocks, so they sit on top, at the positions layout
        // gave them and with no block translation.
        for (FloatingShape shape : floating) {
            shape.draw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas, PaintStyle theme, WordDocument document, ImageLoader loader, int index,
            IntRange selection) {
        // The selection is filled over the text after it is drawn, with a translucent colour.
        draw(canvas, theme, document, loader);
        List<Rect> rects = new ArrayList<Rect>();
        collectRects(selection, rects, document, loader);
        Paint highlight = new Paint();
        highlight.setColor(0x5533B5E5);
        for (Rect r : rects) {
            canvas.drawRect(r, highlight);
        }
    }

    /** The caret position at index, or the next one in that direction where index holds none. */
    @Override
    public synchronized int lineAt(int index, boolean forward) {
        // With nothing laid out, every index maps to the range's start.
        if (blocks.isEmpty()) {
            return getStart();
        }
        return nearestValidIndex(index, forward);
    }

    @Override
    public synchronized int widthBetween(int top, int bottom) {
        int width = 0;
        for (LayoutItem block : blocks) {
            // Blocks [0, 40) and [40, 90) both overlap a query of 30 to 50; the widest drawn width
            // among them is returned, 0 if none.
            if (bottom(block) > top && top(block) < bottom) {
                width = Math.max(width, block.value);
            }
        }
        return width;
    }

    @Override
    public synchronized boolean isRangeValid(int start, int end) {
        // The end may equal getEnd, so an empty range at the very end counts as valid.
        return getStart() <= start && start <= end && end <= getEnd();
    }
}
