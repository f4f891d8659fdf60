/*
 * Reads an image element into a VmlImage, filled by the VmlShapeHandler base with the element's
 * attributes and, through add, its children, and passed to report once the element ends.
 */
package com.lanrobex.office.wio.drawing.shape;

import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.vml.VmlImage;

/**
 * Reads a picture (image) with its attributes and children; reported when the element ends.
 */
public final class ImageShapeElement extends VmlShapeHandler {
	public interface Listener {
		void accept(VmlImage vmlImage);
	}

	private final Listener listener;
	private final VmlImage model;

	public ImageShapeElement(Listener listener, boolean inGroup) {
		this(listener, new VmlImage(), inGroup);
	}

	private ImageShapeElement(Listener listener, VmlImage model, boolean inGroup) {
		// The listener becomes the sink only when it also implements ImageShapeSink, as a
		// GroupShapeElement does; any other listener leaves the sink null.
		super("image", model, listener instanceof ImageShapeSink ? (ImageShapeSink) listener : null, inGroup);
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
