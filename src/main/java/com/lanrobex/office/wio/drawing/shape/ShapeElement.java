package com.lanrobex.office.wio.drawing.shape;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.vml.Shape;

/**
 * Reads a shape of any geometry (shape) with its attributes and children; reported when the element ends.
 */
public final class ShapeElement extends VmlShapeHandler {
	public interface Listener {
		void accept(Shape shape);
	}

	private final Listener listener;
	private final Shape model;

	public ShapeElement(Listener listener, boolean inGroup) {
		this(listener, new Shape(), inGroup);
	}

	private ShapeElement(Listener listener, Shape model, boolean inGroup) {
		super("shape", model, listener instanceof ImageShapeSink ? (ImageShapeSink) listener : null, inGroup);
		this.listener = listener;
		this.model = model;
	}

	@Override
	protected final void add(XmlElement child) {
		model.addChild(child);
	}

	@Override
	protected final void report() {
		listener.accept(model);
	}
}
