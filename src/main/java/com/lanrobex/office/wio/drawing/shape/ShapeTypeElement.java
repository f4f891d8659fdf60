package com.lanrobex.office.wio.drawing.shape;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.vml.ShapeType;

/**
 * Reads a shape type (shapetype) that shapes refer to with its attributes and children; reported when the element ends.
 */
public final class ShapeTypeElement extends VmlShapeHandler {
	public interface Listener {
		void accept(ShapeType shapeType);
	}

	private final Listener listener;
	private final ShapeType model;

	public ShapeTypeElement(Listener listener) {
		this(listener, new ShapeType());
	}

	private ShapeTypeElement(Listener listener, ShapeType model) {
		super("shapetype", model, listener instanceof ImageShapeSink ? (ImageShapeSink) listener : null, false);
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
