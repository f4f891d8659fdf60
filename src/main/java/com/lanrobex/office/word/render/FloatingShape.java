/*
 * Wraps a ShapeDrawable as a bounded page element that can float over text. layoutRange sizes the
 * element from the drawable and places it, and offsetBounds lets the superclass move the bounds
 * and then copies the new top-left back into the drawable. Both methods keep the drawable's
 * position and the private origin point matched to bounds.left and bounds.top. The wrap and
 * anchoring queries all read the drawable's layout item. The anchoring checks look at the vertical
 * or horizontal position reference inside the wrap settings.
 */
package com.lanrobex.office.word.render;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;

import com.lanrobex.office.wio.docmodel.geometry.types.RelativeBase;
import com.lanrobex.office.wio.docmodel.geometry.types.VerticalRelativeBase;
import com.lanrobex.office.wio.docmodel.geometry.types.WrapType;
import com.lanrobex.office.word.drawing2.Page;
import com.lanrobex.office.word.drawing2.ShapeDrawable;

public final class FloatingShape extends BoundedElement {

    /**
     * Does the painting and supplies the size, the layout item and the page, so every query below
     * goes through it and it must not be null.
     */
    public ShapeDrawable content;

    /**
     * Top-left corner in whole pixels, rewritten each time the drawable is positioned.
     */
    private Point origin = new Point(0, 0);

    /**
     * The first argument goes only to the superclass; this class keeps just the drawable.
     */
    public FloatingShape(TextStyle aPage, ShapeDrawable content) {
        super(aPage);
        this.content = content;
    }


    @Override
    public void draw(Canvas canvas) {
        content.draw(canvas);
    }

    @Override
    public void layoutRange(int left, int top) {
        // getSize gives a long pair of width and height, so the sums are long before RectF stores
        // them as floats. For example, left 10, top 20 and size {100, 50} give bounds (10, 20,
        // 110, 70).
        long[] ls = content.getSize();
        bounds = new RectF(left, top, left + ls[0], top + ls[1]);
        content.setPosition(left, top);
        origin.set(left, top);

    }

    @Override
    public RectF offsetBounds(int aWidth, int aHeight) {
        RectF rectF = super.offsetBounds(aWidth, aHeight);
        // The superclass has already moved bounds, so the drawable and origin follow its float
        // corner cast to int. The cast truncates, so a left of 12.7 becomes 12.
        content.setPosition((int) bounds.left, (int) bounds.top);
        origin.set((int) bounds.left, (int) bounds.top);
        return rectF;
    }


    @Override
    public WrapType getGeometryType() {
        // Reads the wrap type from the around-type property of the layout item's shape properties;
        // toString reports its zOrder.
        return content.getLayoutItem().getShapeProps().aroundType.getValue();
    }

    @Override
    public String toString() {
        return String.format("ShapeFloatable layerLevel:%d", getGeometryType().zOrder);
    }

    @Override
    public String getContentKey() {
        // Produces keys such as "shape-42" for a model starting at offset 42.
        return "shape-" + model.getStart();
    }

    @Override
    public boolean isInlineWrap() {
        return content.getLayoutItem().isInlineWrap();
    }

    @Override
    public boolean isTopAndBottomWrap() {
        return content.getLayoutItem().isTopAndBottomWrap();
    }

    /**
     * For each listed wrap type, the wrap spec is cast to the matching subclass and its vertical
     * relativeFrom is compared with Line. Any type not listed leaves the result false. The cast
     * requires getWrapSpec to match getWrapType; a mismatched pair throws ClassCastException.
     */
    @Override
    public boolean isAnchoredToLine() {
        LayoutItem diagram = content.getLayoutItem();
        WrapType type = diagram.getWrapType();
        com.lanrobex.office.wio.docmodel.geometry.WrapType wrap = diagram.getWrapSpec();

        boolean result = false;

        switch (type) {
            case Square:
                com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapSquare squareWrap =
                        (com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapSquare) wrap;
                result = squareWrap.positionV.relativeFrom.getValue() == VerticalRelativeBase.Line;
                break;
            case Tight:
                com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapTight wrapTight =
                        (com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapTight) wrap;
                result = wrapTight.positionV.relativeFrom.getValue() == VerticalRelativeBase.Line;
                break;
            case Through:
                com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapThrough wrapThrough =
                        (com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapThrough) wrap;
                result = wrapThrough.positionV.relativeFrom.getValue() == VerticalRelativeBase.Line;
                break;
            case TopAndBottom:
                com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapTopAndBottom wrapTopAndBottom =
                        (com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapTopAndBottom) wrap;
                result = wrapTopAndBottom.positionV.relativeFrom.getValue() == VerticalRelativeBase.Line;
                break;
            case LineInTextBelow:
                com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapLineInTextBelow wrapLineInTextBelow =
                        (com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapLineInTextBelow) wrap;
                result = wrapLineInTextBelow.positionV.relativeFrom.getValue() == VerticalRelativeBase.Line;
                break;
            case FloatOverText:
                com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapFloatOverText
                        wrapFloatOverText = (com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapFloatOverText) wrap;
                result = wrapFloatOverText.positionV.relativeFrom.getValue() == VerticalRelativeBase.Line;
                break;
        }
        return result;
    }

    /**
     * Mirrors isAnchoredToLine, but tests the horizontal relativeFrom against Character. Unlisted
     * wrap types again give false, and the same type and spec pairing is required for the cast.
     */
    @Override
    public boolean isAnchoredToCharacter() {
        LayoutItem diagram = content.getLayoutItem();
        WrapType type = diagram.getWrapType();
        com.lanrobex.office.wio.docmodel.geometry.WrapType wrap = diagram.getWrapSpec();

        boolean result = false;

        switch (type) {
            case Square:
                com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapSquare squareWrap =
                        (com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapSquare) wrap;
                result = squareWrap.positionH.relativeFrom.getValue() == RelativeBase.Character;
                break;
            case Tight:
                com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapTight wrapTight =
                        (com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapTight) wrap;
                result = wrapTight.positionH.relativeFrom.getValue() == RelativeBase.Character;
                break;
            case Through:
                com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapThrough wrapThrough =
                        (com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapThrough) wrap;
                result = wrapThrough.positionH.relativeFrom.getValue() == RelativeBase.Character;
                break;
            case TopAndBottom:
                com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapTopAndBottom wrapTopAndBottom =
                        (com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapTopAndBottom) wrap;
                result = wrapTopAndBottom.positionH.relativeFrom.getValue() == RelativeBase.Character;
                break;
            case LineInTextBelow:
                com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapLineInTextBelow wrapLineInTextBelow =
                        (com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapLineInTextBelow) wrap;
                result = wrapLineInTextBelow.positionH.relativeFrom.getValue() == RelativeBase.Character;
                break;
            case FloatOverText:
                com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapFloatOverText
                        wrapFloatOverText = (com.lanrobex.office.wio.docmodel.geometry.WrapType.WrapFloatOverText) wrap;
                result = wrapFloatOverText.positionH.relativeFrom.getValue() == RelativeBase.Character;
                break;
        }
        return result;
    }

    @Override
    public Page getPage() {
        // The page comes from the drawable, not from this element.
        return content.page;
    }
}
