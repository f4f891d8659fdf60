package com.lanrobex.office.wio.format.doc.drawing;

import com.lanrobex.office.drawing.escher.records.DrawingGroup;
import com.lanrobex.office.drawing.escher.records.DrawingRecordFactory;

import java.util.ArrayList;

/**
 * The drawings of a binary Word document: the drawing group with the pictures they share, then a
 * drawing for the main text and one for the headers.
 */
public final class DrawingData {
	public DrawingGroup groupContainer;
	public DrawingBlock[] blocks;

	public DrawingData() {
	}

	public DrawingData(byte[] data, DrawingRecordFactory factory) {
		groupContainer = (DrawingGroup) factory.createRecord(data, 0);
		int offset = groupContainer.fillFields(data, 0, factory);
		ArrayList<DrawingBlock> list = new ArrayList<DrawingBlock>();
		while (offset + 9 <= data.length) {
			byte label = data[offset];
			DrawingGroup container = (DrawingGroup) factory.createRecord(data, offset + 1);
			offset += 1 + container.fillFields(data, offset + 1, factory);
			list.add(new DrawingBlock(label, container));
		}
		blocks = list.toArray(new DrawingBlock[0]);
	}

	/** The drawing of the main text, or null. */
	public DrawingGroup getMainContainer() {
		for (DrawingBlock block : blocks) {
			if (block.label == 0) {
				return block.container;
			}
		}
		return null;
	}
}
