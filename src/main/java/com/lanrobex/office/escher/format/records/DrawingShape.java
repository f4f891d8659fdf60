package com.lanrobex.office.escher.format.records;

import org.apache.poi.ddf.EscherBSERecord;

/**
 * A picture entry of a drawing group's store. pictureId is where the picture's record starts in
 * the document's picture stream.
 */
public final class DrawingShape {
	public final EscherBSERecord record;
	public final int pictureId;

	public DrawingShape(EscherBSERecord record) {
		this.record = record;
		this.pictureId = record.getOffset();
	}
}
