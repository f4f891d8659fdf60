/*
 * Builds drawing container records for layout items. convertParagraph wraps one item in a shape
 * container, and convertTable builds a group container that starts with the group's own shape
 * container, followed by one container per child, recursing into nested composites. Both delegate
 * to appendRecords, which runs a fixed sequence of writer helpers over one property list and one
 * property table and then appends the flags, the non-empty property records and the placement
 * records in order. The contextId and DocumentContext given to the constructor are passed to every
 * helper call.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.office.drawing.escher.properties.IntProperty;
import com.lanrobex.office.drawing.escher.records.Bounds;
import com.lanrobex.office.drawing.escher.records.DrawingGroup;
import com.lanrobex.office.drawing.escher.records.IntRect;
import com.lanrobex.office.drawing.escher.records.PropertyList;
import com.lanrobex.office.drawing.escher.records.PropertyTable;
import com.lanrobex.office.drawing.escher.records.ShapeFlags;
import com.lanrobex.office.wio.docmodel.geometry.ShapeText;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.paragraphs.records.DrawingContext;
import com.lanrobex.office.wio.doc.fill.escher.ClientDataRecord;
import com.lanrobex.office.wio.paragraphs.records.ShapeIdRecord;
import com.lanrobex.office.word.render.CompositeElement;
import com.lanrobex.office.word.render.InlineShape;
import com.lanrobex.office.word.render.LayoutItem;

import java.io.IOException;

/**
 * Writes the drawing containers of layout items, a composite item as a group
 * container holding its children.
 *
 */
public final class ElementWriter {

	LayoutItem element;

	private int contextId;

	private DocumentContext context;

	public ElementWriter(LayoutItem element, int contextId,
			DocumentContext context) {
		this.element = element;
		this.contextId = contextId;
		this.context = context;
	}

	/**
	 * 
	 * @param inlineShape
	 * @return container record of {@code inlineShape}
	 * @throws IOException
	 */
	public final DrawingGroup convertParagraph(InlineShape inlineShape,
			boolean isAnchor) throws IOException {
		// The id -4092 is the one appendRecords checks before filling, so this container receives
		// the item's records.
		DrawingGroup result = new DrawingGroup((short) -4092);
		appendRecords(result, inlineShape, isAnchor);
		return result;
	}

	/**
	 * 
	 * @return group container record of {@code compositeElement} and its
	 *         children
	 * @throws IOException
	 */
	public final DrawingGroup convertTable(CompositeElement compositeElement,
			boolean isAnchor) throws IOException {
		DrawingGroup table, row;
		// Only the inner container carries the id that appendRecords fills; the outer one just
		// collects containers.
		table = new DrawingGroup((short) -4093);
		row = new DrawingGroup((short) -4092);
		// container of the group shape itself
		appendRecords(row, compositeElement, isAnchor);
		table.add(row);
		// containers of the children
		for (LayoutItem item : compositeElement.children) {
			// Children that are neither leaf nor composite are skipped, and leaf children are cast
			// to InlineShape.
			if (item.isLeaf()) {
				InlineShape inlineShape = (InlineShape) item;
				table.add(convertParagraph(inlineShape, true));
			} else if (item.isComposite()) {
				table.add(convertTable((CompositeElement) item, true));
			}
		}
		return table;
	}

