/*
 * Reads a line element into a VmlLine that the VmlShapeHandler base fills with attributes and,
 * through add, children, and hands to report once the element ends.
 */
package com.lanrobex.office.wio.drawing.shape;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.vml.VmlLine;

/**
 * Reads a line (line) with its attributes and children; reported when the element ends.
 */
public final class LineShapeElement extends VmlShapeHandler {
	public interface Listener {
		void accept(VmlLine vmlLine);
	}

	private final Listener listener;
	private final VmlLine model;

	public LineShapeElement(Listener listener, boolean inGroup) {
		this(listener, new VmlLine(), inGroup);
	}

	private LineShapeElement(Listener listener, VmlLine model, boolean inGroup) {
		// The listener is used as the sink only when it is also an ImageShapeSink, as a
		// GroupShapeElement is; otherwise the sink is null.
		super("line", model, listener instanceof ImageShapeSink ? (ImageShapeSink) listener : null, inGroup);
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
