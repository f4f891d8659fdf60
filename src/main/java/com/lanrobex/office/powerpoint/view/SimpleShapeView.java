/*
 * A final view for ShapeNodeModel shapes that adds no behaviour of its own: both construction and
 * drawing pass straight through to PathShapeView.
 */
package com.lanrobex.office.powerpoint.view;

import android.graphics.Canvas;

import com.lanrobex.office.powerpoint.layout.element.AbstractElement;
import com.lanrobex.office.powerpoint.model.shape.ShapeNodeModel;
import com.lanrobex.office.powerpoint.view.render.RenderContext;

public final class SimpleShapeView extends PathShapeView<ShapeNodeModel> {

    public SimpleShapeView(RenderContext renderContext, AbstractElement layoutElement,
                           ShapeNodeModel shape, ViewDefaults slideView) {
        super(renderContext, layoutElement, shape, slideView);
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
