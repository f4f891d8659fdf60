package com.lanrobex.office.powerpoint.geometry;

/**
 * A quadratic curve from the current point through the control point (x1,y1) to (x2,y2).
 */
public final class QuadBezToCommand extends PathCommand {
	public double x1;
	public double y1;
	public double x2;
	public double y2;

	public QuadBezToCommand(double x1, double y1, double x2, double y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	@Override
	public final String toString() {
		return "QuadBezToCommand [x1=" + x1 + ", y1=" + y1 + ", x2=" + x2 + ", y2=" + y2 + "]";
	}
}
