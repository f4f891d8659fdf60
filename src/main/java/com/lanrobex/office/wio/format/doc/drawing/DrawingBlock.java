package com.lanrobex.office.wio.format.doc.drawing;

import com.lanrobex.office.drawing.escher.records.DrawingGroup;

/**
 * One drawing of a binary Word document: the shapes of the main text (label 0) or of the headers
 * (label 1).
 */
public final class DrawingBlock {
	public byte label;
	public DrawingGroup container;

	public DrawingBlock(byte label, DrawingGroup container) {
		this.label = label;
		this.container = container;
	}
}
