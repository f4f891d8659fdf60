/*
 * Path command for a cubic Bézier step: control points (x1, y1) and (x2, y2), then end point (x3,
 * y3), stored exactly as passed.
 */
package com.lanrobex.office.powerpoint.geometry;

public final class CubicBezToCommand extends PathCommand {

	public double x1;
	public double y1;
	public double x2;
	public double y2;
	public double x3;
	public double y3;

	public CubicBezToCommand(double x1, double y1, double x2, double y2, double x3, double y3) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.x3 = x3;
		this.y3 = y3;
	}

	@Override
	public final String toString() {
		return "CubicBezToCommand [x1=" + x1 + ", y1=" + y1 + ", x2=" + x2 + ", y2=" + y2 + ", x3="
				+ x3 + ", y3=" + y3 + "]";
	}

}