	// Fills a shape container with the records of the layout item
	private void appendRecords(DrawingGroup result, LayoutItem layoutItem,
			boolean isAnchor) throws IOException {
		// A container with any other id is returned unchanged.
		if (result.getRecordId() == -4092) {
			short shapeType = layoutItem.getShapeTypeCode();
			// Type 100, and type 19 when the item uses floating text wrap, are written as 0, which
			// also keeps flag 2048 unset below.
			if (100 == shapeType
					|| (19 == shapeType && layoutItem
							.isFloatingTextWrap())) {
				shapeType = 0;
			}
			ShapeFlags shapeFlags = new ShapeFlags(shapeType);
			shapeFlags.shapeId = Integer.valueOf(layoutItem.getShapeId());

			shapeFlags.setFlag(512, true);

			if (isAnchor) {
				shapeFlags.setFlag(2, true);
			}
			if (layoutItem.isComposite()) {
				shapeFlags.setFlag(1, true);
			}
			if (shapeType != 0) {
				shapeFlags.setFlag(2048, true);
			}
			
			PropertyList propList1;
			PropertyTable propTable;

			propList1 = new PropertyList();
			propTable = new PropertyTable();

			Bounds bounds = new Bounds();
			DrawingContext drawingContext = new DrawingContext();
			ClientDataRecord transform = new ClientDataRecord();

			ShapeIdRecord shapeId = new ShapeIdRecord();

			// These helpers all add to the same propList1, and some also add to propTable;
			// ShapeTransformWriter additionally fills boundRect, shapeFlags, drawingContext and
			// bounds.
			new ShapeLockWriter(layoutItem, propList1).execute();

			new ShapePropertiesWriter(layoutItem, propList1, context).open();

			new ShapeFillWriter(layoutItem, propList1, propTable, context)
					.save();

			IntRect boundRect = new IntRect();
			new ShapeTransformWriter(boundRect, shapeFlags, propList1,
					propTable, drawingContext, bounds, layoutItem, contextId)
					.begin();

			new FrameSprmApplier(layoutItem, propList1, propTable).flush();

			new ShapeRecordExporter(layoutItem, propList1).run();

			// text insets that differ from the defaults
			if (layoutItem.hasTransform() && null != layoutItem.getTransform()
					&& null != layoutItem.getTransform().textFormat) {
				ShapeText shape = layoutItem.getTransform();

				Measure leftInset = shape.leftInset;
				// A left or top inset is written only when its unit differs from 72, and a right
				// or bottom inset only when its unit differs from 144. The value is getValue(3)
				// rounded to the nearest int, for example 12.5 becomes 13.
				if (72L != leftInset.unit) {
					int val = (int) Math.round(leftInset
							.getValue(3));
					propList1.add(new IntProperty(
							(short) 129, false, val));
				}
				Measure topInset = shape.topInset;
				if (72L != topInset.unit) {
					int val = (int) Math.round(topInset
							.getValue(3));
					propList1.add(new IntProperty(
							(short) 130, false, val));
				}
				Measure rightInset = shape.rightInset;
				if (144L != rightInset.unit) {
					int val = (int) Math.round(rightInset
							.getValue(3));
					propList1.add(new IntProperty(
							(short) 131, false, val));
				}
				Measure bottomInset = shape.bottomInset;
				if (144L != bottomInset.unit) {
					int val = (int) Math.round(bottomInset
							.getValue(3));
					propList1.add(new IntProperty(
							(short) 132, false, val));
				}

				Integer shapeIdValue = Integer.valueOf(layoutItem.getShapeId());
				// If the shape id has an index in shapeIndexes, for example 2, the stored value is
				// (2 + 1) << 16 = 196608, used both in the shape id record and in property 128.
				// Without an index the record keeps its default value but is still appended when
				// hasTransform is true.
				Integer dgOffset = context.shapeIndexes.get(shapeIdValue);
				if (null != dgOffset) {
					shapeId.shapeId = (dgOffset + 1) << 16;
					propList1.add(new IntProperty(
							(short) 128, false, shapeId.shapeId));
				}
			}

			// The bounding rectangle, filled by ShapeTransformWriter, precedes the flags and is
			// written only for composites.
			if (layoutItem.isComposite()) {
				result.add(boundRect);
			}
			result.add(shapeFlags);
			// Empty property records are left out entirely, and each record is sorted and trimmed
			// only just before it is appended.
			if (!propList1.getProperties().isEmpty()) {
				propList1.sort();
				propList1.trim();
				result.add(propList1);
			}
			if (!propTable.getProperties().isEmpty()) {
				propTable.sort();
				propTable.trim();
				result.add(propTable);
			}

			// Exactly one of drawingContext and bounds is appended, depending on hasShapeProps.
			if (layoutItem.hasShapeProps()) {
				result.add(drawingContext);
			} else {
				result.add(bounds);
			}

			// The client data record is appended for every item, as a freshly constructed record.
			result.add(transform);
			if (layoutItem.hasTransform()) {
				result.add(shapeId);
			}
		}

	}

}
