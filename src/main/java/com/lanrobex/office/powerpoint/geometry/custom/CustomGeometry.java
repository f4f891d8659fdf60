package com.lanrobex.office.powerpoint.geometry.custom;

import android.graphics.drawable.shapes.Shape;

import com.lanrobex.office.powerpoint.geometry.Geometry;
import com.lanrobex.office.powerpoint.geometry.Path2;
import com.lanrobex.office.powerpoint.geometry.PresetGeometries;

import java.util.ArrayList;
import java.util.List;

/**
 * A geometry given by its paths, each in its own coordinate space (the path's width and height),
 * which drawing scales to the shape.
 */
public final class CustomGeometry extends Geometry {
	private final List<Path2> paths = new ArrayList<Path2>();

	public final void addPath(Path2 path) {
		paths.add(path);
	}

	@Override
	public void updatePath() {
	}

	@Override
	public Shape getShape() {
		return PresetGeometries.toShape(paths, width, height);
	}

	@Override
	public List<Path2> getPathCommands() {
		return paths;
	}
}
