/*
 * Builds the TransformProperty for a drawing shape: rotation, flips, offset and size, wrap type,
 * and the child coordinate space for groups. Position and size come from the FspRecord when there
 * is one, and otherwise from the shape's own bounds. A rotation close to a quarter turn swaps
 * width and height around the centre. When hasWrap is set, the child offset and size are taken
 * from the group's client rectangle.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.drawing.escher.properties.IntProperty;
import com.lanrobex.office.drawing.escher.records.Bounds;
import com.lanrobex.office.drawing.escher.records.DrawingGroup;
import com.lanrobex.office.drawing.escher.records.IntRect;
import com.lanrobex.office.drawing.escher.records.PropertyList;
import com.lanrobex.office.drawing.escher.records.PropertyTable;
import com.lanrobex.office.drawing.escher.records.ShapeFlags;
import com.lanrobex.office.graphics.geom.Region;
import com.lanrobex.office.wio.sprm.FspRecord;
import com.lanrobex.office.wio.docmodel.geometry.Degree;
import com.lanrobex.office.wio.docmodel.geometry.EnumProperty;
import com.lanrobex.office.wio.docmodel.geometry.TransformProperty;
import com.lanrobex.office.wio.docmodel.geometry.TransformSupplier;
import com.lanrobex.office.wio.docmodel.geometry.types.WrapType;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.Measure;

public final class WrapGeometryFactory implements TransformSupplier {
	DrawingGroup shape;
	FspRecord wrap;
	/**
	 * Holds the groupChild flag; when true, child offsets and sizes are added.
	 */
	boolean hasWrap;

	public WrapGeometryFactory(DrawingGroup shape0, FspRecord shapeInfo,
			boolean groupChild) {
		shape = shape0;
		wrap = shapeInfo;
		hasWrap = groupChild;
	}

	@Override
	public final TransformProperty getTransform() {
		TransformProperty.Builder pb = new TransformProperty.Builder();

		PropertyList properties = shape.getPropertyList();
		PropertyTable propertyTable = shape.getPropertyTable();
		double angle = 0;
		// The angle stays 0 when the shape has no property list.
		if (properties != null)
			angle = ShapeConverter2.getAlphaFraction(properties);

		ShapeFlags shapeFlags = shape.getShapeFlags();
		boolean isFlippedX = false;
		boolean isFlippedY = false;
		// Shape flag bits 64 and 128 are read as horizontal and vertical flip.
		if (shapeFlags != null) {
			isFlippedX = shapeFlags.hasFlag(64);
			isFlippedY = shapeFlags.hasFlag(128);
		}
		// angle = 360 - angle if flipped horizontally only
		if (isFlippedX && !isFlippedY) {
			angle = 360.0 - angle;
		}

		// angle = 360 - angle if flipped vertically only
		else if (!isFlippedX && isFlippedY) {
			angle = 360.0 - angle;
		}

		long leftEmu, topEmu, widthEmu, heightEmu;
		if (wrap != null) {
			leftEmu = wrap.left;
			topEmu = wrap.top;
			// The absolute value gives a positive size even when the edges are reversed.
			widthEmu = Math.abs(wrap.right - wrap.left);
			heightEmu = Math.abs(wrap.bottom - wrap.top);

			WrapType type = WrapType.Inline;

			short wrapMode = wrap.getWrapMode();
			// Modes 0 to 5 map to wrap types, and any other value stays Inline.
			if (0 == wrapMode) {
				type = WrapType.Inline;
			} else if (1 == wrapMode) {
				type = WrapType.TopAndBottom;
			} else if (2 == wrapMode) {
				type = WrapType.Square;
			} else if (3 == wrapMode) {
				IntProperty anchorLock = null;
				if (propertyTable != null) {
					anchorLock = (IntProperty) propertyTable
							.getProperty(1343);
				}
				// Mode 3 is treated as inline if property 1343 has both bits 0x10000 and 1 set, or
				// if the record is anchor-locked. Otherwise it lies below or over the text.
				if (anchorLock != null
						&& (anchorLock.getValue() & 0x10000) != 0
						&& (anchorLock.getValue() & 1) != 0) {
					type = WrapType.Inline;
				} else if (wrap.isAnchorLocked()) {
					type = WrapType.Inline;
				} else if (wrap.isBelowText()) {
					type = WrapType.LineInTextBelow;
				} else {
					type = WrapType.FloatOverText;
				}
			} else if (4 == wrapMode) {
				type = WrapType.Tight;
			} else if (5 == wrapMode) {
				type = WrapType.Through;
			}
			pb.aroundType = EnumProperty.of(type);
		} else {
			Region nativeBounds = null;
			DrawingGroup group = shape;
			// Bounds are read only for record id -4092 with shape flag 2 set.
			if (-4092 == group.getRecordId()) {
				if (group.getShapeFlags().hasFlag(2)) {
					Bounds documentBounds = group.getBounds();
					if (documentBounds != null) {
						nativeBounds = new Region.Builder(
								documentBounds.left, documentBounds.top,
								documentBounds.right - documentBounds.left,
								documentBounds.bottom - documentBounds.top)
								.build();
					}
				}
			}
			leftEmu = (long) nativeBounds.left;
			topEmu = (long) nativeBounds.top;
			widthEmu = (long) nativeBounds.width;
			heightEmu = (long) nativeBounds.height;
		}

		// rotated by about a quarter turn: swap width and height around the centre
		if ((45.0 < angle && angle < 135.0)
				|| (225.0 < angle && angle < 315.0)

				// flipped twice and angle is 45 or 225
				|| (isFlippedX && isFlippedY && (angle == 45.0 || angle == 225.0))
				// not flipped and angle is 45 or 225
				|| (!isFlippedX && !isFlippedY && (angle == 45.0 || angle == 225.0))
				// flipped horizontally and angle is 135 or 315
				|| (isFlippedX && !isFlippedY && (angle == 135.0 || angle == 315.0))
				// flipped vertically and angle is 135 or 315
				|| (!isFlippedX && isFlippedY && (angle == 135.0 || angle == 315.0))) {
			long centerX = leftEmu + widthEmu / 2;
			long centerY = topEmu + heightEmu / 2;
			// Swaps width and height through their sum, with no extra variable.
			long temp = widthEmu + heightEmu;
			heightEmu = temp - heightEmu;
			widthEmu = temp - widthEmu;
			leftEmu = centerX - widthEmu / 2;
			topEmu = centerY - heightEmu / 2;
		}

		// The angle is stored in 60000ths of a degree, so 90 becomes 5400000.
		pb.rotation = Degree.of((int) Math.round(60000.0 * angle));

		pb.horizontalFlip = BooleanProperty.of(isFlippedX);
		pb.verticalFlip = BooleanProperty.of(isFlippedY);

		pb.offsetX = Measure.of(2, leftEmu);
		pb.offsetY = Measure.of(2, topEmu);
		pb.width = Measure.of(2, widthEmu);
		pb.height = Measure.of(2, heightEmu);

		if (hasWrap) {
			Region rectEmu = null;
			DrawingGroup group = shape;
			// The child space comes from the client rectangle of record -4092.
			if (-4092 == group.getRecordId()) {
				IntRect groupBounds = group.getClientRect();
				if (groupBounds != null) {
					rectEmu = new Region.Builder(groupBounds.left,
							groupBounds.top, groupBounds.right
									- groupBounds.left, groupBounds.bottom
									- groupBounds.top).build();
				}
			}
			long childOffsetX = (long) rectEmu.left;
			long childOffsetY = (long) rectEmu.top;
			long childWidth = (long) rectEmu.width;
			long childHeight = (long) rectEmu.height;

			pb.childOffsetX = Measure.of(2, childOffsetX);
			pb.childOffsetY = Measure.of(2, childOffsetY);
			pb.childWidth = Measure.of(2, childWidth);
			pb.childHeight = Measure.of(2, childHeight);

		}

		// The wrap is set only when there is a wrap record and the builder returns a value.
		if (wrap != null) {
			com.lanrobex.office.wio.docmodel.geometry.WrapType wt = new ShapeGeometryBuilder(properties,
					propertyTable, wrap).getValue();
			if (wt != null) {
				pb.shapeWrap = wt;
			}
		}
		return pb.build();
	}
}
