/*
 * Loads one chart series from workbook cells into ChartSeries storage: values, category texts and
 * per-point colors. fillFromSheet runs three blocks in order, and each resolves a sheet index and
 * reads its range. When the value range is absent or invalid, or the sheet lookup throws, the
 * series' own stored point values are used instead. getCellText turns a category cell into text,
 * sending numeric cells to the formatter. setFormatter and setResolveReferences only take effect
 * if called before fillFromSheet.
 */
package com.lanrobex.office.excel.chart;

import com.lanrobex.office.eio.hssf.model.CellStringResolver;
import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.eio.hssf.model.CellUtils;
import com.lanrobex.office.eio.hssf.model.CellValueRecord;
import com.lanrobex.office.eio.hssf.model.HssfRow;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;

public final class DataSeries extends ChartSeries {
	/**
	 * Used only for cell type 0; without it such cells yield null text.
	 */
	protected CellStringResolver formatter;
	/**
	 * When true, stored sheet indexes are mapped through resolveSheetIndex before lookup.
	 */
	protected boolean resolveReferences;

	public DataSeries() {
		formatter = null;
		resolveReferences = true;
	}

	private String getCellText(final CellStyleInfo cell) {
		String src = null;

		do {
			if (cell == null)
				break;
			int t = cell.cellType;
			if (t == 2) {
				// formula cells are shown by the type of their cached result
				t = cell.getCachedResultType();
			}
			// Type 0 is formatted, type 1 gives its rich string and type 4 gives TRUE or FALSE;
			// any other type yields null.
			switch (t) {
			case 0:
				if (formatter != null) {
					src = formatter.formatCellValue(cell);
				}
				break;
			case 1:
				CellValueRecord number = cell.getRichStringValue();
				if (number != null) {
					src = number.getString();
				}
				break;
			case 4:
				if (cell.getBooleanValue()) {
					src = "TRUE";
				} else {
					src = "FALSE";
				}
				break;
			}
		} while (false);

		return src;
	}

