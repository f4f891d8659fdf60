/*
 * Holds the placement settings for a tiled fill: a reference-point alignment, a flip axis,
 * horizontal and vertical ratios, and horizontal and vertical offsets. copy() builds a
 * field-by-field copy and clone() delegates to it. isSameAs compares all six fields pairwise
 * through the inherited same() helper. Fields are public and may be null.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import com.lanrobex.office.wio.docmodel.geometry.types.AxisLock;
import com.lanrobex.office.wio.docmodel.geometry.types.ReferencePoint;
import com.lanrobex.office.wio.docmodel.properties.DocAttribute;
import com.lanrobex.office.wio.docmodel.properties.Measure;

public class TileProperty extends DocAttribute {

	/**
	 * alignment
	 */
	public EnumProperty<ReferencePoint> alignment;

	/**
	 * tile flip
	 */
	public EnumProperty<AxisLock> tileFlip;

	public Percentage horizontalRatio;

	public Percentage verticalRatio;

	/**
	 * Horizontal Offset
	 */
	public Measure horizontalOffset;

	/**
	 * Vertical Offset
	 */
	public Measure verticalOffset;
	
	/**
	 * Returns the result of copy() instead of a field-wise Object.clone, so each non-null field is
	 * copied through its own copy().
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}

	/**
	 * Construct a new TileProperty instance with the given arguments.
	 */
	public TileProperty(EnumProperty<ReferencePoint> alignment,
			EnumProperty<AxisLock> tileFlip, Percentage horizontalRatio,
			Percentage verticalRatio, Measure horizontalOffset,
			Measure verticalOffset) {
		super();
		this.alignment = alignment;
		this.tileFlip = tileFlip;
		this.horizontalRatio = horizontalRatio;
		this.verticalRatio = verticalRatio;
		this.horizontalOffset = horizontalOffset;
		this.verticalOffset = verticalOffset;
	}

	@Override
	public final boolean isSameAs(DocAttribute a) {
		boolean result = false;
		// Class.isInstance is false for null and for other attribute types, so those return false;
		// subclasses of TileProperty are compared by these six fields only.
		if (TileProperty.class.isInstance(a)) {
			final TileProperty n = (TileProperty) a;
			result = same(this.alignment, n.alignment)
					&& same(this.tileFlip, n.tileFlip)
					&& same(this.horizontalRatio, n.horizontalRatio)
					&& same(this.verticalRatio, n.verticalRatio)
					&& same(this.horizontalOffset, n.horizontalOffset)
					&& same(this.verticalOffset, n.verticalOffset);
		}
		return result;
	}
	
	
	@Override
	public String toString() {
		return "TileProperty: ["
		+ "alignment=" + alignment
		+ ", tileFlip=" + tileFlip
		+ ", horizontalRatio=" + horizontalRatio
		+ ", verticalRatio=" + verticalRatio
		+ ", horizontalOffset=" + horizontalOffset
		+ ", verticalOffset=" + verticalOffset
		+ "]";
	}

	/**
	 * Each non-null field is replaced by its own copy() and each null field stays null, so a copy
	 * of a partly filled tile keeps the same gaps; no defaults are filled in.
	 */
	public final TileProperty copy() throws CloneNotSupportedException {
		EnumProperty<ReferencePoint> alignmentCopy = alignment != null ? alignment.copy() : null;
		EnumProperty<AxisLock> tileFlipCopy = tileFlip != null ? tileFlip.copy() : null;
		Percentage horizontalRatioCopy = horizontalRatio != null ? horizontalRatio.copy() : null;
		Percentage verticalRatioCopy = verticalRatio != null ? verticalRatio.copy() : null;
		Measure horizontalOffsetCopy = horizontalOffset != null ? horizontalOffset.copy() : null;
		Measure verticalOffsetCopy = verticalOffset != null ? verticalOffset.copy() : null;
		return new TileProperty(alignmentCopy, tileFlipCopy, horizontalRatioCopy,
				verticalRatioCopy, horizontalOffsetCopy, verticalOffsetCopy);
	}

}
