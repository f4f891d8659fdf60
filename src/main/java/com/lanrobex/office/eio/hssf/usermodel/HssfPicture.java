package com.lanrobex.office.eio.hssf.usermodel;

/** A picture on a sheet, pictureIndex (from 1) into the workbook's pictures. */
public class HssfPicture extends HssfSimpleShape {
	public int pictureIndex;
	HssfPictureData data;

	public HssfPicture(HssfShape parent, HssfClientAnchor anchor) {
		super(parent, anchor);
	}

	public final HssfPictureData getPictureData() {
		return data;
	}
}
