/*
 * Builds a drawable for each child layout item when constructed, passing itself as parent, so
 * nested groups form a tree whose scales multiply down through getScaleX and getScaleY. A child's
 * scale is the group's drawn size over the width or height of its child space. Drawing turns the
 * canvas for the group, then places each child by its offset in child space and draws it inside
 * its own save and restore. Hit tests try children from last to first; reset and setWordView pass
 * down to every child.
 */
package com.lanrobex.office.word.drawing2;

import android.graphics.Canvas;

import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.geometry.TransformProperty;
import com.lanrobex.office.word.input.ImageLoader;
import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.render.LayoutItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A group shape: its children drawn in the group's box, their coordinates scaled from the group's
 * child space.
 */
public final class DrawableGroup extends ShapeDrawable {
    private final List<ShapeDrawable> children = new ArrayList<ShapeDrawable>();

    DrawableGroup(int position, LayoutItem item, DocumentInfo document, ImageLoader loader, DrawableGroup parent) {
        super(position, item, document, loader, parent, false);
        for (LayoutItem child : item.getChildren()) {
            children.add(ShapeDrawable.create(position, child, document, loader, this));
        }
    }

    /**
     * The group's width times its own scale, divided by the child-space width in pixels: a
     * 200-wide group at scale 1 over a child space of 400 gives 0.5. With no child space, pixels
     * gives 0 and the group's own scale is used.
     */
    double childScaleX() {
        TransformProperty t = item.getShapeProps();
        double space = pixels(t.childWidth);
        return space > 0 ? item.getWidthEmu() * getScaleX() / space : getScaleX();
    }

    double childScaleY() {
        TransformProperty t = item.getShapeProps();
        double space = pixels(t.childHeight);
        return space > 0 ? item.getHeightEmu() * getScaleY() / space : getScaleY();
    }

    private int childX(ShapeDrawable child) {
        // Child offsets are taken relative to the group's getRotationSpan origin and scaled, so
        // they land inside the group's box.
        return (int) Math.round((child.item.getLeftEmu() - item.getRotationSpan()) * childScaleX());
    }

    private int childY(ShapeDrawable child) {
        return (int) Math.round((child.item.getTopEmu() - item.getRotationSpanY()) * childScaleY());
    }

    @Override
    public void draw(Canvas canvas) {
        // Undoes the group's translate, rotate and flip from super.draw once all children are
        // drawn.
        int save = canvas.save();
        super.draw(canvas);
        for (ShapeDrawable child : children) {
            // Positions are set again on each draw from the current scale.
            child.setPosition(childX(child), childY(child));
            // Each child's transform is undone before the next, so siblings do not add up each
            // other's moves.
            int childSave = canvas.save();
            child.draw(canvas);
            canvas.restoreToCount(childSave);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public ShapeDrawable hitTest(int x, int y) {
        // Last child first, so the one drawn on top wins; the group itself is never returned.
        for (int i = children.size() - 1; i >= 0; i--) {
            ShapeDrawable child = children.get(i);
            ShapeDrawable hit = child.hitTest(x - childX(child), y - childY(child));
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    @Override
    public void reset() {
        for (ShapeDrawable child : children) {
            child.reset();
        }
    }

    @Override
    public void setWordView(WordView2 view) {
        for (ShapeDrawable child : children) {
            child.setWordView(view);
        }
    }
}
