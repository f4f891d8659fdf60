/*
 * Path command for an elliptical arc step, holding the width and height radii and the start and
 * swing angles exactly as passed, with no unit conversion.
 */
package com.lanrobex.office.powerpoint.geometry;

public final class ArcToCommand extends PathCommand {

	public double wRadius;
	public double hRadius;
	public double startAngle;
	public double swingAngle;

	public ArcToCommand(double wRadius, double hRadius, double startAngle, double swingAngle) {
		this.wRadius = wRadius;
		this.hRadius = hRadius;
		this.startAngle = startAngle;
		this.swingAngle = swingAngle;
	}

	@Override
	public final String toString() {
		return "ArcToCommand [wR=" + wRadius + ", hR=" + hRadius + ", stAng=" + startAngle
				+ ", swAng=" + swingAngle + "]";
	}

}
