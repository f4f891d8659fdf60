package com.lanrobex.office.excel.clipboard;

import android.util.SparseIntArray;

import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.eio.hssf.model.HssfRow;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.internal.SheetRecords;
import com.lanrobex.office.eio.hssf.internal.WorkbookRecords;
import com.lanrobex.office.eio.hssf.record.CellRecord;
import com.lanrobex.office.eio.hssf.record.ExtendedFormatRecord;
import com.lanrobex.office.eio.hssf.record.LabelSSTRecord;
import com.lanrobex.office.eio.hssf.record.SelectionRecord;
import com.lanrobex.office.eio.hssf.record.aggregates.MergedCellsTable;
import com.lanrobex.office.eio.hssf.record.common.CellRecordSource;
import com.lanrobex.office.eio.ss.model.CellRef;
import com.lanrobex.office.eio.ss.model.Row;
import com.lanrobex.office.eio.ss.util.CellAnnotation;
import com.lanrobex.office.eio.hssf.util.CellRange;

import java.util.Iterator;

/**
 * Copies the cells of a range from one sheet to another, remapping style (XF) and shared-string
 * indexes into the destination workbook. The maps persist across calls, so reuse an instance only
 * for the same pair of workbooks.
 */
public final class CellRangeCopier {

	/**
	 * Keys are source workbook indexes and values are the matching destination indexes. A lookup
	 * result of -1 means the entry is not copied yet.
	 */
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
		SheetRecords dstRecords = dstSheet.records;
		HssfWorkbook srcWorkbook = srcSheet.getWorkbook();
		Iterator<Row> iterator = srcSheet.iterator();

		// Each index from rowsInRange is used as a merged-region index. Regions are added to the
		// destination with their source coordinates, and null entries are skipped.
		for (Integer regionIndex : srcSheet.rowsInRange(range)) {
			CellRange region = srcSheet.getMergedRegion(regionIndex.intValue());
			if (region != null) {
				int regionLastRow = region.lastRow;
				int regionFirstRow = region.firstRow;
				int regionLastCol = region.lastColumn;
				int regionFirstCol = region.firstColumn;
				// An inverted region throws before it is added, so it never reaches the
				// destination table.
				if (regionLastRow < regionFirstRow) {
					throw new IllegalArgumentException("The 'to' row (" + regionLastRow
							+ ") must not be less than the 'from' row (" + regionFirstRow + ")");
				}
				if (regionLastCol < regionFirstCol) {
					throw new IllegalArgumentException("The 'to' col (" + regionLastCol
							+ ") must not be less than the 'from' col (" + regionFirstCol + ")");
				}
				MergedCellsTable mergedCells = dstRecords.mergedCells;
				mergedCells.mergedRegions.add(region);
				int lastIndex = mergedCells.getRegionCount() - 1;
			}
		}

		while (iterator.hasNext()) {
			HssfRow row = (HssfRow) iterator.next();
			int srcRowIndex = row.rowIndex;
			if (srcRowIndex <= endRow && srcRowIndex >= startRow) {
				Iterator<CellRef> cellIterator = row.cellIterator();
				while (cellIterator.hasNext()) {
					CellStyleInfo srcCell = (CellStyleInfo) cellIterator.next();
					CellAnnotation annotation = srcCell.annotation;
					int srcColumn = srcCell.getColumn();
					if (srcColumn <= endCol && srcColumn >= startCol) {
						CellRecord srcRecord = srcCell.record;
						if (srcRecord != null) {
							// Cells keep their source row and column, and the destination row is
							// created when it is first needed.
							HssfRow dstRow = dstSheet.getRow(srcRowIndex);
							if (dstRow == null) {
								dstRow = dstSheet.createRow(srcRowIndex);
							}
							if (dstRow != null) {
								// Indexes are remapped on the clone, not on the source record.
								CellRecord dstRecord = (CellRecord) srcRecord
										.clone();

								short srcXfIndex = dstRecord.getXfIndex();
								int dstXfIndex = xfIndexMap.get(srcXfIndex, -1);
								// On the first use of a style, the source format record is
								// inserted after the destination's last XF record and gets index
								// xfCount - 1. For example, with 21 formats already present, the
								// copy gets index 21.
								if (dstXfIndex == -1) {
									ExtendedFormatRecord xfRecord = srcWorkbook.table
											.getExtendedFormat(srcXfIndex);
									// insert the copied format right after the last format record
									WorkbookRecords dstTable = dstWorkbook.table;
									dstTable.records.add(dstTable.records.xfPosition + 1, xfRecord);
									dstTable.records.xfPosition = dstTable.records.xfPosition + 1;
									dstTable.xfCount++;
									dstXfIndex = dstTable.xfCount - 1;
									xfIndexMap.append(srcXfIndex, dstXfIndex);
								}

								dstRecord.setXfIndex((short) dstXfIndex);

								// Type 1 records are cast to LabelSSTRecord. Their string index is
								// remapped the same way, and each source string is added to the
								// destination once.
								if (CellStyleInfo.cellTypeOf(dstRecord) == 1) {
									LabelSSTRecord rec = (LabelSSTRecord) dstRecord;
									int srcSSTIndex = rec.sstIndex;
									int dstSSTIndex = sstIndexMap.get(srcSSTIndex,
											-1);
									if (dstSSTIndex == -1) {
										CellRecordSource str = srcWorkbook.table
												.getSharedString(srcSSTIndex);
										dstSSTIndex = dstWorkbook.table.addString(str);
										sstIndexMap.append(srcSSTIndex, dstSSTIndex);
									}
									rec.sstIndex = dstSSTIndex;
								}
								CellStyleInfo ci = dstRow.addCell(dstRecord);

								if (annotation != null) {
									ci.annotation = annotation;
								}

								dstRecords.addRecord(srcRowIndex, dstRecord);
							}
						}
					}
				}
			}
		}
		// The destination selection covers the whole copied range.
		SelectionRecord sr = new SelectionRecord(range.firstColumn, range.firstRow,
				range.lastColumn, range.lastRow);
		dstSheet.records.addRecord(sr);

	}

}
