/*
 * Reads a curve element into a VmlCurve that the VmlShapeHandler base fills with attributes and,
 * through add, children, and hands to report once the element ends.
 */
package com.lanrobex.office.wio.drawing.shape;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.vml.VmlCurve;

/**
 * Reads a curve (curve) with its attributes and children; reported when the element ends.
 */
public final class CurveShapeElement extends VmlShapeHandler {
	public interface Listener {
		void accept(VmlCurve vmlCurve);
	}

	private final Listener listener;
	private final VmlCurve model;

	public CurveShapeElement(Listener listener, boolean inGroup) {
		this(listener, new VmlCurve(), inGroup);
	}

	private CurveShapeElement(Listener listener, VmlCurve model, boolean inGroup) {
		// The listener is used as the sink only when it is also an ImageShapeSink, as a
		// GroupShapeElement is; otherwise the sink is null.
		super("curve", model, listener instanceof ImageShapeSink ? (ImageShapeSink) listener : null, inGroup);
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
