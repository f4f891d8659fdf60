package com.lanrobex.office.powerpoint.geometry;

/**
 * A straight line from the current point to the point.
 */
public final class LineToCommand extends PathCommand {
	public double x;
	public double y;

	public LineToCommand(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public final String toString() {
		return "LineToCommand [x=" + x + ", y=" + y + "]";
	}
}
