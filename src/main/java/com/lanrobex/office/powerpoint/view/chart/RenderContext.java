package com.lanrobex.office.powerpoint.view.chart;

import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.layout.chart.ColorSource;
import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;
import com.lanrobex.office.powerpoint.view.context.ViewContext;

/**
 * What a chart renderer reads while drawing: view context, background, layout context and colour
 * source.
 */
public interface RenderContext {
    public ViewContext getViewContext();

    public BackgroundRef getLayout();

    public LayoutContext getDataModel();

    public ColorSource getStyle();
}
