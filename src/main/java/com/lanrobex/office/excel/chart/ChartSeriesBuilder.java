/*
 * Builds a concrete plot from a ChartModel. bindSeries picks the AxisBase subclass from the
 * model's style and flags and copies the title, labels and colors. It then creates a DataSeries
 * for each non-null model series, attaches a renderer chosen by style and marker flag, and lays
 * out the axes last. The formatter casts in the series loop test the same style and marker flag as
 * the first switch, so both must stay in step.
 */
package com.lanrobex.office.excel.chart;

import android.graphics.Rect;
import com.lanrobex.office.eio.hssf.model.CellRef;
import com.lanrobex.office.eio.hssf.model.CellStyleInfo;
import com.lanrobex.office.eio.hssf.model.HssfRow;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;

public final class ChartSeriesBuilder extends ChartElement {
	/**
	 * Sheet index used as the fallback when a series' own sheet reference does not resolve.
	 */
	protected int seriesIndex;
	/**
	 * Reset to 0xffff on every bind and handed to the new plot as its axis or marker axis index.
	 */
	protected int axisIndex = 0xffff;
	protected HssfWorkbook workbook;

	public ChartSeriesBuilder() {
		workbook = null;
	}

	public final void bindSeries(final HssfWorkbook workbook, ChartModel model,
			final int index) {
		do {
			if (model == null || workbook == null)
				return;

			this.workbook = workbook;
			seriesIndex = index;
			HssfWorkbook wb = this.workbook;
			int sh = seriesIndex;
			// Only for a size limit of 0xffff: the sheet of series 0 is its value sheet index,
			// replaced by resolveSheetIndex(0xffff) when the model is enabled, with seriesIndex
			// used when the result is negative.
			if (wb != null && model != null
					&& model.getSizeLimit() == 0xffff) {
				SeriesData s = model.getSeries(0);
				if (s != null) {
					int si;
					if (s.getValueExtra() >= 0) {
						si = s.getValueExtra();
						if (model.isEnabled())
							si = wb.resolveSheetIndex(0xffff);
						if (si < 0)
							si = sh;
					} else {
						si = sh;
					}
					HssfSheet sheet = wb.getSheetAt(si);
					if (sheet != null) {
						int r = s.getValueFirstRow();
						int c = s.getValueFirstCol();
						HssfRow row = sheet.getRow(r);

						if (row != null) {
							CellStyleInfo cleave = row.getCell(c);
							if (cleave != null) {
								int ctype = cleave.cellType;
								CellStyleInfo cr = cleave;
								// A type 2 cell whose cached value is null is recalculated here,
								// before any series is read.
								if (ctype == 2 && cr.getCachedValue() == null) {
									cr.recalculate();
								}
							}
						}
					}
				}
			}

			axisIndex = 0xffff;

			String title = model.getTitleText();
			this.setTitle(title);
			short style = model.getStyle();

			// Style 3 builds a pie, 4 a bar family and anything else the basic family. Within a
			// family the marker flag picks the marker variant, and autoDisplay with its inverted
			// flag picks percent, stacked or plain.
			switch (style) {
			case 3: {
				this.layout = new PieChart(workbook);
				((PieChart) this.layout).setSizeLimit(model.getSizeLimit());

				SeriesData hilim = model.getSeries(0);
				if (hilim != null) {
					title = hilim.getName();
					if (title != null && title.length() > 0) {
						this.setTitle(title);
					}
				}
				// Empty strings clear both labels, so a pie reserves no label strips.
				this.setXLabel("");
				this.setYLabel("");

			}
				break;
			case 4: {
				if (model.isMarkerVisible() != false) {
					if (model.isAutoDisplay() != false) {
						if (model.isAutoDisplayInverted() != false) {
							layout = new PercentMarkerBarChart(workbook);
						} else {
							layout = new StackedMarkerBarChart(workbook);
						}
					} else {
						layout = new MarkerBarChart(workbook);
					}
					((MarkerBarChart) layout).setMarkerAxisIndex(axisIndex);
				} else {
					if (model.isAutoDisplay() != false) {
						if (model.isAutoDisplayInverted() != false) {
							layout = new PercentBarChart(workbook);
						} else {
							layout = new StackedBarChart(workbook);
						}
					} else {
						layout = new BarChart(workbook);
					}
					((BarChart) layout).setAxisIndex(axisIndex);
				}

				this.setXLabel(model.getCategoryFormula());
				this.setYLabel(model.getValueFormula());

			}
				break;

			default: {
				if (model.isMarkerVisible() != false) {
					if (model.isAutoDisplay() != false) {
						if (model.isAutoDisplayInverted() != false)
							layout = new PercentMarkerChart(workbook);
						else
							layout = new StackedMarkerChart(workbook);
					} else {
						layout = new MarkerChart(workbook);
					}
					((MarkerChart) layout).setMarkerAxisIndex(axisIndex);
				} else {
					if (model.isAutoDisplay() != false) {
						if (model.isAutoDisplayInverted() != false) {
							layout = new PercentChart(workbook);
						} else {
							layout = new StackedChart(workbook);
						}
					} else {
						layout = new BasicChart(workbook);
					}
					((BasicChart) layout).setAxisIndex(axisIndex);
				}

				this.setXLabel(model.getCategoryFormula());
				this.setYLabel(model.getValueFormula());

				// Only the default family gets bounds, effective value, offset and foreground
				// color here; the bounds use the margins of the current frame.
				Rect rect = new Rect(bounds);
				rect.top += getTopMargin();
				rect.bottom -= getBottomMargin();
				layout.setBounds(rect);
				layout.setEffectiveValue(model.getEffectiveValue());
				layout.setOffset(model.getOffset());

				layout.setForegroundColor(model.getForegroundColor());
			}
				break;

			}

			backgroundColor = model.getStartValue();
			foregroundColor = model.getForegroundColor();
			borderColor = model.getBackgroundColor();
			titleColor = model.getEffectiveStart();

			int hischart = model.getStyle();
			// Style 5 turns on area drawing; styles 2, 4 and 6 set orientation 1, and all others
			// set 0.
			switch (hischart) {
			case 5:
				layout.setAreaStyle(true);
				break;

			default:
				layout.setAreaStyle(false);
				break;
			}
			int shs = model.getSeriesCount();
			switch (hischart) {
			case 2:
			case 4:
			case 6:
				layout.setOrientation(1);
				break;

			default:
				layout.setOrientation(0);
				break;
			}

			for (int r1 = 0; r1 < shs; r1++) {
				SeriesData hghlim = model.getSeries(r1);
				if (hghlim == null)
					continue;

				DataSeries data = new DataSeries();
				data.setResolveReferences(model.isEnabled());

				// The formatter is read from the class the first switch created; for example,
				// style 4 without markers uses BarChart's formatter.
				if (style == 3) {
					data.setFormatter(((PieChart) layout).formatter);

				} else if (style != 4) {
					data.setFormatter(!model.isMarkerVisible() ? ((BasicChart) layout).formatter
							: ((MarkerChart) layout).formatter);
				} else {
					data.setFormatter(!model.isMarkerVisible() ? ((BarChart) layout).formatter
							: ((MarkerBarChart) layout).formatter);
				}
				data.fillFromSheet(workbook, model, hghlim, seriesIndex);

				int colIndex;
				if (hghlim.isAutoFill()) {
					colIndex = hghlim.getMarkerColor();
				} else {
					colIndex = hghlim.getLineColor();
				}

				// setColor runs after fillFromSheet, so its color wins. With autoFill the series
				// takes the plot's palette color at position r1; otherwise it takes its own line
				// color.
				if (!hghlim.isAutoFill()) {
					data.setColor(colIndex);
				} else {
					data.setColor(layout.getSeriesColor(r1));
				}

				DataSeries ds = data;
				boolean var = model.isMarkerVisible();
				SeriesRenderer renderer = null;
				if (hghlim != null) {

					// Style 0 gives a line renderer smoothed per series, 1 to 3 columns, 4 bars
					// and 5 areas, each with a marker variant. Style 6 falls into the default
					// case.
					switch (hischart) {
					case 0: {
						renderer = new LineRenderer();
						if (hghlim.isSmooth()) {
							((LineRenderer) renderer).setSmooth(true);
						} else {
							((LineRenderer) renderer).setSmooth(false);
						}
					}
						break;

					case 1:
					case 2:
					case 3: {
						if (var) {
							renderer = new MarkerColumnRenderer();
						} else {
							renderer = new ColumnRenderer();
						}
					}
						break;
					case 4: {
						if (var) {
							renderer = new MarkerBarRenderer();
						} else {
							renderer = new BarRenderer();
						}
					}
						break;
					case 5: {
						if (var) {
							renderer = new ShapeContext();
						} else {
							renderer = new AreaRenderer();
						}
					}
						break;
					case 6: {
						if (var) {
							new MarkerDefaultRenderer();
						} else {
							new DefaultRenderer();
						}
					}
					default: {
						if (var) {
							renderer = new MarkerDefaultRenderer();
						} else {
							renderer = new DefaultRenderer();
						}
					}
						break;
					}

					renderer.setScale(layout);
				}
				ds.setRenderer(renderer);

				layout.addSeries(data);
			}

			// Runs once after all series are added, so the axis range covers every series.
			layout.layoutAxis();

			// Style 5 charts with autoDisplay set lose their outline and switch to marker mode
			// when markers are visible.
			if (hischart == 5 && model.isAutoDisplay()) {
				layout.setOutlined(false);
				if (model.isMarkerVisible()) {
					layout.setMarkerMode(true);
				}
			}

		} while (false);
	}
}
