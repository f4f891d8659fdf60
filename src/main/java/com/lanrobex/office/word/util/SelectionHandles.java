package com.lanrobex.office.word.util;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Helpers for drawing selection handles.
 */
public final class SelectionHandles {
    /**
     * index is the slot in the pts and rects arrays, not the ordinal. The corners and edge
     * midpoints run clockwise from TopLeft at 0 to LeftMid at 7, then Mid is 8 and Rotate is 9.
     * Both arrays therefore need at least 10 entries.
     */
    public enum HandlePosition {
        TopLeft(0),
        TopMid(1),
        TopRight(2),

        LeftMid(7),
        Mid(8),
        RightMid(3),

        BottomLeft(6),
        BottomMid(5),
        BottomRight(4),

        Rotate(9);

        int index;

        HandlePosition(final int index) {
            this.index = index;
        }
    }

    /***
     * Draws selection outline
     *
     * @param outline Output Path
     * @param pts Image selection handles (8 order starting at TopLeft
     *     in angles of 45 degrees. 9th point for the mid, and 10th point
     *     for the rotate point
     * @param showRotate Whether or not to draw the line
     *     from the top-mid to the rotate point
     * @return False if the handles array is invalid
     */
    public static boolean drawHandleOutline(
        final Path outline,
        final Point[] pts,
        final boolean showRotate) {

        // Only the length is checked. A null Point at a used slot throws NullPointerException.
        if(pts == null || pts.length < 10) {
            return false;
        }

        final Point tl = pts[HandlePosition.TopLeft.index];
        final Point tr = pts[HandlePosition.TopRight.index];
        final Point bl = pts[HandlePosition.BottomLeft.index];
        final Point br = pts[HandlePosition.BottomRight.index];
        final Point r= pts[HandlePosition.Rotate.index];
        // Top-mid is recomputed from the corners and pts[1] is ignored. Integer division
        // truncates: x values of 3 and 8 give 5.
        final Point tm = new Point((tl.x + tr.x) / 2, (tl.y + tr.y) / 2);

        // This draws a closed quadrilateral tl, tr, br, bl, so rotated, non-axis-aligned
        // selections are outlined correctly. It appends to outline, so the caller must reset the
        // Path between frames.
        outline.moveTo(tl.x, tl.y);
        outline.lineTo(tr.x, tr.y);
        outline.lineTo(br.x, br.y);
        outline.lineTo(bl.x, bl.y);
        outline.lineTo(tl.x, tl.y);

        if(showRotate) {
            outline.moveTo(tm.x, tm.y);
            outline.lineTo(r.x, r.y);
        }

        return true;
    }

    /***
     * Compute the rects instead
     *
     * @param rects Array of 'HandlePosition' Rects
     * @param pts Image selection handles (8 order starting at TopLeft
     *     in angles of 45 degrees. 9th point for the mid, and 10th point
     *     for the rotate point
     * @param hw Half-Width of a HandlePosition Rect
     * @param hh Half-Height of a HandlePosition Rect
     * @return False if the handles array is invalid
     */
    public static boolean computeHandleRects(
        final Rect[] rects,
        final Point[] pts, final int hw, final int hh) {

        // The size of rects is not checked. An array shorter than 10 throws
        // ArrayIndexOutOfBoundsException partway through filling.
        if(pts == null || pts.length < 10) {
            return false;
        }

        final Point tl = pts[HandlePosition.TopLeft.index];
        final Point tr = pts[HandlePosition.TopRight.index];
        final Point bl = pts[HandlePosition.BottomLeft.index];
        final Point br = pts[HandlePosition.BottomRight.index];
        final Point at = pts[HandlePosition.Rotate.index];

        // Compute all of the handle points
        final Point tm = new Point((tl.x + tr.x) / 2, (tl.y + tr.y) / 2);
        final Point bm = new Point((bl.x + br.x) / 2, (bl.y + br.y) / 2);
        // The centre is the midpoint of the tl-br diagonal.
        final Point mm = new Point((tl.x + br.x) / 2, (tl.y + br.y) / 2);
        final Point lm = new Point((tl.x + bl.x) / 2, (tl.y + bl.y) / 2);
        final Point rm = new Point((tr.x + br.x) / 2, (tr.y + br.y) / 2);

        // Each rect is centred on its point and is 2*hw by 2*hh. For example, the point (100,40)
        // with hw = hh = 8 gives (92,32,108,48). Edge and centre points come from the corners, and
        // pts[1,3,5,7,8] are ignored.
        rects[HandlePosition.TopLeft.index] = new Rect(tl.x - hw, tl.y - hh, tl.x + hw, tl.y + hh);
        rects[HandlePosition.TopMid.index] = new Rect(tm.x - hw, tm.y - hh, tm.x + hw, tm.y + hh);
        rects[HandlePosition.TopRight.index] = new Rect(tr.x - hw, tr.y - hh, tr.x + hw, tr.y + hh);

        rects[HandlePosition.RightMid.index] = new Rect(rm.x - hw, rm.y - hh, rm.x + hw, rm.y + hh);
        rects[HandlePosition.BottomRight.index] = new Rect(br.x - hw, br.y - hh, br.x + hw, br.y + hh);
        rects[HandlePosition.BottomMid.index] = new Rect(bm.x - hw, bm.y - hh, bm.x + hw, bm.y + hh);

        rects[HandlePosition.BottomLeft.index] = new Rect(bl.x - hw, bl.y - hh, bl.x + hw, bl.y + hh);
        rects[HandlePosition.LeftMid.index] = new Rect(lm.x - hw, lm.y - hh, lm.x + hw, lm.y + hh);
        rects[HandlePosition.Mid.index] = new Rect(mm.x - hw, mm.y - hh, mm.x + hw, mm.y + hh);

        rects[HandlePosition.Rotate.index] = new Rect(at.x - hw, at.y - hh, at.x + hw, at.y + hh);

        return true;
    }
}
