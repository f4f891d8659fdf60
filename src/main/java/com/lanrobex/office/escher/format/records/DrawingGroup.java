package com.lanrobex.office.escher.format.records;

import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherRecord;

import java.util.ArrayList;

/**
 * An Escher container of a drawing group (read with POI's ddf): the drawing group container
 * and, as its child group, the store of the pictures it uses.
 */
public final class DrawingGroup {
	public final EscherContainerRecord container;

	public DrawingGroup(EscherContainerRecord container) {
		this.container = container;
	}

	/**
	 * The first child container, such as the picture store of the drawing group; null if none.
	 */
	public final DrawingGroup getChildGroup() {
		for (EscherRecord child : container)
			if (child instanceof EscherContainerRecord)
				return new DrawingGroup((EscherContainerRecord) child);
		return null;
	}

	/**
	 * The picture entries of this container, in order; their index plus one is the picture id
	 * that shapes use.
	 */
	public final ArrayList<DrawingShape> getShapes() {
		ArrayList<DrawingShape> shapes = new ArrayList<DrawingShape>();
		for (EscherRecord child : container)
			if (child instanceof EscherBSERecord)
				shapes.add(new DrawingShape((EscherBSERecord) child));
		return shapes;
	}
}
