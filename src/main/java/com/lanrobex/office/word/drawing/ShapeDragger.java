package com.lanrobex.office.word.drawing;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * An outline drawn over a shape while it is selected: its frame, the rotation added by the drag
 * under way, the view scale and any flip.
 */
public abstract class ShapeDragger {
    /** Drawn only while active. */
    public boolean active = true;
    public boolean enabled = true;
    protected float rotationOffset;
    protected float scale = 1f;
    protected final FlipSpec flipState = new FlipSpec();

    public abstract void draw(Canvas canvas);

    public abstract void setBounds(Rect bounds);

    public void setScale(float viewScale) {
        scale = viewScale;
    }

    public void setRotation(float degrees) {
        rotationOffset = degrees;
    }

    /** Rebuilds the matrix that maps the outline onto the page. */
    public abstract void updateTransform();
}