	public final void fillFromSheet(final HssfWorkbook workbook,
			final ChartModel chart, final SeriesData series, final int baseSheetIndex) {
		do {
			if (workbook == null || series == null)
				break;
			if (series.hasValueRange()) {
				int idx = baseSheetIndex;
				int si = series.getValueExtra();
				// A negative stored index means the base sheet. A resolved index replaces the
				// stored one only when it is not negative.
				if (si >= 0) {
					if (resolveReferences) {
						int ni = workbook.resolveSheetIndex(si);
						if (ni >= 0) {
							si = ni;
						}
					}
					if (si >= 0)
						idx = si;
				}

				HssfSheet sheet = null;

				// If the lookup throws, stored point values are loaded instead and the block ends,
				// since sheet stays null.
				try {
					sheet = workbook.getSheetAt(idx);
				} catch (Exception e) {
					e.printStackTrace();
					fillFromRow(series);

					sheet = null;
				}
				if (sheet == null)
					break;

				int first_row_idx = series.getValueFirstRow();
				int first_col_idx = series.getValueFirstCol();
				int last_col_idx = series.getValueLastCol();
				int last_row_idx = series.getValueLastRow();

				if (!isValidRange(first_row_idx, last_row_idx, first_col_idx,
						last_col_idx)) {
					fillFromRow(series);
					break;
				}

				// Rows 2 to 4 in column 1 give h=3, w=1 and k=3 values.
				int h = last_row_idx - first_row_idx;
				h++;
				int w = last_col_idx - first_col_idx + 1;

				int k = h * w;
				setValueCount(k);
				this.color = series.getMarkerColor();
				String title = series.getName();
				setName(title);
				// A single-row range is read column by column; with h=1 each column adds one
				// index, so row 5, columns 2 to 4 fill indexes 0, 1 and 2, and rangeStart is the
				// first column.
				if (h <= 1) {
					int o = 0;
					for (int j = first_col_idx; j <= last_col_idx; j++) {
						for (int i = first_row_idx; i <= last_row_idx; i++) {
							HssfRow row = sheet.getRow(i);
							if (row != null) {
								CellStyleInfo cell = row.getCell(j);
								if (cell != null) {
									// Type 3 cells are skipped, so nothing is set at their index.
									// A numeric read that throws stores 0.
									if (cell.cellType != 3) {
										try {
											double value = cell.getNumericValue();
											setValue(i - first_row_idx + o, value);
										} catch (Throwable e) {
											e.printStackTrace();
											setValue(i - first_row_idx + o, 0.0);
										}
									}
								}
							}
						}
						o += h;
					}

					this.rangeStart = first_col_idx;
					rangeEnd = this.rangeStart + k;
				} else {
					int o = 0;
					for (int i = first_row_idx; i <= last_row_idx; i++) {
						for (int j = first_col_idx; j <= last_col_idx; j++) {
							HssfRow row = sheet.getRow(i);
							if (row != null) {
								CellStyleInfo cell = row.getCell(j);
								if (cell != null) {
									if (cell.cellType != 3) {
										try {
											double value = cell.getNumericValue();
											setValue(j - first_col_idx + o, value);
										} catch (Throwable e) {
											e.printStackTrace();
											setValue(j - first_col_idx + o, 0.0);
										}
									}
								}
							}
						}
						o += w;
					}

					this.rangeStart = first_row_idx;
					rangeEnd = this.rangeStart + k;
				}
			} else {
				fillFromRow(series);
			}

		} while (false);

		do {
			if (workbook == null || series == null)
				break;

			if (series.hasCellRange()) {
				int si = series.getExtra();
				int idx = baseSheetIndex;
				if (si >= 0) {
					if (resolveReferences) {
						// Here a negative resolved index falls back to the base sheet, while the
						// value block keeps the unresolved index.
						si = workbook.resolveSheetIndex(si);
					}

					if (si >= 0)
						idx = si;
				}

				HssfSheet sheet = workbook.getSheetAt(idx);
				if (sheet == null)
					break;

				int h = 0;
				int first_row_idx = series.getFirstRow();
				int first_col_idx = series.getFirstCol();
				int last_col_idx = series.getLastCol();
				int last_row_idx = series.getLastRow();

				// An invalid category range leaves the categories unset and goes on to the point
				// colors.
				if (!isValidRange(first_row_idx, last_row_idx, first_col_idx,
						last_col_idx))
					break;

				int i, j;
				int o;
				int w = last_col_idx - first_col_idx + 1;
				h = last_row_idx - first_row_idx + 1;

				int k = w * h;
				setCategoryCount(k);

				if (h <= 1) {
					o = 0;
					for (j = first_col_idx; j <= last_col_idx; j++) {
						for (i = first_row_idx; i <= last_row_idx; i++) {
							HssfRow row = sheet.getRow(i);
							if (row != null) {
								CellStyleInfo cell = row.getCell(j);
								if (cell != null) {
									String title = getCellText(cell);
									setCategory(i - first_row_idx + o, title);
								}
							}
						}
						o += h;
					}
				} else {
					o = 0;
					for (i = first_row_idx; i <= last_row_idx; i++) {
						for (j = first_col_idx; j <= last_col_idx; j++) {
							HssfRow row = sheet.getRow(i);
							if (row != null) {
								CellStyleInfo cell = row.getCell(j);
								if (cell != null) {
									String title = getCellText(cell);
									setCategory(j - first_col_idx + o, title);
								}
							}
						}
						o += w;
					}
				}
			} else {
				// Without a category range there is one category per stored point value, each text
				// coming from the chart model.
				int i = 0;
				int k = 0;
				if (workbook != null && series != null) {
					k = series.getPointValueCount();
					setCategoryCount(k);
				}
				for (i = 0; i < k; i++) {
					String buf = chart.formatCategoryText(i, workbook);
					setCategory(i, buf);
				}
			}

		} while (false);

		do {
			int i = 0;
			int k = 0;
			if (series != null) {
				// Cleared first, and left null when the series has no point colors.
				this.pointColors = null;
				k = series.getPointColorCount();
				if (k > 0) {
					this.pointColors = new int[k];
				}
			}
			for (i = 0; i < k; i++) {
				this.pointColors[i] = series.getPointColor(i);
			}

		} while (false);

	}

	/**
	 * Computed in long so large ranges cannot wrap: rows 0 to 65535 by columns 0 to 65535 give
	 * 4294967296 cells, above Integer.MAX_VALUE, and are rejected; reversed bounds give a
	 * non-positive count.
	 */
	private static boolean isValidRange(final int firstRow, final int lastRow,
			final int firstCol, final int lastCol) {
		final long rows = (long) lastRow - firstRow + 1;
		final long cols = (long) lastCol - firstCol + 1;
		return rows > 0 && cols > 0 && rows * cols <= Integer.MAX_VALUE;
	}

	/**
	 * Values come from the stored point values and categories are "0", "1" and so on, over range 0
	 * to k. With a null series the counts are untouched and the range becomes 0 to 0.
	 */
	private void fillFromRow(final SeriesData series) {
		int k =0;
		if (series != null) {
			k = series.getPointValueCount();
			setValueCount(k);
			setCategoryCount(k);

			this.color = series.getMarkerColor();
			String title = series.getName();
			setName(title);
		}
		for (int i = 0; i < k; i++) {
			double dt = series.getPointValue(i);
			setValue(i, dt);

			String n = String.valueOf(i);
			setCategory(i, n);
		}

		this.rangeStart = 0;
		rangeEnd = k;

	}

	public final void setFormatter(final CellStringResolver value) {
		formatter = value;
	}

	public final void setResolveReferences(final boolean value) {
		resolveReferences = value;
	}

}
