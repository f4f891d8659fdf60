package com.lanrobex.office.eio.hssf.usermodel;

import org.apache.poi.hssf.usermodel.HSSFPictureData;

/** The image of a picture: its bytes (blip) and format (2 EMF, 3 WMF, 5 JPEG, 6 PNG, 7 DIB). */
public class HssfPictureData {
	public final HSSFPictureData blipRecord;

	public HssfPictureData(HSSFPictureData blip) {
		this.blipRecord = blip;
	}

	public final int getFormat() {
		return blipRecord.getFormat();
	}
}
