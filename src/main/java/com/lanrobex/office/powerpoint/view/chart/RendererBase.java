package com.lanrobex.office.powerpoint.view.chart;

import com.lanrobex.office.powerpoint.chart.data.ThemeColorScheme;
import com.lanrobex.office.powerpoint.layout.element.AbstractElement;
import com.lanrobex.office.powerpoint.layout.shape.TextShape;
import com.lanrobex.office.powerpoint.view.ShapeRenderer;
import com.lanrobex.office.powerpoint.view.SlideView2;
import com.lanrobex.office.powerpoint.view.context.ViewContext;

/**
 * Base for chart renderers; builds the render context from the element, layout context and the
 * shape's chart style.
 */
public abstract class RendererBase extends ShapeRenderer {
    public RendererBase(ViewContext viewContext, AbstractElement element, TextShape shape, SlideView2 viewer) {
        super(viewContext, element, shape, viewer);
    }

    // Style 2 is used when the shape has no chart style of its own.
    protected final RenderContext createRenderContext() {
        // The shape must be a TextShape when it has a chart style, since styleId is read through
        // that cast.
        return new RenderContextImpl(getViewContext(), element.getBackgroundRef(), getLayoutContext(), shape.chartStyle != null ? new ThemeColorScheme(((TextShape) shape).chartStyle.styleId) : new ThemeColorScheme(2));
    }

}
