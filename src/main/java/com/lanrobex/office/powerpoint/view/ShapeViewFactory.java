package com.lanrobex.office.powerpoint.view;

import com.lanrobex.office.powerpoint.layout.element.AbstractElement;
import com.lanrobex.office.powerpoint.layout.shape.BaseShape;
import com.lanrobex.office.powerpoint.layout.shape.FrameElement;
import com.lanrobex.office.powerpoint.layout.shape.TextShapeElement;
import com.lanrobex.office.powerpoint.model.shape.ShapeNodeModel;
import com.lanrobex.office.powerpoint.model.shapes.ChartShape;
import com.lanrobex.office.powerpoint.view.chart.ChartPlotRenderer;
import com.lanrobex.office.powerpoint.view.chart.ReflectionRenderer;
import com.lanrobex.office.powerpoint.view.render.RenderContext;

/**
 * Makes the view of a shape by its kind: text shapes and placeholders, tables, other shapes and
 * pictures, and charts (bar charts drawn with OpenGL, line charts on the canvas; charts of other
 * kinds are left blank).
 */
public final class ShapeViewFactory {
	private ShapeViewFactory() {
	}

	public static BaseShapeView<?> create(RenderContext context, AbstractElement element, BaseShape shape,
			ViewDefaults defaults) {
		if (shape instanceof TextShapeElement)
			return new PlaceholderView(context, element, (TextShapeElement) shape, defaults);
		if (shape instanceof FrameElement)
			return new SlideElementView(context, element, (FrameElement) shape, defaults);
		if (shape instanceof ShapeNodeModel)
			return new SimpleShapeView(context, element, (ShapeNodeModel) shape, defaults);
		if (shape instanceof ChartShape) {
			ChartShape chart = (ChartShape) shape;
			return chart.barChart != null ? new ReflectionRenderer(context, element, chart, defaults)
					: chart.primary != null ? new ChartPlotRenderer(context, element, chart, defaults)
					: new ShapeRenderer(context, element, chart, defaults);
		}
		throw new IllegalArgumentException("No view for " + shape.getClass());
	}
}
