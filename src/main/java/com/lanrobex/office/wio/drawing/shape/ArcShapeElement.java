/*
 * Reads an arc element into a VmlArc, which the VmlShapeHandler base fills with the arc's
 * attributes and, through add, its children, then hands to report when the element ends.
 */
package com.lanrobex.office.wio.drawing.shape;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.vml.VmlArc;

/**
 * Reads an arc (arc) with its attributes and children; reported when the element ends.
 */
public final class ArcShapeElement extends VmlShapeHandler {
	public interface Listener {
		void accept(VmlArc vmlArc);
	}

	private final Listener listener;
	private final VmlArc model;

	public ArcShapeElement(Listener listener, boolean inGroup) {
		this(listener, new VmlArc(), inGroup);
	}

	private ArcShapeElement(Listener listener, VmlArc model, boolean inGroup) {
		// Only a listener that is also an ImageShapeSink, such as a GroupShapeElement, becomes the
		// sink; any other leaves it null.
		super("arc", model, listener instanceof ImageShapeSink ? (ImageShapeSink) listener : null, inGroup);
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
