package com.lanrobex.office.powerpoint.layout.shape;

import com.lanrobex.office.powerpoint.geometry.GeometryProvider;
import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.properties2.LineFormat;
import com.lanrobex.office.powerpoint.styleref.ColorRef;
import com.lanrobex.office.powerpoint.styleref.FontRef;

/**
 * A shape with an outline: its geometry, its fill (or a reference to a theme fill) and its line
 * (or a reference to a theme line).
 */
public abstract class ShapeElement extends BaseShape {
	public GeometryProvider geometry;
	public ColorMap fill;
	public FontRef fillRef;
	public LineFormat line;
	public ColorRef lineRef;

	protected ShapeElement(ElementRef ref, String name) {
		super(ref, name);
	}

	public final GeometryProvider getGeometryProvider() {
		return geometry;
	}
}
