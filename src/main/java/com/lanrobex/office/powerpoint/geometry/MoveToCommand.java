package com.lanrobex.office.powerpoint.geometry;

/**
 * Starts a new subpath at the point.
 */
public final class MoveToCommand extends PathCommand {
	public double x;
	public double y;

	public MoveToCommand(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public final String toString() {
		return "MoveToCommand [x=" + x + ", y=" + y + "]";
	}
}
