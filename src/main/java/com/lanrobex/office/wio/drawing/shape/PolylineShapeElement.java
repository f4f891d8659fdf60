/*
 * Reads a polyline element into a PolyLine that the VmlShapeHandler base fills with attributes
 * and, through add, children, and hands to report once the element ends.
 */
package com.lanrobex.office.wio.drawing.shape;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.vml.PolyLine;

/**
 * Reads a polyline (polyline) with its attributes and children; reported when the element ends.
 */
public final class PolylineShapeElement extends VmlShapeHandler {
	public interface Listener {
		void accept(PolyLine polyLine);
	}

	private final Listener listener;
	private final PolyLine model;

	public PolylineShapeElement(Listener listener, boolean inGroup) {
		this(listener, new PolyLine(), inGroup);
	}

	private PolylineShapeElement(Listener listener, PolyLine model, boolean inGroup) {
		// The listener is used as the sink only when it is also an ImageShapeSink, as a
		// GroupShapeElement is; otherwise the sink is null.
		super("polyline", model, listener instanceof ImageShapeSink ? (ImageShapeSink) listener : null, inGroup);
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
