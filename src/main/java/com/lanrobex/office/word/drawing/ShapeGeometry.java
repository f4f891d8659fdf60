package com.lanrobex.office.word.drawing;

import android.graphics.Point;
import android.graphics.Rect;

import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.render.TextStyle;

/**
 * The element selected in a view, as the grips see it: its frame on the page, turned by its
 * rotation, and what a drag of the grips does to it until the drag ends and the change is applied.
 */
public abstract class ShapeGeometry {
    protected WordView2 view;
    /** The element's size, at (0, 0). */
    protected final Rect bounds = new Rect();
    /** The element's corners on the page: top left, top right, bottom left, bottom right. */
    protected final float[] corners = new float[8];
    protected float rotation;
    /** Rotation when the grips were put on the element; a rotate drag applies the difference. */
    protected float startRotation;

    public void attach(WordView2 view) {
        this.view = view;
    }

    /** The element's frame; empty when nothing is selected. */
    public Rect getBounds() {
        return bounds;
    }

    /** Puts the element, unturned, at the rectangle. */
    public void setBounds(Rect rect) {
        bounds.set(rect);
        float[] c = { rect.left, rect.top, rect.right, rect.top, rect.left, rect.bottom, rect.right, rect.bottom };
        System.arraycopy(c, 0, corners, 0, 8);
    }

    /** Places the element by its corners, as {@code LayoutItem.getCornerPoints()} gives them. */
    public void setCornerPoints(float[] points) {
        System.arraycopy(points, 0, corners, 0, 8);
    }

    public float getRotation() {
        return rotation;
    }

    public float getScale() {
        return 1f;
    }

    /** The run of the selected element, or null when none is selected. */
    public abstract TextStyle getAnchorStyle();

    private float width() {
        return (float) Math.hypot(corners[2] - corners[0], corners[3] - corners[1]);
    }

    private float height() {
        return (float) Math.hypot(corners[4] - corners[0], corners[5] - corners[1]);
    }

    /** The grips, laid out as {@link com.lanrobex.office.word.util.SelectionHandles.HandlePosition}. */
    public Point[] getPoints() {
        float ux = 0, uy = 0, vx = 0, vy = 1;
        float w = width(), h = height();
        if (w > 0) {
            ux = (corners[2] - corners[0]) / w;
            uy = (corners[3] - corners[1]) / w;
        } else {
            ux = 1;
        }
        if (h > 0) {
            vx = (corners[4] - corners[0]) / h;
            vy = (corners[5] - corners[1]) / h;
        }
        float[][] local = { { 0, 0 }, { w / 2, 0 }, { w, 0 }, { w, h / 2 }, { w, h }, { w / 2, h }, { 0, h },
                { 0, h / 2 }, { w / 2, h / 2 }, { w / 2, -50 } };
        Point[] points = new Point[local.length];
        for (int i = 0; i < local.length; i++) {
            points[i] = new Point(Math.round(corners[0] + ux * local[i][0] + vx * local[i][1]),
                    Math.round(corners[1] + uy * local[i][0] + vy * local[i][1]));
        }
        return points;
    }

    public void translate(int dx, int dy) {
        for (int i = 0; i < 8; i += 2) {
            corners[i] += dx;
            corners[i + 1] += dy;
        }
    }

    /** Turns the element about its centre by degrees, clockwise. */
    public void rotate(float degrees) {
        if (degrees == 0 || Float.isNaN(degrees)) {
            return;
        }
        rotation += degrees;
        float cx = (corners[0] + corners[6]) / 2, cy = (corners[1] + corners[7]) / 2;
        double a = Math.toRadians(degrees);
        float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
        for (int i = 0; i < 8; i += 2) {
            float x = corners[i] - cx, y = corners[i + 1] - cy;
            corners[i] = cx + x * cos - y * sin;
            corners[i + 1] = cy + x * sin + y * cos;
        }
    }

    /** Moves the grip's side or sides to the touch point, which the view keeps as lastTouchPoint. */
    private void resize(ShapeHandle handle) {
        float w = width(), h = height();
        if (w <= 0 || h <= 0 || view == null) {
            return;
        }
        float ux = (corners[2] - corners[0]) / w, uy = (corners[3] - corners[1]) / w;
        float vx = (corners[4] - corners[0]) / h, vy = (corners[5] - corners[1]) / h;
        float tx = view.lastTouchPoint.x - corners[0], ty = view.lastTouchPoint.y - corners[1];
        float lx = tx * ux + ty * uy, ly = tx * vx + ty * vy;
        float left = 0, top = 0, right = w, bottom = h;
        int p = handle.pointIndex;
        if (p == 0 || p == 6 || p == 7) {
            left = Math.min(lx, right - 1);
        }
        if (p == 2 || p == 3 || p == 4) {
            right = Math.max(lx, left + 1);
        }
        if (p == 0 || p == 1 || p == 2) {
            top = Math.min(ly, bottom - 1);
        }
        if (p == 4 || p == 5 || p == 6) {
            bottom = Math.max(ly, top + 1);
        }
        float ox = corners[0], oy = corners[1];
        float[][] local = { { left, top }, { right, top }, { left, bottom }, { right, bottom } };
        for (int i = 0; i < 4; i++) {
            corners[2 * i] = ox + ux * local[i][0] + vx * local[i][1];
            corners[2 * i + 1] = oy + uy * local[i][0] + vy * local[i][1];
        }
    }

    /** A side grip dragged: the opposite side stays. */
    public void resizeAlong(ShapeHandle handle, int distance) {
        resize(handle);
    }

    public void resizeOpposite(ShapeHandle handle, int distance) {
        resize(handle);
    }

    /** A corner grip dragged: the opposite corner stays. */
    public void resizeBoth(ShapeHandle handle, int distanceX, int distanceY) {
        resize(handle);
    }

    /** Applies a move: the element goes to the caret, which followed the drag. */
    public void endMove() {
        TextStyle style = getAnchorStyle();
        if (style == null || view == null) {
            return;
        }
        int target = view.getSelectionStart();
        if (style.isIgnoringWhitespace()) {
            view.moveShape(style, target);
        } else {
            view.moveImage(style, target);
        }
    }

    /** Applies a resize to the dragged size. */
    public void endResize() {
        TextStyle style = getAnchorStyle();
        if (style == null || view == null) {
            return;
        }
        int w = Math.round(width()), h = Math.round(height());
        if (style.isIgnoringWhitespace()) {
            view.resizeShape(style, w, h);
        } else {
            view.resizeImage(style, w, h);
        }
    }

    /** Applies a rotation by the angle turned since the grips were put on. */
    public void endRotate() {
        TextStyle style = getAnchorStyle();
        if (style != null && view != null && rotation != startRotation) {
            view.rotateShape(style, rotation - startRotation);
            startRotation = rotation;
        }
    }

    /** Nothing selected. */
    public static final class Idle extends ShapeGeometry {
        private static final Idle INSTANCE = new Idle();

        public static Idle instance() {
            return INSTANCE;
        }

        private Idle() {
        }

        @Override
        public TextStyle getAnchorStyle() {
            return null;
        }
    }
}
