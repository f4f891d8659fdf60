/*
 * Writes the lock element of a layout item's VML shape. It reads the item's LockProperty and
 * switches the output to the office namespace. It then writes one empty lock element, carrying the
 * ext attribute in the caller's VML namespace and one t or f attribute for each flag that is set.
 * Finally it restores the namespace that was in force before.
 */
package com.lanrobex.office.wio.vml;

import com.lanrobex.office.wio.docmodel.geometry.LockProperty;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.render.LayoutItem;
import com.lanrobex.office.xml.writer.Attribute;
import com.lanrobex.office.xml.writer.XmlOutput;

import java.io.IOException;

/**
 * Writes what of a shape's geometry may not be changed: its lock element, each protection given
 * as t or f.
 */
public final class ShapeGeometryWriter {
	private static final Attribute OFFICE = new Attribute("o", "urn:schemas-microsoft-com:office:office");

	private final LayoutItem shape;
	private final XmlOutput out;
	private final Attribute vml;

	public ShapeGeometryWriter(LayoutItem shape, XmlOutput out, Attribute vml) {
		this.shape = shape;
		this.out = out;
		this.vml = vml;
	}

	public void write() throws IOException {
		LockProperty lock = shape.getPositionH();
		// A shape with no lock writes nothing, so no empty lock element appears.
		if (lock == null) {
			return;
		}
		// setNamespace returns the namespace that was in force, and it is restored after the
		// element so the caller's later writes keep their own prefix.
		Attribute previous = out.setNamespace(OFFICE);
		out.startElement(WioTags.LOCK);
		out.writeAttribute(vml.name.getBytes(), WioTags.EXT, "edit".getBytes());
		// The flags and names arrays are parallel, so a new protection must be added to both at
		// the same position.
		BooleanProperty[] flags = { lock.lockPosition, lock.lockSelection, lock.lockGrouping,
				lock.lockUnGrouping, lock.lockRotation, lock.lockCropping, lock.lockVertices,
				lock.lockAdjustHandles, lock.lockText, lock.lockAspectRatio, lock.lockShapeType };
		String[] names = { "position", "selection", "grouping", "ungrouping", "rotation", "cropping",
				"verticies", "adjusthandles", "text", "aspectratio", "shapetype" };
		for (int i = 0; i < flags.length; i++) {
			// Null flags are skipped; for example, a lock with only lockAspectRatio true writes
			// just aspectratio="t".
			if (flags[i] != null) {
				out.writeAttribute(null, names[i].getBytes(), (flags[i].value ? "t" : "f").getBytes());
			}
		}
		out.closeEmptyElement();
		out.setNamespace(previous);
	}
}
