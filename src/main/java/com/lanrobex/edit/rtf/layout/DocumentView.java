/*
 * An abstract Android View that lays out a Document supplied by a subclass and paints it.
 * layoutDocument asks getDomInputDocument for the document and runs a LayoutRenderer over a new
 * Page. Body content is recorded into one Picture, and each top-level table into its own
 * PictureDrawable. It then gathers line and drawable bounds and computes the measured size. onDraw
 * replays those recordings under the current scale, then draws either the selection or the caret.
 * onMeasure reports the size last computed by layoutDocument or onDraw, and findLineAt reads
 * lineBounds, so layoutDocument must have run before drawing or hit testing.
 */
package com.lanrobex.edit.rtf.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.view.inputmethod.InputConnection;

import com.lanrobex.edit.rtf.core.Document;

import java.util.ArrayList;

public abstract class DocumentView extends View {
    // 当前缩放级别的索引
    public static int zoomIndex = 3;
    // Layout data
    protected Document document;
    /**
     * Null until the first layoutDocument call, then replaced with a new Page on every call.
     */
    protected Page layout = null;

    public Caret caret = null;
    protected SelectionPainter selection = new SelectionPainter(this);
    protected InputConnection inputConnection = null;
    protected Picture picture = null;
    /**
     * One PictureDrawable per table recorded outside a cell, filled by LayoutRenderer during
     * layoutDocument and cleared at the start of each layout.
     */
    protected ArrayList<PictureDrawable> drawables = new ArrayList<PictureDrawable>();

    /**
     * elementBounds[i] is the bounds of drawables[i], and offsets[i] is the horizontal shift
     * onDraw applies to it; layoutDocument allocates offsets zero-filled. lineBounds[i] is the
     * bounds of layout.lines.get(i), so findLineAt's result indexes layout.lines.
     */
    protected Rect[] elementBounds = null;
    protected int[] offsets = null;
    protected Rect[] lineBounds = null;
    private int mWidth;
    protected int mHeight;
    protected final int contentWidth = LayoutConstants.pageWidth - LayoutConstants.padding * 2;
    public boolean dirty = false;
    public boolean newCreated = false;
    /**
     * Zoom applied in onDraw: scale 1 with zero translation draws at natural size, and a scale of
     * zero or below skips both the scaling and the size update.
     */
    private float scale = 1;
    private float translateX = 0;
    private float translateY = 0;

