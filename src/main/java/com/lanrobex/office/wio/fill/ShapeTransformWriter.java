/*
 * Copies a shape's transform into drawing records when begin runs. Flip state goes into the shape
 * flags and rotation into a property list. For shapes with shape props, wrap flags are set;
 * otherwise the position goes into the bounds record. Child extents go into the wrap rectangle,
 * and a grouping type becomes a diagram code. Every output is written into objects passed to the
 * constructor, and end does nothing, so callers read the results after begin.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.drawing.escher.properties.IntProperty;
import com.lanrobex.office.drawing.escher.records.Bounds;
import com.lanrobex.office.drawing.escher.records.IntRect;
import com.lanrobex.office.drawing.escher.records.PropertyList;
import com.lanrobex.office.drawing.escher.records.PropertyTable;
import com.lanrobex.office.drawing.escher.records.ShapeFlags;
import com.lanrobex.office.wio.docmodel.geometry.BeginEndIo;
import com.lanrobex.office.wio.docmodel.geometry.TransformProperty;
import com.lanrobex.office.wio.docmodel.geometry.types.DiagramType;
import com.lanrobex.office.wio.docmodel.geometry.types.WrapType;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.paragraphs.records.DrawingContext;
import com.lanrobex.office.word.render.LayoutItem;

import java.io.IOException;

/**
 * Writes the flip, rotation, bounds, wrap and diagram properties of a shape.
 */
public final class ShapeTransformWriter implements BeginEndIo {

	IntRect wrapBounds;
	ShapeFlags flags;
	PropertyList properties;
	PropertyTable propertyList;
	DrawingContext drawingContext;
	Bounds bounds;
	LayoutItem shape;
	int shapeId;

	/**
	 * The arguments are kept by reference, and begin changes them in place, so the caller sees the
	 * results in its own objects.
	 */
	public ShapeTransformWriter(IntRect wrapBounds, ShapeFlags flags, PropertyList properties,
 PropertyTable propertyList, DrawingContext drawingContext, Bounds bounds,
 LayoutItem shape, int shapeId) {
		this.wrapBounds = wrapBounds;
		this.flags = flags;
		this.properties = properties;
		this.propertyList = propertyList;
		this.drawingContext = drawingContext;
		this.bounds = bounds;
		this.shape = shape;
		this.shapeId = shapeId;
	}

	/**
	 * Does nothing at all when the shape has no transform.
	 */
	@Override
	public void begin() throws IOException {
		TransformProperty transform = shape.getShapeProps();
		if (transform != null) {
			BooleanProperty vert = transform.verticalFlip;
			BooleanProperty horz = transform.horizontalFlip;
			boolean v = vert.value;
			boolean h = horz.value;
			flags.setVerticalFlip(v);
			flags.setFlag(8 * 8, h);
			// Rotation.
			double rot = transform.rotation.value / 60000.;
			// A single flip mirrors the angle, so it is measured the other way. For example,
			// 5400000 gives 90 degrees, which becomes 270 with only one flip; two flips or none
			// keep 90.
			if (h && !v) {
				rot = 360. - rot;
			} else if (!h && v) {
				rot = 360. - rot;
			}

			int rotation = ShapeConverter2.toFixed(rot);
			// A zero converted rotation adds no property.
			if (rotation != 0) {
				properties.add(new IntProperty((short) 4, false, rotation));
			}
			// Bounds.
			Measure offx = transform.offsetX;
			Measure offy = transform.offsetY;
			Measure ext_cx = transform.width;
			Measure ext_cy = transform.height;
			// Fractional measures are truncated by the int cast.
			int x = (int) offx.value;
			int y = (int) offy.value;
			int cx = (int) ext_cx.value;
			int cy = (int) ext_cy.value;
			// A quarter-turned shape swaps width and height around its centre. For example, x=0,
			// y=0, cx=100, cy=40 gives a centre of (50,20) and cx=40, cy=100, so x becomes 30 and
			// y becomes -30.
			if (shape.isQuarterTurn()) {
				int cX = x + cx / 2;
				int cY = y + cy / 2;
				int cT = cx + cy;
				cx = cT - cx;
				cy = cT - cx;
				x = cX - cx / 2;
				y = cY - cy / 2;
			}
			// The computed position only reaches the bounds record in the else branch; shapes with
			// shape props record wrap flags instead.
			if (shape.hasShapeProps()) {
				drawingContext.shapeId = shapeId;
				IntProperty tableProp;
				if (WrapType.Inline == shape.getWrapType()) {
					// The new bits are ORed into any existing value of the property, so earlier
					// bits are kept.
					int flag = 0x00010001;
					tableProp = (IntProperty) propertyList
							.get(1343);
					if (tableProp != null) {
						flag |= tableProp.getValue();
					}
					propertyList.add(new IntProperty((short) 1343, false, flag));
				} else if (WrapType.LineInTextBelow == shape.getWrapType()) {
					int flag = 0x00200020;
					tableProp = (IntProperty) properties
							.get(959);
					if (tableProp != null)
						flag |= tableProp.getValue();
					properties.add(new IntProperty((short) 959, false, flag));
				}
			} else {
				bounds.left = x;
				bounds.top = y;
				bounds.right = x + cx;
				bounds.bottom = y + cy;
			}
			// Child bounds
			Measure childoffx, childoffy, childcx, childcy;
			// For grouped shapes, the wrap rectangle takes the child coordinate space as offset
			// plus extent.
			if (shape.isComposite()) {
				childoffx = transform.childOffsetX;
				childoffy = transform.childOffsetY;
				childcx = transform.childWidth;
				childcy = transform.childHeight;
				int childX, childY, childWidth, childHeight;
				childX = (int) childoffx.value;
				childY = (int) childoffy.value;
				childWidth = (int) childcx.value;
				childHeight = (int) childcy.value;
				wrapBounds.left = childX;
				wrapBounds.top = childY;
				wrapBounds.right = childX + childWidth;
				wrapBounds.bottom = childY + childHeight;
			}

			if (shape.getGeometry() != null
					&& shape.getGeometry().shapeGroupingType != null) {
				DiagramType diagramType = shape.getGeometry().shapeGroupingType.getValue();
				int diagramTypeHit = 0;
				// Any grouping type other than the six listed is written as the Nil code.
				switch (diagramType) {
				case Canvas:
					diagramTypeHit = DiagramType.Canvas.code;
					break;
				case Radial:
					diagramTypeHit = DiagramType.Radial.code;
					break;
				case Cycle:
					diagramTypeHit = DiagramType.Cycle.code;
					break;
				case Stacked:
					diagramTypeHit = DiagramType.Stacked.code;
					break;
				case Venn:
					diagramTypeHit = DiagramType.Venn.code;
					break;
				case Bullseye:
					diagramTypeHit = DiagramType.Bullseye.code;
					break;
				default:
					diagramTypeHit = DiagramType.Nil.code;
					break;
				}
				propertyList.add(new IntProperty(
						(short) 0x500, false, diagramTypeHit));
			}
		}
	}

	/**
	 * begin writes everything, so no closing step is needed.
	 */
	@Override
	public void end() throws IOException {
		// Intentionally empty
	}

}
