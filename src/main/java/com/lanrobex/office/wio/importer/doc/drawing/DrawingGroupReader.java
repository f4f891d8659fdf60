/*
 * Seeks to the drawing table in the table stream, reads length bytes and parses them into
 * DrawingData. Lookups then walk the drawing of the main text depth first for a shape id.
 */
package com.lanrobex.office.wio.importer.doc.drawing;

import com.lanrobex.office.drawing.escher.records.DrawingGroup;
import com.lanrobex.office.drawing.escher.records.EscherRecord;
import com.lanrobex.office.wio.fill.SectorStreamReader;
import com.lanrobex.office.wio.format.doc.drawing.DrawingData;
import com.lanrobex.office.wio.paragraphs.records.AngleUtil;
import com.lanrobex.ole.StreamWriter.SeekOrigin;

import java.io.IOException;

/**
 * Reads the drawings of a binary Word document from its table stream.
 */
public final class DrawingGroupReader {
	public final DrawingData data;

	public DrawingGroupReader(SectorStreamReader reader, int offset, int length) throws IOException {
		reader.seek(SeekOrigin.begin, offset);
		// An AngleUtil is passed as the record factory that DrawingData uses to create each
		// record.
		data = new DrawingData(reader.readBytes(length), new AngleUtil());
	}

	/** The shape of the main text with that id, or null. */
	public DrawingGroup findShape(int shapeId) {
		// Null when no block carries label 0.
		DrawingGroup main = data.getMainContainer();
		return main == null ? null : findShape(main, shapeId);
	}

	/**
	 * Depth first, in child order: a group whose flags match is returned before its own children
	 * are searched. The first match wins, so with duplicate ids the earliest is returned; children
	 * that are not groups are skipped.
	 */
	private static DrawingGroup findShape(DrawingGroup container, int shapeId) {
		for (EscherRecord child : container.children) {
			if (child instanceof DrawingGroup) {
				DrawingGroup group = (DrawingGroup) child;
				if (group.getShapeFlags() != null && group.getShapeFlags().shapeId == shapeId) {
					return group;
				}
				DrawingGroup found = findShape(group, shapeId);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
