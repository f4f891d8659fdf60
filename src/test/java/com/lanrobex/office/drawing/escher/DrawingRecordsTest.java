/*
 * Builds a drawing tree of containers and records with the app's own escher classes and serializes
 * it. POI's record factory must parse those bytes to the same shape id, type and properties. The
 * app's factory must then read them back and write them out byte for byte. The tree nests a
 * drawing container with its dg record and a group container, which holds one shape container with
 * its flags and property list.
 */
package com.lanrobex.office.drawing.escher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lanrobex.office.drawing.escher.properties.ArrayRecord;
import com.lanrobex.office.drawing.escher.properties.IntProperty;
import com.lanrobex.office.drawing.escher.records.DgRecord;
import com.lanrobex.office.drawing.escher.records.DrawingGroup;
import com.lanrobex.office.drawing.escher.records.DrawingRecordFactory;
import com.lanrobex.office.drawing.escher.records.PropertyList;
import com.lanrobex.office.drawing.escher.records.ShapeFlags;

import org.apache.poi.ddf.DefaultEscherRecordFactory;
import org.apache.poi.ddf.EscherArrayProperty;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSpRecord;
import org.junit.Test;

public class DrawingRecordsTest {

	@Test
	public void writesAShapeThatPoiReadsAndReadsItBack() {
		// The nesting is drawing container, then group container, then shape container. POI finds
		// the shape below by taking the first child container twice.
		DrawingGroup drawing = new DrawingGroup(DrawingGroup.DG);
		DgRecord dg = new DgRecord();
		drawing.add(dg);
		DrawingGroup group = new DrawingGroup(DrawingGroup.SPGR);
		drawing.add(group);
		DrawingGroup shape = new DrawingGroup(DrawingGroup.SP);
		group.add(shape);
		// The constructor's 75 is what POI reports as the shape type below.
		ShapeFlags flags = new ShapeFlags((short) 75);
		flags.shapeId = 1025;
		flags.setFlag(0xA00, true);
		shape.add(flags);
		PropertyList props = new PropertyList();
		// Property 385 goes in twice, here with 0xFF and later with 0xFF00. POI is expected to see
		// three properties, not four, with 385 worth 0xFF00, so the later value must win.
		props.add(new IntProperty((short) 385, false, 0xFF));
		props.add(new IntProperty((short) 260, true, 1));
		// Two 8-byte elements with only element 1 filled. POI must return element 1 intact, and
		// the app's reader must count both elements.
		ArrayRecord stops = new ArrayRecord((short) 407, false, 6);
		stops.setCount(2);
		stops.setCapacity(2);
		stops.setElementSize(8);
		stops.setElement(1, new byte[] {1, 2, 3, 4, 5, 6, 7, 8});
		props.add(stops);
		props.add(new IntProperty((short) 385, false, 0xFF00));
		props.sort();
		shape.add(props);
		// Both header fields are derived from the tree rather than set by hand. With one shape of
		// id 1025, the read-back checks expect 1 and 1025.
		dg.shapeCount = drawing.countShapes(drawing.getShapeGroup());
		dg.lastShapeId = drawing.getMaxShapeId(drawing.getShapeGroup());
		byte[] bytes = drawing.toBytes();

		DefaultEscherRecordFactory poiFactory = new DefaultEscherRecordFactory();
		EscherRecord read = poiFactory.createRecord(bytes, 0);
		// fillFields returns the bytes it consumed. Equality with the buffer length means the
		// whole serialized tree is one well-formed top record.
		assertEquals(bytes.length, read.fillFields(bytes, 0, poiFactory));
		EscherContainerRecord sp = ((EscherContainerRecord) read).getChildContainers().get(0).getChildContainers().get(0);
		EscherSpRecord spRecord = sp.getChildById(EscherSpRecord.RECORD_ID);
		assertEquals(1025, spRecord.getShapeId());
		assertEquals(75, spRecord.getShapeType());
		EscherOptRecord opt = sp.getChildById(EscherOptRecord.RECORD_ID);
		assertEquals(3, opt.getEscherProperties().size());
		assertEquals(0xFF00, ((org.apache.poi.ddf.EscherSimpleProperty) opt.lookup(385)).getPropertyValue());
		assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, ((EscherArrayProperty) opt.lookup(407)).getElement(1));

		DrawingRecordFactory factory = new DrawingRecordFactory();
		com.lanrobex.office.drawing.escher.records.EscherRecord back = factory.createRecord(bytes, 0);
		assertEquals(bytes.length, back.fillFields(bytes, 0, factory));
		DrawingGroup backDrawing = (DrawingGroup) back;
		assertEquals(1, ((DgRecord) backDrawing.findChild(DgRecord.ID)).shapeCount);
		assertEquals(1025, ((DgRecord) backDrawing.findChild(DgRecord.ID)).lastShapeId);
		DrawingGroup backShape = backDrawing.getShapeGroup().getGroupRecord();
		assertEquals(1025, backShape.getShapeFlags().shapeId);
		assertEquals(0xFF00, backShape.getPropertyList().getProperty(385).getValue());
		assertEquals(2, ((ArrayRecord) backShape.getPropertyList().find(407)).size());
		// The re-serialized tree must equal the input exactly, so every field the reader keeps
		// must be written back unchanged.
		assertArrayEquals(bytes, back.toBytes());
	}
}
