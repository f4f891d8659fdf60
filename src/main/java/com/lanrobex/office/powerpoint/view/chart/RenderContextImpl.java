/*
 * Implements RenderContext by storing the four references given to the constructor. Each getter
 * returns its field unchanged, with no null checks, so a null argument shows up only where a
 * caller uses it. RendererBase.createRenderContext builds one for each call.
 */
package com.lanrobex.office.powerpoint.view.chart;

import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.model.chart.ColorSource;
import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;

public final class RenderContextImpl implements RenderContext {
    private BackgroundRef layout;
    private LayoutContext dataModel;
    private ColorSource style;
    /**
     * Written out in full because this package declares its own RenderContext interface, to which
     * the simple name would resolve.
     */
    private com.lanrobex.office.powerpoint.view.render.RenderContext viewContext;


    public RenderContextImpl(final com.lanrobex.office.powerpoint.view.render.RenderContext viewContext, final BackgroundRef layout, final LayoutContext dataModel, final ColorSource style) {
        super();
        this.viewContext = viewContext;
        this.layout = layout;
        this.dataModel = dataModel;
        this.style = style;
    }

    @Override
    public final com.lanrobex.office.powerpoint.view.render.RenderContext getViewContext() {
        return viewContext;
    }

    @Override
    public final BackgroundRef getLayout() {
        return this.layout;
    }

    @Override
    public final LayoutContext getDataModel() {
        return this.dataModel;
    }

    @Override
    public final ColorSource getStyle() {
        return this.style;
    }
}
