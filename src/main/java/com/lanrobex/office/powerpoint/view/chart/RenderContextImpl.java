package com.lanrobex.office.powerpoint.view.chart;

import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.layout.chart.ColorSource;
import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;
import com.lanrobex.office.powerpoint.view.context.ViewContext;

/**
 * Holds the four values given at construction; getters return them as given.
 */
public final class RenderContextImpl implements RenderContext {
    private BackgroundRef layout;
    private LayoutContext dataModel;
    private ColorSource style;
    private ViewContext viewContext;


    /**
     * Nothing is checked, so nulls passed in come back from the getters.
     */
    public RenderContextImpl(final ViewContext viewContext, final BackgroundRef layout, final LayoutContext dataModel, final ColorSource style) {
        super();
        this.viewContext = viewContext;
        this.layout = layout;
        this.dataModel = dataModel;
        this.style = style;
    }

    @Override
    public final ViewContext getViewContext() {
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
