/*
 * Marker for a line break or an empty paragraph: it draws nothing and only records bounds, so the
 * break still has a position on its line.
 */
package com.lanrobex.edit.rtf.layout;

import android.graphics.Canvas;

import com.lanrobex.edit.rtf.core.Node;

/**
 * 表示换行的元素
 *
 */
final class NewlineElement extends LayoutElement {

    // Source Data
    private Node owner;

    public NewlineElement(Node owner, int startIndex, int endIndex, float offsetX, float width) {
        this.owner = owner;
        this.offsetX = offsetX;
        // Width is always 1 whatever is passed, so it adds one pixel to the line's content width,
        // while getCharWidths reports 0.
        this.width = 1;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final void draw(Canvas canvas, float x, float y, float lineSpacing) {
        updateBounds(x, y, lineSpacing);
    }

    @Override
    protected final float[] getCharWidths() {
        float[] w = new float[1];
        w[0] = 0;
        return w;
    }

    @Override
    public final Node getOwner() {
        return owner;
    }

}
