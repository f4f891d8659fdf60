/*
 * Copies a rectangular range of cells from one sheet into another, at the same row and column
 * positions. Merged regions are copied first. Then each source cell in range that has a record
 * gets a cloned record in the destination, with its rich text and style re-created in the
 * destination workbook and its comment attached. Style index mappings found along the way stay in
 * xfIndexMap for the life of the copier, so later copyRange calls reuse them.
 */
package com.lanrobex.office.excel.clipboard;

import android.util.SparseIntArray;

import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.eio.hssf.model.HssfRow;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.record.CellRecord;
import com.lanrobex.office.eio.hssf.usermodel.HssfComment;
import com.lanrobex.office.eio.hssf.util.CellRange;

import java.util.Iterator;

public final class CellRangeCopier {

	SparseIntArray sstIndexMap, xfIndexMap;

	public CellRangeCopier() {
		sstIndexMap = new SparseIntArray();
		xfIndexMap = new SparseIntArray();
	}

	public final void copyRange(HssfSheet srcSheet, HssfSheet dstSheet, CellRange range) {
		int startRow = range.firstRow;
		int endRow = range.lastRow;
		int startCol = range.firstColumn;
		int endCol = range.lastColumn;
		HssfWorkbook dstWorkbook = dstSheet.getWorkbook();
		Iterator<HssfRow> iterator = srcSheet.iterator();

		// Each index that rowsInRange yields is looked up as a merged region. A null is skipped,
		// and a region whose last row or column comes before its first is rejected before it
		// reaches dstSheet.
		for (Integer regionIndex : srcSheet.rowsInRange(range)) {
			CellRange region = srcSheet.getMergedRegion(regionIndex.intValue());
			if (region != null) {
				int regionLastRow = region.lastRow;
				int regionFirstRow = region.firstRow;
				int regionLastCol = region.lastColumn;
				int regionFirstCol = region.firstColumn;
				if (regionLastRow < regionFirstRow) {
					throw new IllegalArgumentException("The 'to' row (" + regionLastRow
							+ ") must not be less than the 'from' row (" + regionFirstRow + ")");
				}
				if (regionLastCol < regionFirstCol) {
					throw new IllegalArgumentException("The 'to' col (" + regionLastCol
							+ ") must not be less than the 'from' col (" + regionFirstCol + ")");
				}
				dstSheet.addMergedRegion(region);
			}
		}

		while (iterator.hasNext()) {
			HssfRow row = iterator.next();
			int srcRowIndex = row.rowIndex;
			// The iterator walks every source row, so rows outside the range are skipped here one
			// by one.
			if (srcRowIndex <= endRow && srcRowIndex >= startRow) {
				Iterator<CellStyleInfo> cellIterator = row.cellIterator();
				while (cellIterator.hasNext()) {
					CellStyleInfo srcCell = cellIterator.next();
					HssfComment annotation = srcCell.getCellComment();
					int srcColumn = srcCell.getColumn();
					if (srcColumn <= endCol && srcColumn >= startCol) {
						CellRecord srcRecord = srcCell.record;
						if (srcRecord != null) {
							HssfRow dstRow = dstSheet.getRow(srcRowIndex);
							// A destination row is created only when a cell in range actually
							// needs it.
							if (dstRow == null) {
								dstRow = dstSheet.createRow(srcRowIndex);
							}
							if (dstRow != null) {
								CellRecord dstRecord = srcRecord.clone();
								// font runs name the source workbook's fonts: they get fonts of
								// the destination, as styles do below.
								if (dstRecord.richText != null) {
									dstRecord.richText = dstWorkbook.importRichText(dstRecord.richText, srcSheet.getWorkbook());
								}

								short srcXfIndex = dstRecord.getXfIndex();
								// Example: the first cell with source style 17 imports that style,
								// say to destination index 40, and stores 17 to 40. Later cells
								// with style 17 take 40 from the map without importing again.
								int dstXfIndex = xfIndexMap.get(srcXfIndex, -1);
								// On the first use of a style, a copy of it is added to the
								// destination workbook.
								if (dstXfIndex == -1) {
									dstXfIndex = dstWorkbook.importStyle(srcCell.getCellStyle()).getIndex();
									xfIndexMap.append(srcXfIndex, dstXfIndex);
								}

								dstRecord.setXfIndex((short) dstXfIndex);
								CellStyleInfo ci = dstRow.createCell(srcColumn);
								ci.setRecord(dstRecord);

								if (annotation != null) {
									ci.setCellComment(annotation);
								}
							}
						}
					}
				}
			}
		}
		// The copied range is left selected on the destination sheet.
		dstSheet.selectRange(range);

	}

}
