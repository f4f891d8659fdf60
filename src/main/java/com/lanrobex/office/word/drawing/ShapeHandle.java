package com.lanrobex.office.word.drawing;

import android.graphics.Point;

/**
 * The grips of a selected shape. Indexes refer to {@link ShapeGeometry#getPoints()}, laid out as
 * {@link com.lanrobex.office.word.util.SelectionHandles.HandlePosition}: the corners and side
 * middles clockwise from the top left (0 to 7), the centre (8) and the rotation grip (9).
 */
public enum ShapeHandle {
    None(false, -1, -1, -1, -1),
    Center(true, -1, -1, 8, 8),
    Rotate(true, -1, -1, 9, 9),
    TopLeft(true, 3, 5, 0, 4),
    TopRight(true, 7, 5, 2, 6),
    BottomLeft(true, 3, 1, 6, 2),
    BottomRight(true, 7, 1, 4, 0),
    TopMid(true, -1, 5, 1, 5),
    BottomMid(true, -1, 1, 5, 1),
    LeftMid(true, 3, -1, 7, 3),
    RightMid(true, 7, -1, 3, 7);

    public final boolean resizable;
    /** The point that stays put across the drag, horizontally and vertically; -1 for none. */
    public final int xAnchor;
    public final int yAnchor;
    /** The grip's own point. */
    public final int pointIndex;
    /** The point across the shape from the grip. */
    public final int oppositeIndex;

    ShapeHandle(boolean resizable, int xAnchor, int yAnchor, int pointIndex, int oppositeIndex) {
        this.resizable = resizable;
        this.xAnchor = xAnchor;
        this.yAnchor = yAnchor;
        this.pointIndex = pointIndex;
        this.oppositeIndex = oppositeIndex;
    }

    /**
     * The grip within radius of (x, y): the rotation grip first, then corners, sides and the
     * centre; a touch elsewhere is None, a tap that the selected shape's own handler takes.
     */
    public static ShapeHandle hitTest(Point[] points, int x, int y, int radius) {
        radius = Math.max(radius, 12);
        for (ShapeHandle handle : new ShapeHandle[] { Rotate, TopLeft, TopRight, BottomLeft, BottomRight, TopMid,
                BottomMid, LeftMid, RightMid, Center }) {
            Point p = points[handle.pointIndex];
            if (Math.abs(p.x - x) <= radius && Math.abs(p.y - y) <= radius) {
                return handle;
            }
        }
        return None;
    }
}
