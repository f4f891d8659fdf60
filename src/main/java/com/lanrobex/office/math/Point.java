package com.lanrobex.office.math;

/**
 * A point with double coordinates that can be moved.
 */
public class Point {
	public double x;
	public double y;

	protected Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public static Point of(double x, double y) {
		return new Point(x, y);
	}

	public void setPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/** A point at the same place that later moves of this one leave alone. */
	public Point asPoint() {
		return new Point(x, y);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
