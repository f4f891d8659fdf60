package com.lanrobex.office.word.drawing2;

import android.graphics.Canvas;

import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.format.UnitConverter;
import com.lanrobex.office.word.input.ImageLoader;
import com.lanrobex.office.word.input.WordView2;
import com.lanrobex.office.word.render.LayoutItem;

/**
 * Draws one shape of the document, or a group of them, at a position on the page: turned and
 * flipped as the shape says, and scaled by the group it belongs to.
 */
public abstract class ShapeDrawable {
    private final int position;
    protected final LayoutItem item;
    protected final DocumentInfo document;
    protected final ImageLoader loader;
    protected final DrawableGroup parent;
    protected final boolean isTextShape;
    /** The page the shape was laid out on, when it floats. */
    public Page page;
    protected int x;
    protected int y;

    protected ShapeDrawable(int position, LayoutItem item, DocumentInfo document, ImageLoader loader,
            DrawableGroup parent, boolean isTextShape) {
        this.position = position;
        this.item = item;
        this.document = document;
        this.loader = loader;
        this.parent = parent;
        this.isTextShape = isTextShape;
    }

    /** A drawable for the shape: a group for a group shape, its geometry otherwise. */
    public static ShapeDrawable create(int position, LayoutItem item, DocumentInfo document, ImageLoader loader,
            DrawableGroup parent) {
        return item.isComposite() ? new DrawableGroup(position, item, document, loader, parent)
                : new GeometryDrawable(position, item, document, loader, parent, item.hasTransform());
    }

    /** The document position the shape is anchored at; it keys the shape's image loads. */
    public final int getPosition() {
        return position;
    }

    public final LayoutItem getLayoutItem() {
        return item;
    }

    public double getScaleX() {
        return parent == null ? 1 : parent.childScaleX();
    }

    public double getScaleY() {
        return parent == null ? 1 : parent.childScaleY();
    }

    /** Width and height in pixels. */
    public final long[] getSize() {
        return new long[] { Math.round(item.getWidthEmu() * getScaleX()), Math.round(item.getHeightEmu() * getScaleY()) };
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** Moves the canvas to the shape and turns and flips it; subclasses then draw at (0, 0). */
    public void draw(Canvas canvas) {
        long[] size = getSize();
        canvas.translate(x, y);
        canvas.rotate(item.getRotationDegrees(), size[0] / 2f, size[1] / 2f);
        if (item.isFlipH()) {
            canvas.scale(-1, 1, size[0] / 2f, 0);
        }
        if (item.isFlipV()) {
            canvas.scale(1, -1, 0, size[1] / 2f);
        }
    }

    /** The drawable under (x, y), in the shape's own coordinates, or null. */
    public abstract ShapeDrawable hitTest(int x, int y);

    /** Drops any text editing state. */
    public abstract void reset();

    /** The view that shows the document, for text shapes that edit their own text. */
    public abstract void setWordView(WordView2 view);

    public void deselect() {
        reset();
    }

    /** The shape's picture has loaded: its fill is built again on the next draw. */
    public final void invalidateImage() {
        item.markSelected();
    }

    /** Pixel size of a measure at the current zoom. */
    static double pixels(com.lanrobex.office.wio.docmodel.properties.Measure measure) {
        return measure == null ? 0 : UnitConverter.convertValue(measure);
    }
}
