/*
 * Abstract base for chart renderers that adds one helper to ShapeRenderer. createRenderContext
 * bundles the view context, the element's master, the layout context and a theme color scheme into
 * a new RenderContextImpl. ReflectionRenderer's constructor uses it before building its GL chart
 * renderer.
 */
package com.lanrobex.office.powerpoint.view.chart;

import com.lanrobex.office.powerpoint.chart.data.ThemeColorScheme;
import com.lanrobex.office.powerpoint.layout.element.AbstractElement;
import com.lanrobex.office.powerpoint.model.shapes.ChartShape;
import com.lanrobex.office.powerpoint.view.ShapeRenderer;
import com.lanrobex.office.powerpoint.view.ViewDefaults;

public abstract class RendererBase extends ShapeRenderer {
    public RendererBase(com.lanrobex.office.powerpoint.view.render.RenderContext viewContext, AbstractElement element, ChartShape shape, ViewDefaults viewer) {
        super(viewContext, element, shape, viewer);
    }

    // Style 2 is used when the shape has no chart style of its own.
    protected final RenderContext createRenderContext() {
        return new RenderContextImpl(getContext(), element.getMaster(), getLayoutContext(), shape.chartStyle != null ? new ThemeColorScheme(shape.chartStyle.value) : new ThemeColorScheme(2));
    }

}
