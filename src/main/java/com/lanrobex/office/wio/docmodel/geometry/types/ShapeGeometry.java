package com.lanrobex.office.wio.docmodel.geometry.types;

/**
 * The outline a path gradient follows.
 */
public enum ShapeGeometry {
	Rectangle, Circle, Shape
}
