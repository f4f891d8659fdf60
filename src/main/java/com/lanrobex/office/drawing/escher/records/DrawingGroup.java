package com.lanrobex.office.drawing.escher.records;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A container record: the drawing group (0xF000), the blip store (0xF001), a drawing (0xF002), a
 * group of shapes (0xF003), a shape (0xF004) or the rules of connectors (0xF005).
 */
public class DrawingGroup extends EscherRecord {
	public static final short DGG = (short) 0xF000, BSTORE = (short) 0xF001, DG = (short) 0xF002,
			SPGR = (short) 0xF003, SP = (short) 0xF004;

	public final List<EscherRecord> children = new ArrayList<EscherRecord>();

	DrawingGroup() {
	}

	public DrawingGroup(short recordId) {
		super(recordId);
		options = 0xF;
	}

	public final void add(EscherRecord child) {
		children.add(child);
	}

	public final void addChild(EscherRecord child) {
		children.add(child);
	}

	public final Iterator<EscherRecord> getChildren() {
		return children.iterator();
	}

	/** The first child with a record id, or null. */
	public final EscherRecord findChild(short recordId) {
		for (EscherRecord child : children) {
			if (child.recordId == recordId) {
				return child;
			}
		}
		return null;
	}

	public final EscherRecord getProperty(short recordId) {
		return findChild(recordId);
	}

	/** The first child that is a container, or null. */
	public final DrawingGroup getChildContainer() {
		for (EscherRecord child : children) {
			if (child instanceof DrawingGroup) {
				return (DrawingGroup) child;
			}
		}
		return null;
	}

	/** The group of shapes of a drawing. */
	public final DrawingGroup getShapeGroup() {
		return (DrawingGroup) findChild(SPGR);
	}

	/** The shape of a group: its first child. */
	public final DrawingGroup getGroupRecord() {
		return children.isEmpty() || !(children.get(0) instanceof DrawingGroup) ? null : (DrawingGroup) children.get(0);
	}

	/** The background shape of a drawing: a shape outside its group of shapes. */
	public final DrawingGroup getBackgroundShape() {
		return (DrawingGroup) findChild(SP);
	}

	/** The blip store entries of a container. */
	public final ArrayList<DrawingShape> getShapes() {
		ArrayList<DrawingShape> shapes = new ArrayList<DrawingShape>();
		for (EscherRecord child : children) {
			if (child instanceof DrawingShape) {
				shapes.add((DrawingShape) child);
			}
		}
		return shapes;
	}

	/** The shapes in a group, nested groups included. */
	public final int countShapes(DrawingGroup group) {
		int count = 0;
		for (EscherRecord child : group.children) {
			if (child instanceof ShapeFlags) {
				count++;
			} else if (child instanceof DrawingGroup) {
				count += countShapes((DrawingGroup) child);
			}
		}
		return count;
	}

	/** The largest shape id in a group, nested groups included; 0 when it has none. */
	public final int getMaxShapeId(DrawingGroup group) {
		int max = 0;
		for (EscherRecord child : group.children) {
			if (child instanceof ShapeFlags) {
				max = Math.max(max, ((ShapeFlags) child).shapeId);
			} else if (child instanceof DrawingGroup) {
				max = Math.max(max, getMaxShapeId((DrawingGroup) child));
			}
		}
		return max;
	}

	public final ShapeFlags getShapeFlags() {
		return (ShapeFlags) findChild(ShapeFlags.ID);
	}

	public final PropertyList getPropertyList() {
		return (PropertyList) findChild(PropertyList.ID);
	}

	public final PropertyTable getPropertyTable() {
		return (PropertyTable) findChild(PropertyTable.TERTIARY_ID);
	}

	/** The record with the id of a shape's text (0xF00D), or null. */
	public final EscherRecord getShapeIdRecord() {
		return findChild((short) 0xF00D);
	}

	/** The anchor of a shape in its group. */
	public final Bounds getBounds() {
		return (Bounds) findChild(Bounds.ID);
	}

	/** The rectangle of a group's coordinates. */
	public final IntRect getClientRect() {
		return (IntRect) findChild(IntRect.ID);
	}

	@Override
	protected final void readBody(byte[] data, int offset, int length, DrawingRecordFactory factory) {
		int end = offset + length;
		while (offset + 8 <= end) {
			EscherRecord child = factory.createRecord(data, offset);
			int read = child.fillFields(data, offset, factory);
			children.add(child);
			offset += read;
		}
	}

	@Override
	protected final int bodySize() {
		int size = 0;
		for (EscherRecord child : children) {
			size += child.length();
		}
		return size;
	}

	@Override
	protected final void writeBody(byte[] dest, int offset) {
		for (EscherRecord child : children) {
			offset += child.serialize(dest, offset);
		}
	}
}