    public DocumentView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setFocusable(true); // necessary for getting the focus
        setFocusableInTouchMode(true);
        caret = new Caret(this);
    }

    public void zoomOut() {

    }

    public void zoomIn() {

    }

    public Document getDocument() {
        return document;
    }

    public SelectionPainter getSelection() {
        return selection;
    }

    public Caret getCaret() {
        return caret;
    }

    public static int getZoomIndex() {
        return zoomIndex;
    }

    public static void setZoomIndex(int index) {
        zoomIndex = index;
    }

    /**
     * The translation is passed to Canvas.scale as the pivot, so it is the point that stays fixed
     * while zooming, not an offset added to the drawing; invalidate makes onDraw apply it.
     */
    public final void setTransform(float scale, float translateX,
                                   float translateY) {
        this.scale = scale;
        this.translateX = translateX;
        this.translateY = translateY;
        invalidate();
    }

    // ---------------------------------------------------------------------------------------
    // Drawing
    // ---------------------------------------------------------------------------------------


    @Override
    public void onDraw(Canvas canvas) {
        // The size is recomputed at the current scale: width is content plus padding on both
        // sides; height is the layout height plus half a page, but at least one page. Both are
        // then raised to at least one unscaled page. E.g. scale 0.5, page height H and layout
        // height 0 give 0.5 * H, which is raised to H.
        if (scale > 0) {
            canvas.scale(scale, scale, translateX, translateY);
            if (layout != null) {
                mWidth = (int) (scale * (layout.contentWidth + LayoutConstants.padding * 2));
                mHeight = (int) (scale * ((LayoutConstants.pageHeight > (layout
                        .getHeight() + LayoutConstants.pageHeight / 2)) ? LayoutConstants.pageHeight
                        : (layout.getHeight() + LayoutConstants.pageHeight / 2)));
                if (mWidth < LayoutConstants.pageWidth) {
                    mWidth = LayoutConstants.pageWidth;
                }
                if (mHeight < LayoutConstants.pageHeight) {
                    mHeight = LayoutConstants.pageHeight;
                }

            }
        }

        // Body text and page outline recorded by layoutDocument, replayed under the scale set
        // above.
        if (picture != null) {
            picture.draw(canvas);
        }


        // Each table picture was recorded at page coordinates, so it is replayed without moving to
        // its bounds. It is only clipped to them, widened by one pixel on the left, and shifted by
        // its offsets entry. save/restore stops each clip and shift from leaking into the next
        // drawable or the caret.
        if (drawables.size() > 0) {
            int N = drawables.size();
            for (int i = 0; i < N; i++) {
                PictureDrawable d = drawables.get(i);
                Rect drawableRect = new Rect(d.getBounds());
                drawableRect.left--;
                canvas.save();
                canvas.clipRect(drawableRect);
                canvas.translate(-offsets[i], 0);
                canvas.drawPicture(d.getPicture());
                canvas.restore();
            }
        }


        // While selecting, only the selection is drawn. If drawing it throws, the selection is
        // dropped by clearing both carets and the flag, so the next frame draws the caret instead.
        if (selection.selecting) {
            if (selection.selecting) {
                try {
                    selection.drawSelection(canvas);
                } catch (Exception e) {
                    selection.anchorCaret = null;
                    selection.focusCaret = null;
                    selection.selecting = false;
                }
            }

        } else {
            // A caret whose block is -1 is treated as new; once the layout has lines it is made
            // visible and reset. A dirty caret is also shown before drawing.
            boolean isNew = caret.block == -1;
            if (isNew && layout.lines.size() > 0) {
                if (caret.hidden) {
                    caret.show();
                }
                caret.reset();
            }
            if (caret.dirty) {
                caret.show();
            }
            caret.draw(canvas);
        }
        // Asks for a measure pass after every draw so onMeasure picks up the mWidth and mHeight
        // just computed.
        requestLayout();
    }

    // ---------------------------------------------------------------------------------------
    // Layout
    // ---------------------------------------------------------------------------------------

    public final void layoutDocument(boolean force) {
        // The document is fetched from the subclass on every layout rather than kept.
        document = getDomInputDocument();
        picture = new Picture();
        drawables.clear();

        elementBounds = null;
        offsets = null;
        // The previous page's lines are cleared before the page is replaced.
        if (layout != null) {
            layout.lines.clear();
            lineBounds = null;
        }

        // The renderer starts recording into picture in its constructor. renderPage leaves the pen
        // below the last element, so the pen is reset to the origin before strokeOutline outlines
        // the page. endRecording then closes the picture so onDraw can replay it.
        LayoutRenderer r = new LayoutRenderer(picture, drawables);
        int minWidth = LayoutConstants.pageWidth;
        layout = new Page(document, minWidth);

        r.renderPage(layout);
        r.penX = 0;
        r.penY = 0;
        r.strokeOutline(layout);
        picture.endRecording();

        // Collect line bounds for hit testing
        ArrayList<LayoutLine> lines = layout.lines;
        lineBounds = new Rect[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            LayoutLine ll = lines.get(i);
            lineBounds[i] = ll.bounds;
        }

        // Collect drawable bounds
        elementBounds = new Rect[drawables.size()];
        offsets = new int[drawables.size()];
        for (int i = 0; i < drawables.size(); i++) {
            PictureDrawable d = drawables.get(i);
            elementBounds[i] = d.getBounds();
        }


        // Same size rule as onDraw, but unscaled and without the minimum-width clamp; e.g. layout
        // height 100 with page height 1000 gives max(1000, 600) = 1000.
        mWidth = layout.contentWidth + LayoutConstants.padding * 2;
        mHeight = (LayoutConstants.pageHeight > (layout.getHeight() + LayoutConstants.pageHeight / 2)) ? LayoutConstants.pageHeight
                : (layout.getHeight() + LayoutConstants.pageHeight / 2);

        // requestLayout applies the new size through onMeasure, and the invalidations redraw from
        // the new recordings.
        requestLayout();
        requestFocus();
        invalidate();
        postInvalidate();
    }

    /**
     * Supplies the document to lay out; called at the start of every layoutDocument.
     */
    public abstract Document getDomInputDocument();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses the computed size when the spec is UNSPECIFIED, the smaller of the two
        // for AT_MOST, and the spec size for EXACTLY, so mWidth and mHeight are only a request.
        setMeasuredDimension(resolveSize(mWidth, widthMeasureSpec),
                resolveSize(mHeight, heightMeasureSpec));
    }

    /**
     * Linear scan for the first line whose top and bottom, both inclusive, contain y; returns -1
     * above, below or between lines. Consecutive lines share an edge, since one line's bottom is
     * the next line's top, so a y on that edge picks the earlier line. y must be in unscaled page
     * coordinates.
     */
    protected final int findLineAt(float y) {
        Rect[] lb = lineBounds;
        for (int i = 0; i < lb.length; i++) {
            if (lb[i].top <= y && lb[i].bottom >= y) {
                return i;
            }
        }
        return -1;
    }

    public int getmWidth() {
        return mWidth;
    }

    public void setNewCreated(boolean isNew) {
        this.newCreated = isNew;
    }
}
