/*
 * Base type for the pieces a LayoutLine holds: each keeps its x offset within the line, its width
 * and the start and end indices it covers in its owner node, and draw fills bounds through
 * updateBounds.
 */
package com.lanrobex.edit.rtf.layout;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.lanrobex.edit.rtf.core.Node;

/**
 * Layout中元素的父类
 */
abstract class LayoutElement {

    float offsetX;
    float width;
    int startIndex;
    int endIndex;
    Rect bounds;

    /**
     * 画此元素
     */
    public abstract void draw(Canvas canvas, float x, float y, float lineSpacing);

    /**
     * 此元素所属的节点
     */
    public abstract Node getOwner();

    /**
     * 更新边界
     */
    protected final void updateBounds(float x, float y, float lineSpacing) {
        // Bounds span from half a font size plus lineSpacing above baseline y to half a font size
        // below, with right and bottom inclusive; e.g. x 10, offsetX 5, width 20 give left 15,
        // right 34.
        float left = x + offsetX;
        float right = left + width - 1;
        float top = y - lineSpacing - LayoutConstants.fontSize / 2;
        float bottom = y + LayoutConstants.fontSize / 2 - 1;
        bounds = new Rect((int) left, (int) top, (int) right, (int) bottom);
    }

    protected abstract float[] getCharWidths();


}
