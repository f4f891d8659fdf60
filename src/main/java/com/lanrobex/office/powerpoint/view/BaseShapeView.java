package com.lanrobex.office.powerpoint.view;

import android.graphics.Canvas;

import com.lanrobex.office.powerpoint.layout.element.AbstractElement;
import com.lanrobex.office.powerpoint.layout.shape.BaseShape;
import com.lanrobex.office.powerpoint.view.render.RenderContext;

/**
 * The view of one shape of a slide, layout or master. It draws in the shape's own space, from
 * (0, 0) to its size in pixels; its layer places, rotates and flips it. A placeholder without a
 * position of its own takes the one of the placeholder it inherits from.
 */
public abstract class BaseShapeView<T extends BaseShape> {
	protected final RenderContext context;
	protected final AbstractElement element;
	protected final T shape;
	protected final ViewDefaults viewDefaults;
	/** The shape whose position, size, rotation and flips the view has. */
	protected BaseShape transform;

	protected BaseShapeView(RenderContext context, AbstractElement element, T shape, ViewDefaults viewDefaults) {
		this.context = context;
		this.element = element;
		this.shape = shape;
		this.viewDefaults = viewDefaults;
		this.transform = shape;
	}

	public final RenderContext getRenderContext() {
		return context;
	}

	public final RenderContext getContext() {
		return context;
	}

	public final float getX() {
		return context.toPixels(transform.x);
	}

	public final float getY() {
		return context.toPixels(transform.y);
	}

	public final float getWidth() {
		return context.toPixels(transform.width);
	}

	public final float getHeight() {
		return context.toPixels(transform.height);
	}

	/** The height text is laid out in. */
	public final int getLayoutHeight() {
		return (int) getHeight();
	}

	/** How text is fitted: 0, laid out at its own size. */
	public final int getLayoutMode() {
		return 0;
	}

	/** Called when the view is made again for a new zoom. */
	public void onUpdate() {
	}

	public void invalidate() {
		onUpdate();
	}

	public void draw(Canvas canvas) {
	}

	/**
	 * Takes what the other view's shape gives and this one's does not: its position first.
	 */
	public void copyFrom(BaseShapeView<?> other) {
		if (!shape.hasBounds())
			transform = other.transform;
	}

	/** Inherits from the view of the placeholder this one's shape fills. */
	public final void inheritFrom(BaseShapeView<?> other) {
		copyFrom(other);
	}
}
