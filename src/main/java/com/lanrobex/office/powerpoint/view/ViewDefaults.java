package com.lanrobex.office.powerpoint.view;

import android.graphics.Canvas;

import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.PresentationContext;
import com.lanrobex.office.powerpoint.layout.element.AbstractElement;
import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;
import com.lanrobex.office.powerpoint.layout.shape.ElementContainer;
import com.lanrobex.office.powerpoint.view.render.RenderContext;

import java.util.ArrayList;
import java.util.List;

/**
 * One layer of a slide's view (the master's shapes, the layout's or the slide's): the shape views
 * drawn, each placed, rotated and flipped on the canvas.
 */
public final class ViewDefaults {
	private final RenderContext context;
	public final AbstractElement element;
	private final ElementContainer container;
	private final List<BaseShapeView<?>> views = new ArrayList<BaseShapeView<?>>();
	/** The presentation the layer's pictures are loaded from. */
	public final PresentationContext defaultContext;

	public ViewDefaults(RenderContext context, AbstractElement element, ElementContainer container) {
		this.context = context;
		this.element = element;
		this.container = container;
		this.defaultContext = element.context;
	}

	public final void addShapeView(BaseShapeView<?> view) {
		views.add(view);
	}

	/** The render context that turns the layer's EMU into pixels. */
	public final RenderContext getTransform() {
		return context;
	}

	public final LayoutContext getDefaultLayoutContext() {
		return element.getLayoutContext();
	}

	/** The theme the layer's style references pick from. */
	public final BackgroundRef getDefaultColorMap() {
		return element.getMaster();
	}

	/** Lays the views out again, after the zoom changed. */
	public final void refresh() {
		for (BaseShapeView<?> view : views)
			view.invalidate();
	}

	public final void clearCache() {
		refresh();
	}

	public final void draw(Canvas canvas) {
		for (BaseShapeView<?> view : views) {
			// Its own shape's flag: the placeholder it takes its place from may be shown.
			if (view.shape.hidden)
				continue;
			canvas.save();
			float w = view.getWidth(), h = view.getHeight();
			canvas.translate(view.getX(), view.getY());
			if (view.transform.rotation != 0)
				canvas.rotate(view.transform.rotation / 60000f, w / 2, h / 2);
			if (view.transform.flipH || view.transform.flipV)
				canvas.scale(view.transform.flipH ? -1 : 1, view.transform.flipV ? -1 : 1, w / 2, h / 2);
			view.draw(canvas);
			canvas.restore();
		}
	}
}
