/*
 * Reads a roundrect element into a RoundRect that the VmlShapeHandler base fills with its
 * attributes and, through add, its children, and hands to report once the element ends.
 */
package com.lanrobex.office.wio.drawing.shape;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.vml.RoundRect;

/**
 * Reads a rounded rectangle (roundrect) with its attributes and children; reported when the element ends.
 */
public final class RoundRectShapeElement extends VmlShapeHandler {
	public interface Listener {
		void accept(RoundRect roundRect);
	}

	private final Listener listener;
	private final RoundRect model;

	public RoundRectShapeElement(Listener listener, boolean inGroup) {
		this(listener, new RoundRect(), inGroup);
	}

	private RoundRectShapeElement(Listener listener, RoundRect model, boolean inGroup) {
		// The listener is used as the sink only when it is also an ImageShapeSink, as a
		// GroupShapeElement is; otherwise the sink is null.
		super("roundrect", model, listener instanceof ImageShapeSink ? (ImageShapeSink) listener : null, inGroup);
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
