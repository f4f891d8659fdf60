package com.lanrobex.office.powerpoint.geometry;

import java.util.List;

import android.graphics.drawable.shapes.Shape;

import proguard.annotation.KeepSubClassConstructors;

@KeepSubClassConstructors
public abstract class Geometry implements Cloneable {

	public double width;
	public double height;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies fields shallowly; it is made public here.
		return super.clone();
	}

	/**
	 * Both dimensions are set before updatePath, so the rebuild sees the new size. Writing the
	 * fields directly skips the rebuild.
	 */
	public final void setSize(double width, double height) {
		this.width = width;
		this.height = height;
		updatePath();
	}

	public final double getWidth() {
		return width;
	}

	public final double getHeight() {
		return height;
	}

	public abstract void updatePath();

	public abstract Shape getShape();

	public abstract List<ShapePath> getPathCommands();

	/**
	 * The rectangle text is laid out in, in pixels of the shape's own space; null for the whole
	 * shape.
	 */
	public com.lanrobex.office.powerpoint.layout.Rect getBounds() {
		return null;
	}

}
