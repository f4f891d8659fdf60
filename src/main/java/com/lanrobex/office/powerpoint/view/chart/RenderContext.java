/*
 * Bundle passed to a chart renderer: the view-level render context, the background reference, the
 * layout context and the color source, each exposed through one getter.
 */
package com.lanrobex.office.powerpoint.view.chart;

import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.model.chart.ColorSource;
import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;

public interface RenderContext {
    public com.lanrobex.office.powerpoint.view.render.RenderContext getViewContext();

    public BackgroundRef getLayout();

    public LayoutContext getDataModel();

    public ColorSource getStyle();
}
