/*
 * Reads an oval element into a VmlOval that the VmlShapeHandler base fills with attributes and,
 * through add, children, and hands to report once the element ends.
 */
package com.lanrobex.office.wio.drawing.shape;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.vml.VmlOval;

/**
 * Reads an oval (oval) with its attributes and children; reported when the element ends.
 */
public final class OvalShapeElement extends VmlShapeHandler {
	public interface Listener {
		void accept(VmlOval vmlOval);
	}

	private final Listener listener;
	private final VmlOval model;

	public OvalShapeElement(Listener listener, boolean inGroup) {
		this(listener, new VmlOval(), inGroup);
	}

	private OvalShapeElement(Listener listener, VmlOval model, boolean inGroup) {
		// The listener is used as the sink only when it is also an ImageShapeSink, as a
		// GroupShapeElement is; otherwise the sink is null.
		super("oval", model, listener instanceof ImageShapeSink ? (ImageShapeSink) listener : null, inGroup);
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
