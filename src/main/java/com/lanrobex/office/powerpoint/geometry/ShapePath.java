/*
 * Mutable container for one drawing path: an ordered list of path commands plus optional width and
 * height and fill, stroke and extrusion flags, defaulting to normal fill with stroke on.
 */
package com.lanrobex.office.powerpoint.geometry;

import java.util.ArrayList;
import java.util.List;

public final class ShapePath {

	public enum FillMode {
		None,
		Norm,
		Lighten,
		LightenLess,
		Darken,
		DarkenLess,
	}

	/**
	 * Boxed, so width and height stay null until set.
	 */
	public Double width;
	public Double height;

	public FillMode fill = FillMode.Norm;
	public boolean stroke = true;
	public boolean extrusionOk = false;

	public List<PathCommand> cmds;

	public ShapePath() {
		cmds = new ArrayList<PathCommand>();
	}

	public final void addCommand(PathCommand cmd) {
		// Commands are kept in the order they are added.
		cmds.add(cmd);
	}

	@Override
	public final String toString() {
		return "Path [width=" + width + ", height=" + height + ", fill=" + fill + ", stroke="
				+ stroke + ", extrusionOk=" + extrusionOk + ", cmds=" + cmds + "]";
	}

}
