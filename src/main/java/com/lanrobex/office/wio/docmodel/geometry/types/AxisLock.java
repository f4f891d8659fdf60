package com.lanrobex.office.wio.docmodel.geometry.types;

/**
 * Axes to mirror or lock along. axis holds the markup string, for example "xy" for both axes.
 */
public enum AxisLock {
	/**
	 * not locked
	 */
	None("none"),
	/**
	 * horizontally
	 */
	Horizontal("x"),	
	/**
	 * vertically
	 */
	Vertical("y"),
	/**
	 * horizontally and vertically
	 */
	HorizontalVertical("xy");
	
	/**
	 * the corresponding xml string value.
	 */
	public String axis;
	AxisLock(String axis) {
		this.axis = axis;
	}
}
