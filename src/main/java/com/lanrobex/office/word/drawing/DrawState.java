package com.lanrobex.office.word.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * What the view's input handler needs to draw the grips of the selected element.
 */
public final class DrawState {
    /** The selection to draw, set before each draw; nothing is drawn while it is idle or empty. */
    public ShapeGeometry selectedShape;
    /** The selection being drawn. */
    public ShapeGeometry geometry;
    public final Drawable handleDrawable;
    public final int width;
    public final int height;
    public final Rect[] handleRects = new Rect[10];
    public final boolean[] handleVisible = new boolean[10];
    public final Paint paint = new Paint();

    public DrawState(Drawable handleDrawable) {
        this.handleDrawable = handleDrawable;
        this.width = handleDrawable.getIntrinsicWidth();
        this.height = handleDrawable.getIntrinsicHeight();
        for (int i = 0; i < handleVisible.length; i++) {
            handleRects[i] = new Rect();
            handleVisible[i] = i != 8;
        }
        paint.setAntiAlias(true);
    }

    public void draw(Canvas canvas) {
        ShapeGeometry shape = selectedShape;
        if (shape == null || shape.view == null || shape.getAnchorStyle() == null) {
            return;
        }
        geometry = shape;
        shape.view.getEditor().drawShape(canvas, this);
    }
}
