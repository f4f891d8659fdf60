package com.lanrobex.office.powerpoint.geometry;

/**
 * Supplies a {@link Geometry} object.
 * 
 */
public interface GeometryProvider {
	/**
	 * ConstantGeometryProvider and PresetGeometryProvider both return one fixed instance on every
	 * call.
	 */
	Geometry getGeometry();
}
