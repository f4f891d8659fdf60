package com.lanrobex.office.powerpoint.model.shape;

import com.lanrobex.office.powerpoint.layout.shape.ShapeElement;
import com.lanrobex.office.powerpoint.part.ElementRef;

/**
 * A shape without text: an autoshape, a line or a picture (a rectangle filled with it).
 */
public final class ShapeNodeModel extends ShapeElement {
	public ShapeNodeModel(ElementRef ref, String name) {
		super(ref, name);
	}
}
