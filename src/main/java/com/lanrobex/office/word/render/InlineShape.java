/*
 * A leaf layout item that draws a single shape from a ShapeProperty and has no children. copyNode
 * copies the geometry through its copy method and carries over the x and y offsets. The selection
 * flag is set and cleared directly by markSelected and deselectNode.
 */
package com.lanrobex.office.word.render;

import com.lanrobex.office.wio.docmodel.geometry.ShapeProperty;

import java.util.List;

public final class InlineShape extends LayoutItem {

    public InlineShape(ShapeProperty aShapeGeometry) {
        super(aShapeGeometry);
    }


    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    public boolean isComposite() {
        return false;
    }

    @Override
    public List<LayoutItem> getChildren() {
        // Returns null, not an empty list, so callers must test isLeaf or check for null before
        // iterating.
        return null;
    }

    @Override
    public LayoutItem copyNode() throws CloneNotSupportedException {
        // Carries only the geometry and the offsets, so a copy starts with the default selection
        // state rather than this node's.
        InlineShape drawableItem = new InlineShape(geometry.copy());
        drawableItem.offsetX = offsetX;
        drawableItem.offsetY = offsetY;
        return drawableItem;
    }

    @Override
    public void markSelected() {
        selected = true;
    }

    @Override
    public void deselectNode() {
        selected = false;
    }
}
