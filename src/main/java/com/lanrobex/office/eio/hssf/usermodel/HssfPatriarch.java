package com.lanrobex.office.eio.hssf.usermodel;

import com.lanrobex.office.eio.hssf.model.HssfSheet;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFSimpleShape;

import java.util.ArrayList;
import java.util.List;

/** The drawings of one sheet. */
public class HssfPatriarch {
	public final HssfSheet sheet;
	public final List<HssfShape> shapes = new ArrayList<HssfShape>();

	/** The pictures and chart frames of the sheet's drawing in the file. */
	public HssfPatriarch(HssfSheet sheet) {
		this.sheet = sheet;
		org.apache.poi.hssf.usermodel.HSSFPatriarch drawing = sheet.poi.getDrawingPatriarch();
		if (drawing == null) {
			return;
		}
		int charts = 0;
		for (HSSFShape s : drawing.getChildren()) {
			if (!(s.getAnchor() instanceof HSSFClientAnchor)) {
				continue;
			}
			HSSFClientAnchor a = (HSSFClientAnchor) s.getAnchor();
			HssfClientAnchor anchor = new HssfClientAnchor(a.getDx1(), a.getDy1(), a.getDx2(), a.getDy2(), a.getCol1(),
					a.getRow1(), a.getCol2(), a.getRow2());
			if (s instanceof HSSFPicture) {
				HssfPicture picture = new HssfPicture(null, anchor);
				picture.pictureIndex = ((HSSFPicture) s).getPictureIndex();
				picture.data = new HssfPictureData(((HSSFPicture) s).getPictureData());
				shapes.add(picture);
			} else if (s instanceof HSSFSimpleShape && ((HSSFSimpleShape) s).getShapeType() == 201
					&& charts < sheet.charts.size()) {
				// A chart is drawn as a hosted object (201); its chart follows in the sheet's records.
				shapes.add(new HssfChartShape(null, anchor));
				charts++;
			}
		}
	}

	/** Adds a shape; a picture that has no image yet takes the workbook's picture at its index. */
	public final void addShape(HssfShape shape) {
		if (shape instanceof HssfPicture && ((HssfPicture) shape).data == null) {
			((HssfPicture) shape).data = new HssfPictureData(
					sheet.getWorkbook().poi.getAllPictures().get(((HssfPicture) shape).pictureIndex - 1));
		}
		shapes.add(shape);
	}
}
