package com.lanrobex.office.powerpoint.geometry.custom;

import android.graphics.drawable.shapes.Shape;

import com.lanrobex.office.powerpoint.geometry.Geometry;
import com.lanrobex.office.powerpoint.geometry.ShapePath;
import com.lanrobex.office.powerpoint.geometry.PresetGeometries;

import java.util.ArrayList;
import java.util.List;

/**
 * A geometry given by its paths, each in its own coordinate space (the path's width and height),
 * which drawing scales to the shape.
 */
public final class CustomGeometry extends Geometry {
	private final List<ShapePath> paths = new ArrayList<ShapePath>();

	public final void addPath(ShapePath path) {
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
	public List<ShapePath> getPathCommands() {
		return paths;
	}
}
