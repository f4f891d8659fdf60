/*
 * Reads a rect element into a Rect2 that the VmlShapeHandler base fills with attributes and,
 * through add, children, and hands to report once the element ends.
 */
package com.lanrobex.office.wio.drawing.shape;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.vml.Rect2;

/**
 * Reads a rectangle (rect) with its attributes and children; reported when the element ends.
 */
public final class RectShapeElement extends VmlShapeHandler {
	public interface Listener {
		void accept(Rect2 rect2);
	}

	private final Listener listener;
	private final Rect2 model;

	public RectShapeElement(Listener listener, boolean inGroup) {
		this(listener, new Rect2(), inGroup);
	}

	private RectShapeElement(Listener listener, Rect2 model, boolean inGroup) {
		// The listener is used as the sink only when it is also an ImageShapeSink, as a
		// GroupShapeElement is; otherwise the sink is null.
		super("rect", model, listener instanceof ImageShapeSink ? (ImageShapeSink) listener : null, inGroup);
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
