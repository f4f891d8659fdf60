/*
 * Turns one chart model into a stream of binary chart records and returns the number of bytes
 * written. The static write method is the only entry point. In order it emits page setup records,
 * the chart frame, each series, the axes and axis titles (skipped for chart type 3), the
 * chart-type record, the legend, an optional title, a dimensions record and, for embedded charts,
 * the series values as cell records. Every helper serializes into the same scratch buffer at
 * offset 0, copies that many bytes to the stream and adds them to a shared running total.
 * pointCount is only set at the dimensions step, so value padding depends on that order.
 */
package com.lanrobex.office.excel.save.chart;

import com.lanrobex.storage.DocumentSource;
import com.lanrobex.office.eio.hssf.b.aa;
import com.lanrobex.office.eio.hssf.b.ae;
import com.lanrobex.office.eio.hssf.b.ai;
import com.lanrobex.office.eio.hssf.b.c_2;
import com.lanrobex.office.eio.hssf.b.t;
import com.lanrobex.office.eio.hssf.record.AIRecord;
import com.lanrobex.office.eio.hssf.record.BOFRecord;
import com.lanrobex.office.eio.hssf.record.BlankRecord;
import com.lanrobex.office.eio.hssf.record.BottomMarginRecord;
import com.lanrobex.office.eio.hssf.record.DimensionsRecord;
import com.lanrobex.office.eio.hssf.record.EOFRecord;
import com.lanrobex.office.eio.hssf.record.FooterRecord;
import com.lanrobex.office.eio.hssf.record.HCenterRecord;
import com.lanrobex.office.eio.hssf.record.HeaderRecord;
import com.lanrobex.office.eio.hssf.record.LeftMarginRecord;
import com.lanrobex.office.eio.hssf.record.NumberRecord;
import com.lanrobex.office.eio.hssf.record.ProtectRecord;
import com.lanrobex.office.eio.hssf.record.RightMarginRecord;
import com.lanrobex.office.eio.hssf.record.SCLRecord;
import com.lanrobex.office.eio.hssf.record.SeriesLineFormatRecord;
import com.lanrobex.office.eio.hssf.record.TopMarginRecord;
import com.lanrobex.office.eio.hssf.record.VCenterRecord;
import com.lanrobex.office.eio.hssf.record.chart.AreaFormatRecord;
import com.lanrobex.office.eio.hssf.record.chart.AxisLineFormatRecord;
import com.lanrobex.office.eio.hssf.record.chart.AxisOptionsRecord;
import com.lanrobex.office.eio.hssf.record.chart.AxisParentRecord;
import com.lanrobex.office.eio.hssf.record.chart.AxisRecord;
import com.lanrobex.office.eio.hssf.record.chart.AxisUsedRecord;
import com.lanrobex.office.eio.hssf.record.chart.BarRecord;
import com.lanrobex.office.eio.hssf.record.chart.BeginRecord;
import com.lanrobex.office.eio.hssf.record.chart.ChartFormatRecord;
import com.lanrobex.office.eio.hssf.record.chart.ChartRecord;
import com.lanrobex.office.eio.hssf.record.chart.DataFormatRecord;
import com.lanrobex.office.eio.hssf.record.chart.DefaultDataLabelTextPropertiesRecord;
import com.lanrobex.office.eio.hssf.record.chart.EndRecord;
import com.lanrobex.office.eio.hssf.record.chart.FontIndexRecord;
import com.lanrobex.office.eio.hssf.record.chart.FrameRecord;
import com.lanrobex.office.eio.hssf.record.chart.LegendRecord;
import com.lanrobex.office.eio.hssf.record.chart.LineFormatRecord;
import com.lanrobex.office.eio.hssf.record.chart.ObjectLinkRecord;
import com.lanrobex.office.eio.hssf.record.chart.PlotGrowthRecord;
import com.lanrobex.office.eio.hssf.record.chart.SeriesRecord;
import com.lanrobex.office.eio.hssf.record.chart.SeriesTextRecord;
import com.lanrobex.office.eio.hssf.record.chart.TextRecord;
import com.lanrobex.office.eio.hssf.record.chart.TickRecord;
import com.lanrobex.office.eio.hssf.record.chart.UnitsRecord;
import com.lanrobex.office.eio.hssf.record.chart.ValueRangeRecord;
import com.lanrobex.office.excel.chart.ChartModel;
import com.lanrobex.office.excel.chart.SeriesData;
import com.lanrobex.office.guid.util.BitField;
import com.lanrobex.office.guid.util.BitMask;
import com.lanrobex.office.guid.util.LittleEndian;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.util.StringUtil;

/**
 * One instance exists per write call; every helper appends to out and adds to bytesWritten, and
 * write returns that total.
 */
public final class ChartWriter {
	/**
	 * When true, BOF and EOF are only written for some chart positions, the legend and units
	 * records near the top are skipped, and the series values are written as cell records after
	 * the dimensions.
	 */
	private boolean embedded = false;
	/**
	 * Running total of every byte copied to out; each helper adds exactly the count it passes to
	 * out.write.
	 */
	private int bytesWritten = 0;
	private ChartModel chartModel = null;
	/** index of this chart */
	private int chartIndex = 0;
	/** the number of charts */
	private int chartCount = 0;
	private OutputStream out = null;
	/**
	 * Scratch space shared by every record; each write starts at offset 0, so the content is only
	 * valid until the next write and the array must be large enough for the largest record
	 * written.
	 */
	private byte[] buffer = null;
	/**
	 * Largest point count among the measured series, set in write just before any cell values are
	 * emitted; writeValues and writeSeriesValues pad with blank cells up to it, so before that
	 * step it is 0 and no padding happens.
	 */
	private int pointCount = 0;
	/**
	 * Called through e, b and f from several helpers; only writeLinkRecord checks it for null.
	 */
	private ai workbook = null;
	/**
	 * Fallback colours for the per-point formats of chart type 3 when the series supplies none;
	 * the point index cycles through these six, and each full cycle lightens the colour by one
	 * more step.
	 */
	protected int[] seriesColors = new int[] { -12555876, -6405826,
			-8414648, -9875067, -12808797, -3376328 };
	private DocumentSource context;

	/**
	 * Only stores its arguments; all record writing happens in write and the helpers it calls.
	 */
	private ChartWriter(int chartIndex, int chartCount, ai workbook,
			ChartModel chartModel, OutputStream out, byte[] buffer,
			boolean embedded, DocumentSource context) {
		this.chartModel = chartModel;
		this.out = out;
		this.embedded = embedded;
		this.buffer = buffer;
		this.workbook = workbook;
		this.chartIndex = chartIndex;
		this.chartCount = chartCount;
		this.context = context;
	}

	/**
	 * Writes an AIRecord whose formula bytes reference cellRange, or that carries no formula bytes
	 * when cellRange is null. ird is passed through unchanged unless cellRange is null, in which
	 * case it is replaced by 0 for urn 2 and by 1 for any other urn.
	 */
	private void writeLinkRecord(byte urn, byte ird,
			com.lanrobex.office.eio.hssf.util.a_2 cellRange)
			throws IOException {
		byte[] grbit = null;
		int n = 0;
		if (cellRange != null) {
			// The range's own sheet value is first mapped through workbook.e, and a negative
			// result is treated as no mapping.
			int sheetArrayIndex = cellRange.e;
			int externalSheetIndex = -1;
			if (workbook != null && sheetArrayIndex >= 0) {
				externalSheetIndex = workbook.e(sheetArrayIndex);
				if (externalSheetIndex < 0) {
					externalSheetIndex = -1;
				}
			}
			// When the mapping fails or workbook is null, the raw sheet value is used as is, so
			// only a raw value of exactly -1 selects the formula forms without a sheet.
			if (externalSheetIndex < 0) {
				externalSheetIndex = cellRange.e;
			}
			// The range counts as one cell when neither d-b nor c-a is positive. For example,
			// a=c=4 and b=d=7 give a single cell, and reversed bounds also count as single.
			boolean isSingleCell = (cellRange.d - cellRange.b) > 0 ? false
					: (cellRange.c - cellRange.a) > 0 ? false : true;
			if (isSingleCell) {
				// For a single cell with a sheet, the formula is 7 bytes: a 1-byte token, the
				// sheet, then a and b as little-endian shorts. Without a sheet it is 5 bytes, the
				// same layout minus the sheet.
				if (externalSheetIndex != -1) {
					n = 7;
					grbit = new byte[n];
					grbit[0] = 58;
					LittleEndian.putShort(grbit, 1,
							(short) externalSheetIndex);
					LittleEndian.putShort(grbit, 3, (short) cellRange.a);
					LittleEndian.putShort(grbit, 5, (short) cellRange.b);
				} else {
					n = 5;
					grbit = new byte[n];
					grbit[0] = 36;
					LittleEndian.putShort(grbit, 1, (short) cellRange.a);
					LittleEndian.putShort(grbit, 3, (short) cellRange.b);
				}
			} else {
				// For a range, the bytes after the optional sheet short are a, c, b, d, giving 11
				// bytes with a sheet and 9 without. The casts keep only the low 16 bits of each
				// bound.
				if (externalSheetIndex != -1) {
					n = 11;
					grbit = new byte[n];
					grbit[0] = 59;
					LittleEndian.putShort(grbit, 1,
							(short) externalSheetIndex);
					LittleEndian.putShort(grbit, 3, (short) cellRange.a);
					LittleEndian.putShort(grbit, 5, (short) cellRange.c);
					LittleEndian.putShort(grbit, 7, (short) cellRange.b);
					LittleEndian.putShort(grbit, 9, (short) cellRange.d);
				} else {
					n = 9;
					grbit = new byte[n];
					grbit[0] = 37;
					LittleEndian.putShort(grbit, 1, (short) cellRange.a);
					LittleEndian.putShort(grbit, 3, (short) cellRange.c);
					LittleEndian.putShort(grbit, 5, (short) cellRange.b);
					LittleEndian.putShort(grbit, 7, (short) cellRange.d);
				}
			}
		} else {
			// With no range, n stays 0 and grbit stays null, so the record carries no formula
			// bytes.
			if (urn == 2) {
				ird = 0;
			} else {
				n = 0;
				ird = 1;
			}
		}
		AIRecord r = new AIRecord(urn, ird, n, grbit);
		// The int returned after serializing into the buffer is used as the byte count copied to
		// out and added to the total.
		int size = r.a(0, buffer);
		out.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Writes an area-format record. The first colour is foreground with red and blue swapped, the
	 * second is fixed to white, and the lookup results for the foreground's RGB bytes and for
	 * white go into f and g.
	 */
	private void writeAreaFormat(int foreground, int background)
			throws IOException {
		AreaFormatRecord r = null;
		int size = 0;
		r = new AreaFormatRecord();
		r.b = swapRedBlue(foreground);
		r.c = swapRedBlue(0xffffffff);
		r.d = 1;
		t palette = workbook.f();
		// The foreground is split into red, green and blue bytes before the lookup, so its alpha
		// byte plays no part; for example 0xFF336699 passes 0x33, 0x66 and 0x99.
		r.f = palette
				.b((byte) ((0xFF0000 & foreground) >> 16),
						(byte) ((0xFF00 & foreground) >> 8),
						(byte) (foreground & 0xFF)).a();
		r.e_3 = AreaFormatRecord.a.a(r.e_3, false);
		r.g = palette.b((byte) 0xff, (byte) 0xff, (byte) 0xff).a();
		size = r.a(0, buffer);
		out.write(buffer, 0, size);
		this.bytesWritten += size;
	}

	/**
	 * Writes an axis-line-format record whose only set field is axisType. In write, each call is
	 * followed by writeSeriesLineFormat, which supplies the colour for that line.
	 */
	private void writeAxisLineFormat(short axisType) throws IOException {
		AxisLineFormatRecord al = new AxisLineFormatRecord();
		al.a = axisType;
		int size = al.a(0, buffer);
		out.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Writes an axis record; write passes 0 for the first axis block and 1 for the second, and
	 * each is followed by its own begin/end block.
	 */
	private void writeAxis(short axisType) throws IOException {
		AxisRecord ar = new AxisRecord();
		ar.a = axisType;
		int size = ar.a(0, buffer);
		out.write(buffer, 0, size);
		this.bytesWritten += size;
	}

	/**
	 * Writes a bar record with fixed b=0 and c=120, two flags copied from the model's auto-display
	 * settings, and flag a of d set to overlap. write passes false only for chart type 6.
	 */
	private void writeBar(boolean overlap) throws IOException {
		BarRecord br = new BarRecord();
		br.b = 0;
		br.c = 120;
		if (chartModel.isAutoDisplay())
			br.a(true);
		else
			br.a(false);
		if (chartModel.isAutoDisplayInverted())
			br.b(true);
		else
			br.b(false);
		br.d = BarRecord.a.a(br.d, overlap);
		int size = br.a(0, buffer);
		out.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Paired with writeEnd; moving or dropping either call changes which block the records that
	 * follow fall into.
	 */
	private void writeBegin() throws IOException {
		BeginRecord br = new BeginRecord();
		int size = br.a(0, buffer);
		out.write(buffer, 0, size);
		this.bytesWritten += size;
	}

	/**
	 * Writes a fixed 6-byte record with id 0x105f, body length 2 and a zero body. It is called
	 * only for 3D charts, straight after the begin of a data-format block.
	 */
	private void writeSpacer() throws IOException {
		LittleEndian.putShort(this.buffer, 0, (short) 0x105f);
		LittleEndian.putShort(this.buffer, 2, (short) 0x2);
		this.buffer[4] = 0;
		this.buffer[5] = 0;
		this.out.write(this.buffer, 0, 6);
		this.bytesWritten += 6;
	}

	/**
	 * Writes a data-format record for point pt with b=0; writeSeries passes -1 for the series-wide
	 * format and 0 to n-1 for each point of chart type 3.
	 */
	private void writeDataFormat(short pt) throws IOException {
		int size = 0;
		DataFormatRecord r = new DataFormatRecord();
		r.a = pt;
		r.b = 0;
		size = r.a(0, buffer);
		out.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Emits one text block: a text style record, then begin, an all-zero layout with target 2,
	 * font index 0, an AI link with no formula, and end. write calls it after the
	 * default-label-text records 2 and 3.
	 */
	private void writeSubChart() throws IOException {
		writeTextStyle();
		writeBegin();
		writeLayout((short) 2, (short) 0, (short) 0, (short) 0, (short) 0);
		writeFontIndex();
		writeLinkRecord((byte) 0, (byte) 1, null);
		writeEnd();
	}

	/**
	 * The same block as writeSubChart, with an object-link record carrying labelType added just
	 * before the end.
	 */
	private void writeSubChartWithLabel(short labelType) throws IOException {
		writeTextStyle();
		writeBegin();
		writeLayout((short) 2, (short) 0, (short) 0, (short) 0, (short) 0);
		writeFontIndex();
		writeLinkRecord((byte) 0, (byte) 1, null);
		writeObjectLink(labelType);
		writeEnd();
	}

	/**
	 * Writes a default-label-text record holding s. write emits it with 2 and 3 before the axis
	 * section and with 0 and 1 after the legend, and each one is followed by a text block.
	 */
	private void writeDefaultLabelText(short s) throws IOException {
		DefaultDataLabelTextPropertiesRecord r = new DefaultDataLabelTextPropertiesRecord();
		r.a = s;
		int size = r.a(0, buffer);
		out.write(buffer, 0, size);
		this.bytesWritten += size;
	}

	/**
	 * Closes the most recent block opened by writeBegin that has not been closed yet.
	 */
	private void writeEnd() throws IOException {
		EndRecord r = new EndRecord();
		int size = r.a(0, this.buffer);
		this.out.write(this.buffer, 0, size);
		this.bytesWritten += size;
	}

	/**
	 * Always writes font index 0, so every text block in the chart points at the same font entry.
	 */
	private void writeFontIndex() throws IOException {
		FontIndexRecord r = new FontIndexRecord();
		r.a = 0;
		int size = r.a(0, this.buffer);
		this.out.write(this.buffer, 0, size);
		this.bytesWritten += size;
	}

	/**
	 * Writes a frame record with flag a of b set. In write, each frame is followed by its own
	 * begin, line format, area format and end.
	 */
	private void writeFrame() throws IOException {
		FrameRecord rec = new FrameRecord();
		rec.b = FrameRecord.a.a(rec.b, true);
		int size = rec.a(0, this.buffer);
		this.out.write(this.buffer, 0, size);
		this.bytesWritten += size;
	}

	/**
	 * Scales each colour channel to 82 percent with integer division and forces alpha to 0xFF. For
	 * example, a red channel of 0xC8 (200) becomes 164 (0xA4). write uses it to derive a line
	 * colour from the plot area colour.
	 */
	private static int darken(int color) {
		int R = (color & 0xFF0000) >> 16;
		int G = (color & 0xFF00) >> 8;
		int B = color & 0xFF;
		int a = 0xFF;
		R = (R * 82 / 100) & 0xFF;
		G = (G * 82 / 100) & 0xFF;
		B = (B * 82 / 100) & 0xFF;
		return (a << 24) | (R << 16) | (G << 8) | B;
	}

	/**
	 * Writes an object-link record with a=objectIndex and b=c=0. write passes 1 after the chart
	 * title, 3 after the bottom axis title and 2 after the left axis title; writeSubChartWithLabel
	 * passes its label type.
	 */
	private void writeObjectLink(short objectIndex) throws IOException {
		ObjectLinkRecord r = new ObjectLinkRecord();
		r.a = objectIndex;
		r.b = 0;
		r.c = 0;
		int size = r.a(0, this.buffer);
		this.out.write(this.buffer, 0, size);
		this.bytesWritten += size;
	}

	/**
	 * Writes a fixed 6-byte record with id 0x100b, body length 2 and a zero body. Only chart type
	 * 3 calls it, once in the series-wide format and once per point.
	 */
	private void writeMarker() throws IOException {
		int size = 2 + 2 + 2;
		LittleEndian.putShort(this.buffer, 0, (short) 0x100b);
		LittleEndian.putShort(this.buffer, 2, (short) 0x2);
		LittleEndian.putShort(this.buffer, 4, (short) 0x0);
		this.out.write(this.buffer, 0, size);
		this.bytesWritten += size;
	}

	/**
	 * Writes a 24-byte record with id 0x104f and a 20-byte body. The body holds target, a constant
	 * 2, then x, y, width and height, each followed by a zero short.
	 */
	private void writeLayout(short target, short x, short y, short width,
			short height) throws IOException {
		int size = 2 + 2 + 20;
		LittleEndian.putShort(this.buffer, 0, (short) 0x104f);
		LittleEndian.putShort(this.buffer, 2, (short) 0x14);
		LittleEndian.putShort(this.buffer, 4, target);
		LittleEndian.putShort(this.buffer, 6, (short) 0x2);
		LittleEndian.putShort(this.buffer, 8, x);
		LittleEndian.putShort(this.buffer, 10, (short) 0);
		LittleEndian.putShort(this.buffer, 12, y);
		LittleEndian.putShort(this.buffer, 14, (short) 0);
		LittleEndian.putShort(this.buffer, 16, width);
		LittleEndian.putShort(this.buffer, 18, (short) 0);
		LittleEndian.putShort(this.buffer, 20, height);
		LittleEndian.putShort(this.buffer, 22, (short) 0);
		this.out.write(this.buffer, 0, size);
		this.bytesWritten += size;
	}

	/**
	 * 
	 * @param catIdx
	 *            category index
	 * @throws IOException
	 */
	private void writeCategoryIndex(short catIdx) throws IOException {
		// Writes a 6-byte record with id 0x1065 and body length 2 holding catIdx. write emits 2
		// and 1 before the cell values and 3 after them.
		int size = 2 + 2 + 2;
		LittleEndian.putShort(this.buffer, 0, (short) 0x1065);
		LittleEndian.putShort(this.buffer, 2, (short) 0x2);
		LittleEndian.putShort(this.buffer, 4, catIdx);
		this.out.write(this.buffer, 0, size);
		this.bytesWritten += size;
	}

	/**
	 * Runs the whole record sequence and returns the bytes written to out. An IOException from out
	 * stops the sequence part way, after some records have already been written.
	 */
	public static int write(int chartIndex, int chartCount,
			ai workbook, ChartModel chartModel, OutputStream out,
			byte[] buffer, boolean embedded, DocumentSource context)
			throws IOException {
		ChartWriter cw = new ChartWriter(chartIndex, chartCount, workbook,
				chartModel, out, buffer, embedded, context);
		int size = 0;
		// writer BOF
		if (!cw.embedded || (cw.chartIndex != cw.chartCount - 1) && cw.chartCount != 1) {
			BOFRecord r = new BOFRecord();
			r.a = 1536;
			r.c = 5612;
			r.d = 1997;
			r.e_3 = 65737;
			r.f = 774;
			r.b = 32;
			size = r.a(0, cw.buffer);
			cw.out.write(cw.buffer, 0, size);
			cw.bytesWritten += size;
		}
		// HeaderRecord
		HeaderRecord hr = new HeaderRecord();
		size = hr.a(0, cw.buffer);
		cw.out.write(cw.buffer, 0, size);
		cw.bytesWritten += size;
		// FooterRecord
		FooterRecord fr = new FooterRecord();
		size = fr.a(0, cw.buffer);
		cw.out.write(cw.buffer, 0, size);
		cw.bytesWritten += size;
		// HCenterRecord
		HCenterRecord hcr = new HCenterRecord();
		size = hcr.a(0, cw.buffer);
		cw.out.write(cw.buffer, 0, size);
		cw.bytesWritten += size;
		// VCenterRecord
		VCenterRecord vcr = new VCenterRecord();
		size = vcr.a(0, cw.buffer);
		cw.out.write(cw.buffer, 0, size);
		cw.bytesWritten += size;
		// LeftMarginRecord
		LeftMarginRecord lmr = new LeftMarginRecord();
		lmr.a = 2.0d;
		size = lmr.a(0, cw.buffer);
		cw.out.write(cw.buffer, 0, size);
		cw.bytesWritten += size;
		// RightMarginRecord
		RightMarginRecord rmr = new RightMarginRecord();
		rmr.a = 2.0d;
		size = rmr.a(0, cw.buffer);
		cw.out.write(cw.buffer, 0, size);
		cw.bytesWritten += size;
		// TopMarginRecord
		TopMarginRecord tmr = new TopMarginRecord();
		tmr.a = 2.0d;
		size = tmr.a(0, cw.buffer);
		cw.out.write(cw.buffer, 0, size);
		cw.bytesWritten += size;
		// BottomMarginRecord
		BottomMarginRecord bmr = new BottomMarginRecord();
		bmr.a = 2.0d;
		size = bmr.a(0, cw.buffer);
		cw.out.write(cw.buffer, 0, size);
		cw.bytesWritten += size;
		// PrintSetupRecord
		LittleEndian.putShort(cw.buffer, 0, (short) 0xa1);
		LittleEndian.putShort(cw.buffer, 2, (short) 0x0022);// size
		LittleEndian.putShort(cw.buffer, 4, (short) 0x0000);
		LittleEndian.putShort(cw.buffer, 6, (short) 0x0064);
		LittleEndian.putShort(cw.buffer, 8, (short) 0x0001);
		LittleEndian.putShort(cw.buffer, 10, (short) 0x0001);
		LittleEndian.putShort(cw.buffer, 12, (short) 0x0001);
		LittleEndian.putShort(cw.buffer, 14, (short) 0x0004);
		LittleEndian.putShort(cw.buffer, 16, (short) 0x0000);
		LittleEndian.putShort(cw.buffer, 18, (short) 0x0488);
		LittleEndian.putShort(cw.buffer, 20, 0);
		LittleEndian.putShort(cw.buffer, 22, 0x3fe00000);
		LittleEndian.putShort(cw.buffer, 24, 0);
		LittleEndian.putShort(cw.buffer, 26, 0x3fe00000);
		LittleEndian.putShort(cw.buffer, 28, (short) 0x0001);
		cw.out.write(cw.buffer, 0, 38);
		cw.bytesWritten += 38;

		// A fixed 6-byte record with id 0x33, body length 2 and value 3.
		LittleEndian.putShort(cw.buffer, 0, (short) 0x33);
		LittleEndian.putShort(cw.buffer, 2, (short) 0x02);
		LittleEndian.putShort(cw.buffer, 4, (short) 0x03);
		cw.out.write(cw.buffer, 0, 6);
		cw.bytesWritten += 6;

		// ProtectRecord
		ProtectRecord pr = new ProtectRecord();
		size = pr.a(0, cw.buffer);
		cw.out.write(cw.buffer, 0, size);
		cw.bytesWritten += size;

		// Only stand-alone charts get the model's optional legend record and a units record at
		// this point.
		if (!cw.embedded) {
			// LegendRecord
			if (cw.chartModel.hasLegendRecord())
				cw.bytesWritten += cw.chartModel.writeLegendRecord(cw.out,
						cw.buffer);
			// UnitsRecord
			UnitsRecord ur2 = new UnitsRecord();
			size = ur2.a(0, cw.buffer);
			cw.out.write(cw.buffer, 0, size);
			cw.bytesWritten += size;
		}

		// ChartRecord

		ChartRecord r = new ChartRecord();
		// The chart record takes its values from chartY, chartHeight, chartWidth and chartX in
		// that order and stores the last two as differences. For example, chartY=10,
		// chartHeight=20, chartWidth=110 and chartX=80 give 10, 20, 100 and 60, each passed
		// through ChartRecord.a.
		float x = cw.chartModel.chartY;
		float y = cw.chartModel.chartHeight;
		float w = cw.chartModel.chartWidth;
		float h = cw.chartModel.chartX;
		r.a = ChartRecord.a(x);
		r.b = ChartRecord.a(y);
		r.c = ChartRecord.a(w - x);
		r.d = ChartRecord.a(h - y);
		size = r.a(0, cw.buffer);
		cw.out.write(cw.buffer, 0, size);
		cw.bytesWritten += size;
		// Begin
		cw.writeBegin();
		// scl Record
		SCLRecord scl = new SCLRecord();
		scl.a = 1;
		scl.b = 1;
		size = scl.a(0, cw.buffer);
		cw.out.write(cw.buffer, 0, size);
		cw.bytesWritten += size;
		// PlotGrowthRecord
		PlotGrowthRecord pgr = new PlotGrowthRecord();
		pgr.a = 65536;
		pgr.b = 65536;
		size = pgr.a(0, cw.buffer);
		cw.out.write(cw.buffer, 0, size);
		cw.bytesWritten += size;
		// FrameRecord
		cw.writeFrame();
		// Begin
		cw.writeBegin();

		// LineFormatRecord
		LineFormatRecord lfr = new LineFormatRecord();
		// The chart area's line uses white both as the swapped colour and as the lookup, with flag
		// a of d cleared.
		lfr.b = cw.swapRedBlue(0xffffffff);
		lfr.c = 0;

		lfr.e_3 = cw.workbook.f()
				.b((byte) 0xff, (byte) 0xff, (byte) 0xff).a();
		lfr.d = LineFormatRecord.a.a(lfr.d, false);

		size = lfr.a(0, cw.buffer);

		cw.out.write(cw.buffer, 0, size);
		cw.bytesWritten += size;
		// AreaFormatRecord

		cw.writeAreaFormat(cw.chartModel.getChartAreaColor(), 0xffffffff);

		// end
		cw.writeEnd();
		// Chart type 3 writes only its first series, and nothing if there are none; other types
		// write every series in order.
		if (cw.chartModel.getChartType() == 3) {
			if (cw.chartModel.getSeriesCount() > 0)
				cw.writeSeries(cw.chartModel.getSeries(0));
		} else {
			for (int i = 0; i < cw.chartModel.getSeriesCount(); i++) {
				cw.writeSeries(cw.chartModel.getSeries(i));
			}
		}
		// writeFrameRecord writes to out itself and returns a size, and only a positive size is
		// added to the total.
		size = cw.chartModel.writeFrameRecord(cw.out, cw.buffer);
		if (size <= 0) {
			// if the model wrote nothing, write a default record.
			LittleEndian.putShort(cw.buffer, 0, (short) 0x1044);
			LittleEndian.putShort(cw.buffer, 2, (short) 0x0004);// size
			LittleEndian.putShort(cw.buffer, 4, (short) 0);
			LittleEndian.putShort(cw.buffer, 6, (short) 0x0001);
			cw.out.write(cw.buffer, 0, (2 + 2 + 4));
			cw.bytesWritten += (2 + 2 + 4);
		} else
			cw.bytesWritten += size;

		// Two default-label-text records, 2 then 3, each followed by a text block without an
		// object link.
		cw.writeDefaultLabelText((short) 2);
		cw.writeSubChart();
		cw.writeDefaultLabelText((short) 3);
		cw.writeSubChart();
		// AxisUsedRecord
		AxisUsedRecord axisused = new AxisUsedRecord();
		axisused.a = 1;
		size = axisused.a(0, cw.buffer);
		cw.out.write(cw.buffer, 0, size);
		cw.bytesWritten += size;
		// AxisParentRecord
		AxisParentRecord ar = new AxisParentRecord();
		ar.a = 0;
		ar.b = 90;
		ar.c = 750;
		ar.d = 3210;
		ar.e_3 = 3050;
		size = ar.a(0, cw.buffer);
		cw.out.write(cw.buffer, 0, size);
		cw.bytesWritten += size;
		// BeginRecord
		cw.writeBegin();
		// LayoutRecord
		cw.writeLayout((short) 2, (short) 90, (short) 2000, (short) 3000,
				(short) 8000);
		// The whole axis section, including both axis titles, is skipped for chart type 3.
		if (cw.chartModel.getChartType() != 3) {
			cw.writeAxis((short) 0);
			// Begin
			cw.writeBegin();
			// When the model has no error-bar record, a 12-byte default is written instead: id
			// 0x1020, body length 8, and four body shorts of 1.
			if (cw.chartModel.hasErrorBarRecord()) {
				cw.bytesWritten += cw.chartModel.writeErrorBarRecord(cw.out,
						cw.buffer);
			} else {
				LittleEndian.putShort(cw.buffer, 0, (short) 0x1020);
				LittleEndian.putShort(cw.buffer, 2, (short) 0x08);
				LittleEndian.putShort(cw.buffer, 4, (short) 0x01);
				LittleEndian.putShort(cw.buffer, 6, (short) 0x01);
				LittleEndian.putShort(cw.buffer, 8, (short) 0x01);
				LittleEndian.putShort(cw.buffer, 10, (short) 0x01);
				cw.out.write(cw.buffer, 0, 2 + 2 + 8);
				cw.bytesWritten += 2 + 2 + 8;
			}

			// AxisoptionsRecord
			AxisOptionsRecord aorecord = new AxisOptionsRecord();
			// Every option flag listed below is set except e_3, which is cleared.
			aorecord.i = 0;
			aorecord.j = 0;
			aorecord.k = 1;
			aorecord.l = 0;
			aorecord.m = 1;
			aorecord.n = AxisOptionsRecord.f.a(aorecord.n, true);
			aorecord.n = AxisOptionsRecord.g.a(aorecord.n, true);
			aorecord.n = AxisOptionsRecord.h.a(aorecord.n, true);
			aorecord.n = AxisOptionsRecord.c.a(aorecord.n, true);
			aorecord.n = AxisOptionsRecord.b.a(aorecord.n, true);
			aorecord.n = AxisOptionsRecord.a.a(aorecord.n, true);
			aorecord.n = AxisOptionsRecord.d.a(aorecord.n, true);
			aorecord.n = AxisOptionsRecord.e_3.a(aorecord.n, false);
			size = aorecord.a(0, cw.buffer);
			cw.out.write(cw.buffer, 0, size);
			cw.bytesWritten += size;
			// ticker
			cw.writeTick();
			// write FontIndexRecord
			cw.writeFontIndex();

			// Each axis line format is followed by the colour for that line: the model line colour
			// for type 0, and a darkened plot area colour for type 3.
			cw.writeAxisLineFormat((short) 0);
			cw.writeSeriesLineFormat(cw.chartModel.getLineColor());

			cw.writeAxisLineFormat((short) 3);
			cw.writeSeriesLineFormat(darken(cw.chartModel.getPlotAreaColor()));

			// The plot area colour fills the area format that closes this first axis block.
			cw.writeAreaFormat(cw.chartModel.getPlotAreaColor(), 0xffffffff);

			// end
			cw.writeEnd();
			// axis Record
			cw.writeAxis((short) 1);
			// begin
			cw.writeBegin();
			// write a default ValueRangeRecord unless the model supplies one
			if (cw.chartModel.hasShapeRecord()) {
				// The model's shape record replaces the default value range, and the size it
				// returns is added directly to the total.
				cw.bytesWritten += cw.chartModel
						.writeShapeRecord(cw.out, cw.buffer);
			} else {
				// The default value range has five flags set and leaves every other field as
				// constructed.
				ValueRangeRecord vrr = new ValueRangeRecord();
				vrr.f = ValueRangeRecord.e_3.a(vrr.f, true);
				vrr.f = ValueRangeRecord.c.a(vrr.f, true);
				vrr.f = ValueRangeRecord.b.a(vrr.f, true);
				vrr.f = ValueRangeRecord.a.a(vrr.f, true);
				vrr.f = ValueRangeRecord.d.a(vrr.f, true);
				size = vrr.a(0, cw.buffer);
				cw.out.write(cw.buffer, 0, size);
				cw.bytesWritten += size;
			}
			// ticker
			cw.writeTick();
			// FontIndexRecord
			cw.writeFontIndex();
			// The second axis writes line formats 0, 1 and 3, one more than the first axis.
			cw.writeAxisLineFormat((short) 0);
			cw.writeSeriesLineFormat(cw.chartModel.getLineColor());

			cw.writeAxisLineFormat((short) 1);
			cw.writeSeriesLineFormat(cw.chartModel.getLineColor());

			cw.writeAxisLineFormat((short) 3);
			cw.writeSeriesLineFormat(darken(cw.chartModel.getPlotAreaColor()));

			cw.writeAreaFormat(cw.chartModel.getPlotAreaColor(), 0xffffffff);

			// end
			cw.writeEnd();

			// TextRecord for the bottom axis title
			TextRecord tr = new TextRecord();
			// The text colour is stored twice: as a swapped colour in h and as the lookup result
			// for its RGB bytes in n.
			int foreground = cw.chartModel.getTextColor();
			tr.h = swapRedBlue(foreground);
			tr.e_3 = 2;
			tr.f = 2;
			tr.i = 1500;
			tr.j = 3400;
			tr.k = 500;
			tr.l = 500;
			tr.a((short) 0);
			tr.g = 1;
			tr.n = cw.workbook
					.f()
					.b((byte) ((foreground & 0xFF0000) >> 16),
							(byte) ((foreground & 0xFF00) >> 8),
							(byte) (foreground & 0xFF)).a();
			size = tr.a(0, cw.buffer);
			cw.out.write(cw.buffer, 0, size);
			cw.bytesWritten += size;
			// begin
			cw.writeBegin();
			// layout
			cw.writeLayout((short) 2, (short) 0, (short) 0, (short) 0, (short) 0);
			// FontIndexRecord
			cw.writeFontIndex();
			// linkRecord
			cw.writeLinkRecord((byte) 0, (byte) 1, null);
			// write the bottom axis title text
			cw.writeSeriesText(cw.chartModel.getBottomAxisTitle());
			cw.writeObjectLink((short) 3);
			// end
			cw.writeEnd();

			// TextRecord for the left axis title
			TextRecord tr2 = new TextRecord();
			// Built the same way as the bottom title block, except for position 50 and 1500,
			// tr2.a(2) and object link 2.
			int foreground2 = cw.chartModel.getTextColor();
			tr2.h = swapRedBlue(foreground2);
			tr2.e_3 = 2;
			tr2.f = 2;
			tr2.i = 50;
			tr2.j = 1500;
			tr2.k = 500;
			tr2.l = 500;
			tr2.a((short) 2);
			tr2.g = 1;
			tr2.n = cw.workbook
					.f()
					.b((byte) ((foreground2 & 0xFF0000) >> 16),
							(byte) ((foreground2 & 0xFF00) >> 8),
							(byte) (foreground2 & 0xFF)).a();
			size = tr2.a(0, cw.buffer);
			cw.out.write(cw.buffer, 0, size);
			cw.bytesWritten += size;
			// begin
			cw.writeBegin();
			// layout
			cw.writeLayout((short) 2, (short) 0, (short) 0, (short) 0, (short) 0);
			// FontIndexRecord
			cw.writeFontIndex();
			// linkRecord
			cw.writeLinkRecord((byte) 0, (byte) 1, null);
			// write the left axis title text
			cw.writeSeriesText(cw.chartModel.getLeftAxisTitle());
			cw.writeObjectLink((short) 2);
			// end
			cw.writeEnd();
		}
		// chartformat record
		ChartFormatRecord cfr = new ChartFormatRecord();
		// Chart type 3 sets flag a of the chart-format record; all other types leave it clear.
		if (cw.chartModel.getChartType() == 3)
			cfr.b = ChartFormatRecord.a.a(cfr.b, true);
		size = cfr.a(0, cw.buffer);
		cw.out.write(cw.buffer, 0, size);
		cw.bytesWritten += size;
		// begin
		cw.writeBegin();

		// chart type record
		switch (cw.chartModel.getChartType()) {
		// Type 0 writes a 6-byte record with id 0x1018. Its body short starts at 0x08 and is
		// passed through setShortBoolean on masks 0x1, 0x2 and 0x4 with isAutoDisplay,
		// isAutoDisplayInverted and false.
		case 0: {
			LittleEndian.putShort(cw.buffer, 0, (short) 0x1018);
			LittleEndian.putShort(cw.buffer, 2, (short) 0x02);
			BitMask g1 = BitField.of(0x1), g2 = BitField.of(0x2), g3 = BitField.of(0x4);
			LittleEndian.putShort(cw.buffer,
							4,
							g3.setShortBoolean(
									g2.setShortBoolean(g1.setShortBoolean((short) 0x08, cw.chartModel.isAutoDisplay()),
											cw.chartModel.isAutoDisplayInverted()), false));
			cw.out.write(cw.buffer, 0, 6);
			cw.bytesWritten += 6;
			break;
		}
		// Type 3 writes a 10-byte record with id 0x1019: two zero shorts and a flags short built
		// from zero, where mask 0x2 is given false for 3D charts and true otherwise.
		case 3: {
			LittleEndian.putShort(cw.buffer, 0, (short) 0x1019);
			LittleEndian.putShort(cw.buffer, 2, (short) 0x06);

			LittleEndian.putShort(cw.buffer, 4, (short) 0x0);
			LittleEndian.putShort(cw.buffer, 6, (short) 0x0);

			BitMask g1 = BitField.of(0x1), g2 = BitField.of(0x2);
			short v = g1.setShortBoolean((short) 0x0, false);
			if (cw.chartModel.is3D() == true) {
				v = g2.setShortBoolean(v, false);
			} else {
				v = g2.setShortBoolean(v, true);
			}
			LittleEndian.putShort(cw.buffer, 8, v);
			cw.out.write(cw.buffer, 0, 10);
			cw.bytesWritten += 10;
			break;
		}
		// Type 5 is built like type 0, but with id 0x101a and a starting value of 0.
		case 5: {
			LittleEndian.putShort(cw.buffer, 0, (short) 0x101a);
			LittleEndian.putShort(cw.buffer, 2, (short) 0x02);
			BitMask g1 = BitField.of(0x1), g2 = BitField.of(0x2), g3 = BitField.of(0x4);
			LittleEndian.putShort(cw.buffer,
							4,
							g3.setShortBoolean(
									g2.setShortBoolean(g1.setShortBoolean((short) 0x0, cw.chartModel.isAutoDisplay()),
											cw.chartModel.isAutoDisplayInverted()), false));
			cw.out.write(cw.buffer, 0, 6);
			cw.bytesWritten += 6;
			break;
		}
		// All other types write a bar record, and only type 6 passes false for overlap.
		default:
			if (cw.chartModel.getChartType() == 6) {
				cw.writeBar(false);
			} else {
				// BarRecord
				cw.writeBar(true);
			}
		}

		// A 14-byte record with id 0x1022 and body length 10, written after the chart-type record
		// for every type.
		LittleEndian.putShort(cw.buffer, 0, (short) 0x1022);
		LittleEndian.putShort(cw.buffer, 2, (short) 0xa);
		LittleEndian.putShort(cw.buffer, 4, (int) 0x0);
		LittleEndian.putShort(cw.buffer, 8, (int) 0x0);
		LittleEndian.putShort(cw.buffer, 12, (short) 0x000f);
		cw.out.write(cw.buffer, 0, 2 + 2 + 0xa);
		cw.bytesWritten += (2 + 2 + 0xa);

		// The 18-byte record with id 0x103a and fixed values is written only for 3D charts other
		// than type 3.
		if (cw.chartModel.is3D() && cw.chartModel.getChartType() != 3) {
			LittleEndian.putShort(cw.buffer, 0, (short) 0x103a);
			LittleEndian.putShort(cw.buffer, 2, (short) 0x0e);
			LittleEndian.putShort(cw.buffer, 4, (short) 0x14);
			LittleEndian.putShort(cw.buffer, 6, (short) 0x0f);
			LittleEndian.putShort(cw.buffer, 8, (short) 0x1e);
			LittleEndian.putShort(cw.buffer, 10, (short) 0x34);
			LittleEndian.putShort(cw.buffer, 12, (short) 100);
			LittleEndian.putShort(cw.buffer, 14, (short) 150);
			LittleEndian.putShort(cw.buffer, 16, (short) 0x0012);
			cw.out.write(cw.buffer, 0, 2 + 2 + 0xe);
			cw.bytesWritten += (2 + 2 + 0xe);
		}

		// LegendRecord
		LegendRecord lr = new LegendRecord();
		lr.l = LegendRecord.a.a(lr.l, true);
		lr.l = LegendRecord.b.a(lr.l, true);
		lr.l = LegendRecord.c.a(lr.l, true);
		lr.l = LegendRecord.d.a(lr.l, true);
		lr.l = LegendRecord.e_3.a(lr.l, true);
		lr.k = 1;
		lr.j = 7;
		lr.f = 3090;
		lr.g = 1000;
		lr.h = 900;
		lr.i = 2000;
		size = lr.a(0, cw.buffer);
		cw.out.write(cw.buffer, 0, size);
		cw.bytesWritten += size;
		// begin
		cw.writeBegin();
		// layout
		cw.writeLayout((short) 5, (short) 3700, (short) 2000, (short) 80,
				(short) 25);
		// text
		TextRecord tr3 = new TextRecord();
		// The legend text uses the model text colour with a(false) and b(true), whereas
		// writeTextStyle sets both to false.
		int foreground3 = cw.chartModel.getTextColor();
		tr3.h = swapRedBlue(foreground3);
		tr3.e_3 = 1;
		tr3.f = 2;
		tr3.i = 0;
		tr3.j = 0;
		tr3.k = 0;
		tr3.l = 0;
		tr3.a((short) 0);
		tr3.g = 1;
		tr3.a(false);
		tr3.b(true);
		tr3.n = cw.workbook
				.f()
				.b((byte) ((foreground3 & 0xFF0000) >> 16),
						(byte) ((foreground3 & 0xFF00) >> 8),
						(byte) (foreground3 & 0xFF)).a();
		size = tr3.a(0, cw.buffer);
		cw.out.write(cw.buffer, 0, size);
		cw.bytesWritten += size;
		// begin
		cw.writeBegin();
		// layout
		cw.writeLayout((short) 2, (short) 0, (short) 0, (short) 0, (short) 0);
		// FontIndexRecord
		cw.writeFontIndex();
		// linkRecord
		cw.writeLinkRecord((byte) 0, (byte) 1, null);
		// end
		cw.writeEnd();
		// frame record
		cw.writeFrame();
		// begin
		cw.writeBegin();
		// The legend's frame block holds the model line colour, then the chart area colour.
		cw.writeSeriesLineFormat(cw.chartModel.getLineColor());
		cw.writeAreaFormat(cw.chartModel.getChartAreaColor(), 0xffffffff);
		// end
		cw.writeEnd();
		// end
		cw.writeEnd();
		// Two more default-label-text records, 0 then 1, this time each followed by a text block
		// with an object link of 4.
		cw.writeDefaultLabelText((short) 0);

		cw.writeSubChartWithLabel((short) 4);
		cw.writeDefaultLabelText((short) 1);
		cw.writeSubChartWithLabel((short) 4);
		// end
		cw.writeEnd();
		// end
		cw.writeEnd();

		// The title block is written only for a non-null title; an empty title still writes the
		// text, layout and link records, but writeSeriesText emits nothing for it.
		if (cw.chartModel.getTitle() != null) {
			// TextRecord title chart
			TextRecord tr4 = new TextRecord();
			int foreground4 = cw.chartModel.getTitleColor();
			tr4.h = swapRedBlue(foreground4);
			tr4.e_3 = 2;
			tr4.f = 2;
			tr4.i = 0;
			tr4.j = 0;
			// The title box is 4000 by 350, the same size written in the layout below.
			tr4.k = 4000;
			tr4.l = 350;
			tr4.a((short) 0);
			tr4.g = 1;
			tr4.o = (short) TextRecord.a.a(tr4.o, 9);
			tr4.n = cw.workbook
					.f()
					.b((byte) ((foreground4 & 0xFF0000) >> 16),
							(byte) ((foreground4 & 0xFF00) >> 8),
							(byte) (foreground4 & 0xFF)).a();
			size = tr4.a(0, cw.buffer);
			cw.out.write(cw.buffer, 0, size);
			cw.bytesWritten += size;
			// begin
			cw.writeBegin();
			// layout
			cw.writeLayout((short) 2, (short) 0, (short) 0, (short) 4000,
					(short) 350);
			// FontIndexRecord
			cw.writeFontIndex();
			// linkRecord
			cw.writeLinkRecord((byte) 0, (byte) 1, null);
			// write Series text title of chart
			cw.writeSeriesText(cw.chartModel.getTitle());
			cw.writeObjectLink((short) 1);
			// end
			cw.writeEnd();
		}
		// end
		cw.writeEnd();

		// DimensionsRecord
		DimensionsRecord dr = new DimensionsRecord();
		// b gets the largest point count among the measured series and d gets the series count.
		// For example, series with 4 and 6 points give b=6 and d=2; for chart type 3 the count is
		// capped at 1, so only the first series is measured.
		int PointCount = 0;
		int count = cw.chartModel.getSeriesCount();
		if (cw.chartModel.getChartType() == 3 && count > 1)
			count = 1;
		short serCount = (short) count;
		for (int i = 0; i < count; i++) {
			SeriesData sd = cw.chartModel.getSeries(i);
			if (sd != null) {
				int n = sd.getPointCount();
				if (PointCount < n)
					PointCount = n;
			}
		}
		dr.a = 0;
		dr.b = PointCount;
		dr.c = 0;
		dr.d = serCount;
		// Stored for the padding in writeValues and writeSeriesValues, which only run after this
		// point.
		cw.pointCount = PointCount;
		size = dr.a(0, cw.buffer);
		cw.out.write(cw.buffer, 0, size);
		cw.bytesWritten += size;

		// Category-index records 2 and 1 come before the cell values and 3 comes after them, for
		// embedded and stand-alone charts alike.
		cw.writeCategoryIndex((short) 2);
		cw.writeCategoryIndex((short) 1);
		// Only embedded charts carry cell values: series i goes to row i, and type 3 writes only
		// series 0 to row 0.
		if (cw.embedded) {
			if (cw.chartModel.getChartType() == 3) {
				if (cw.chartModel.getSeriesCount() > 0)
					cw.writeSeriesValues(cw.chartModel.getSeries(0), 0);
			} else {
				for (int ii = 0; ii < cw.chartModel.getSeriesCount(); ii++) {
					cw.writeSeriesValues(cw.chartModel.getSeries(ii), ii);
				}
			}
		}

		cw.writeCategoryIndex((short) 3);

		// write EOFRecord
		if (!cw.embedded || (cw.chartIndex != cw.chartCount - 1)
				&& cw.chartCount != 1) {
			// Uses the same condition as the BOF, so a chart gets both or neither.
			EOFRecord eof = new EOFRecord();
			size = eof.a(0, cw.buffer);
			cw.out.write(cw.buffer, 0, size);
			cw.bytesWritten += size;
		}
		// Sum of every size added by this call and its helpers.
		return cw.bytesWritten;
	}

	/**
	 * Writes a blank cell record at row and column with c=0; the row keeps only its low 16 bits.
	 */
	private void writeBlank(int row, int column) throws IOException {
		int size = 0;
		BlankRecord br = new BlankRecord();
		br.b = (short) row;
		br.a = column;
		br.c = 0;
		size = br.a(0, buffer);
		out.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Writes the cached values of series into row row, one number per column starting at 0, then
	 * blanks from the value count up to pointCount. For example, 3 values with pointCount 5 give
	 * numbers in columns 0 to 2 and blanks in columns 3 and 4. A null series writes nothing.
	 */
	private void writeValues(SeriesData series, int row) throws IOException {
		if (series != null) {
			int count = series.getValueCount();
			for (int i = 0; i < count; i++) {
				writeNumber(row, i, series.getValue(i));
			}
			if (pointCount > count) {
				for (int i = count; i < pointCount; i++) {
					writeBlank(row, i);
				}
			}
		}
	}

	/**
	 * Writes a numeric cell record with the row cast to a short, the column as given, and d=0.
	 */
	private void writeNumber(int row, int column, double value)
			throws IOException {
		int size = 0;
		NumberRecord nr = new NumberRecord();
		nr.c = (short) row;
		nr.b = column;
		nr.a = value;
		nr.d = 0;
		size = nr.a(0, buffer);
		out.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Writes the values of a series as cell records, reading them from the
	 * linked sheet when the series has one.
	 */
	private void writeSeriesValues(SeriesData series, int row)
			throws IOException {
		// read from the cache
		if (!series.isLinkedToSheet())
			writeValues(series, row);
		else {
			ae sheet = null;
			int sectionIdx = 0;
			// A negative sheet index keeps section 0. Otherwise the index is passed through
			// workbook.e when chartModel.usesExternalSheetIndex() is true, and a negative result
			// falls back to 0.
			if (series.getSheetIndex() >= 0) {
				sectionIdx = series.getSheetIndex();
				if (chartModel.usesExternalSheetIndex())
					sectionIdx = workbook.e(sectionIdx);
				if (sectionIdx < 0)
					sectionIdx = 0;
			}
			// If workbook.b throws, the cached values are written instead; if it returns null,
			// nothing at all is written for this series, not even padding.
			try {
				sheet = workbook.b(sectionIdx);
				if (sheet == null)
					return;
			} catch (Exception e) {
				e.printStackTrace();
				writeValues(series, row);
				return;
			}
			int startRow = series.getFirstRow();
			int startCol = series.getFirstColumn();
			int endCol = series.getLastColumn();
			int endRow = series.getLastRow();
			// The linked range is flattened into one row of cells, and skipCount, the total cell
			// count, is where the padding starts.
			int rowCount = endRow - startRow + 1;
			int colCount = endCol - startCol + 1;
			int skipCount = rowCount * colCount;
			// Ranges spanning several rows are read row by row, with r as the column offset of the
			// current row, advancing by colCount. For example, rows 2-3 and columns 1-2 put (2,1),
			// (2,2), (3,1) and (3,2) into columns 0, 1, 2 and 3.
			if (rowCount > 1) {
				int r = 0;
				for (int iRow = startRow; iRow <= endRow; iRow++) {
					for (int iCol = startCol; iCol <= endCol; iCol++) {
						aa hRow = sheet.b(iRow);
						// When sheet.b(iRow) returns null, no record is written for any cell in
						// that row, leaving a gap in the column sequence.
						if (hRow != null) {
							c_2 s = hRow.b(iCol);
							// missing or blank cells are written as blank records
							if (s != null && s.c != 0x0003)
								try {
									// When s.e() throws, the cell is written as 0 rather than
									// skipped.
									double v = s.e();
									writeNumber(row, iCol - startCol + r, v);
								} catch (Exception e) {
									e.printStackTrace();
									writeNumber(row, iCol - startCol + r, 0);
								}
							else
								writeBlank(row, iCol - startCol + r);
						}
					}
					r += colCount;
				}

			} else {
				// Single-row ranges are read column by column; rowCount is 1 here, so r steps by 1
				// and cell (startRow, startCol+k) goes to column k.
				int r = 0;
				for (int iCol = startCol; iCol <= endCol; iCol++) {
					for (int iRow = startRow; iRow <= endRow; iRow++) {
						aa hRow = sheet.b(iRow);
						if (hRow != null) {
							c_2 s = hRow.b(iCol);
							if (s != null && s.c != 0x0003) {
								try {
									double v = s.e();
									writeNumber(row, iRow - startRow + r, v);
								} catch (Exception e) {
									e.printStackTrace();
									writeNumber(row, iRow - startRow + r, 0);
								}
							} else
								writeBlank(row, iRow - startRow + r);
						}
					}
					r += rowCount;
				}
			}
			// Pads from the range's cell count up to pointCount, and writes nothing when the range
			// already has that many cells.
			for (int i = skipCount; i < pointCount; i++) {
				writeBlank(row, i);
			}
		}
	}

	/**
	 * Writes one series block. It holds a series record with the category and point counts, link
	 * records for the title, categories and values, a series-wide data format and, for chart type
	 * 3, a data format per point. A fixed 0x1035 record comes before the closing end.
	 */
	private void writeSeries(SeriesData series) throws IOException {
		int size = 0;
		// seriesRecord
		SeriesRecord sr = new SeriesRecord();
		sr.e_3 = 0x0001;
		sr.a = 0x0001;
		// Both counts are truncated to shorts.
		sr.c = (short) series.getCategoryCount();
		sr.d = (short) series.getPointCount();
		sr.b = 0x0001;
		sr.f = 0;
		size = sr.a(0, buffer);
		out.write(buffer, 0, size);
		bytesWritten += size;
		// begin
		writeBegin();

		String str = series.getTitle();
		// A titled series links its title range with ird 1 and is followed by the title text; an
		// untitled one uses ird 2 and writes no text.
		if (str != null) {
			// linkRecord Type 0 for title of series
			writeLinkRecord((byte) 0, (byte) 1, series.getTitleRange());
			writeSeriesText(str);
		} else {
			// linkRecord Type 0 for title of series
			writeLinkRecord((byte) 0, (byte) 2, series.getTitleRange());
		}
		// linkRecord Type 1 of x-axis
		writeLinkRecord((byte) 1, (byte) 2, series.getCategoryRange());
		// linkRecord Type 2 of data-axis
		writeLinkRecord((byte) 2, (byte) 2, series.getValueRange());
		// Link type 3 has no range, so writeLinkRecord writes it with ird 1 and no formula bytes.
		writeLinkRecord((byte) 3, (byte) 1, null);
		writeDataFormat((short) -1);
		writeBegin();
		if (chartModel.is3D())
			writeSpacer();
		// For type 3, a series that is not auto-coloured gets its own line and fill formats in the
		// series-wide data format.
		if (series != null && chartModel.getChartType() == 3) {
			if (!series.isAutoColor()) {
				writeSeriesLineFormat(series.getLineColor());
				writeAreaFormat(series.getFillColor(), 0xFFFFFFFF);
			}
		}
		if (chartModel.getChartType() == 3)
			writeMarker();
		writeEnd();
		if (chartModel.getChartType() == 3) {
			int startRow = series.getFirstRow();
			int startCol = series.getFirstColumn();
			int endCol = series.getLastColumn();
			int endRow = series.getLastRow();
			// Chart type 3 gets one data-format block per cell in the series range; for example, a
			// 1 by 5 range gives points 0 to 4.
			int lastPoint = (endRow - startRow + 1) * (endCol - startCol + 1);
			for (int i = 0; i < lastPoint; i++) {
				writeDataFormat((short) i);
				writeBegin();
				if (chartModel.is3D())
					writeSpacer();

				// Per-point colours are written only when the series is not auto-coloured, but the
				// marker is written for every point.
				if (!series.isAutoColor()) {
					int co = 0;
					if (i >= 0) {
						// Point i takes colour i mod count from the series' own list, or from
						// seriesColors when the list is empty, and is lightened by i / count. For
						// example, with 4 series colours, i=9 uses colour 1 lightened by 2.
						int count = series.getPointColorCount();
						if (count > 0) {
							int cc = i % count;
							int darken = i / count;
							co = series.getPointColor(cc);
							if (darken != 0) {
								co = lighten(co, darken);
							}

						} else {
							count = seriesColors.length;
							int cc = i % count;
							int darken = i / count;
							co = seriesColors[cc];
							if (darken != 0) {
								co = lighten(co, darken);
							}
						}
					} else {
						co = seriesColors[0];
					}

					writeSeriesLineFormat(co);
					writeAreaFormat(co, 0xFFFFFFFF);
				}
				writeMarker();
				writeEnd();
			}
		}
		// A fixed 6-byte record with id 0x1035 and a zero body, written for every series just
		// before its end.
		LittleEndian.putShort(buffer, 0, (short) 0x1035);
		LittleEndian.putShort(buffer, 2, (short) 0x02);
		LittleEndian.putShort(buffer, 4, (short) 0);
		out.write(buffer, 0, 2 + 2 + 2);
		bytesWritten += (2 + 2 + 2);

		writeEnd();
	}

	/**
	 * Writes a line-format record for a series or axis line: the swapped colour in b, d=0, e_3=-1,
	 * c=4, and the lookup result for the colour's RGB bytes in a.
	 */
	private void writeSeriesLineFormat(int foreground) throws IOException {
		SeriesLineFormatRecord sfr = new SeriesLineFormatRecord();
		sfr.b = swapRedBlue(foreground);
		sfr.d = 0;
		sfr.e_3 = -1;
		sfr.c = 0x4;
		sfr.a = workbook
				.f()
				.b((byte) ((foreground & 0xFF0000) >> 16),
						(byte) ((foreground & 0xFF00) >> 8),
						(byte) (foreground & 0xFF)).a();
		int size = sfr.a(0, buffer);
		out.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Writes text as a series-text record. Null or empty text writes nothing, and text over 255
	 * characters throws IllegalArgumentException before anything is written.
	 */
	private void writeSeriesText(String text) throws IOException {
		int id = 0;
		if (text != null && text.length() > 0) {
			id = text.length();
		}
		if (id > 0) {
			SeriesTextRecord str = new SeriesTextRecord();
			if (text.length() > 255) {
				throw new IllegalArgumentException("Text is too long ("
						+ text.length() + ">" + 0xFF + ")");
			}
			str.e_3 = text; // text
			// The multibyte flag comes from POI's StringUtil.hasMultibyte check on the text.
			str.d = StringUtil.hasMultibyte(text);
			str.a = 0x0;
			if (id > 255) {
				throw new IllegalArgumentException("Length must be 0-255");
			}
			// The length is stored in one signed byte, so 200 becomes -56, which has the same bit
			// pattern as 200.
			if (id > 127) {
				id = id - 256;
				str.b = (byte) id;
			} else {
				str.b = (byte) id;
			}
			str.c = 1;
			int size = str.a(0, buffer);
			out.write(buffer, 0, size);
			bytesWritten += size;
		}
	}

	/**
	 * Adds grade to each channel with wraparound at 256 and forces alpha to 0xFF. For example, a
	 * blue of 0xFE with grade 3 becomes 0x01, so higher grades can turn a light colour dark.
	 */
	private static int lighten(int color, int grade) {
		int R = (color & 0xFF0000) >> 16;
		int G = (color & 0xFF00) >> 8;
		int B = color & 0xFF;
		int a = 0xFF;
		R = (R + grade) & 0xFF;
		G = (G + grade) & 0xFF;
		B = (B + grade) & 0xFF;
		return a << 24 | R << 16 | G << 8 | B;
	}

	/**
	 * Writes the text record that opens each subchart block. It uses the model text colour, zero
	 * position and size, a(false) and b(false), and sets flags b, c and d of m.
	 */
	private void writeTextStyle() throws IOException {
		TextRecord textView = new TextRecord();
		int foreground = chartModel.getTextColor();
		textView.h = swapRedBlue(foreground);
		textView.e_3 = 2;
		textView.f = 2;
		textView.i = 0;
		textView.j = 0;
		textView.k = 0;
		textView.l = 0;
		textView.a((short) 0);
		textView.g = 1;
		textView.a(false);
		textView.b(false);
		textView.m = TextRecord.b.a(textView.m, true);
		textView.m = TextRecord.c.a(textView.m, true);
		textView.m = TextRecord.d.a(textView.m, true);
		textView.n = workbook.f()
				.b((byte) ((foreground & 0xFF0000) >> 16),
						(byte) ((foreground & 0xFF00) >> 8),
						(byte) (foreground & 0xFF)).a();
		int size = textView.a(0, buffer);
		out.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Writes a tick record with fixed a=2, b=2, c=1 and d=1, plus the model text colour, both
	 * swapped and looked up like the other colour writes.
	 */
	private void writeTick() throws IOException {
		TickRecord ticker = new TickRecord();
		ticker.a = 2;
		ticker.b = 2;
		ticker.c = 1;
		ticker.d = 1;
		int foreground = chartModel.getTextColor();
		ticker.e_3 = swapRedBlue(foreground);
		ticker.f = workbook.f()
				.b((byte) ((foreground & 0xFF0000) >> 16),
						(byte) ((foreground & 0xFF00) >> 8),
						(byte) (foreground & 0xFF)).a();
		int size = ticker.a(0, buffer);
		out.write(buffer, 0, size);
		bytesWritten += size;
	}

	/**
	 * Swaps the red and blue bytes and drops alpha, so 0xFF123456 becomes 0x00563412. It is
	 * applied to the direct colour fields of the area, line, text and tick records.
	 */
	private static int swapRedBlue(int color) {
		return ((color & 0xFF) << 16) & 0xFF0000 | color & 0xFF00 & 0xFF00
				| ((color & 0xFF0000) >> 16) & 0xFF;
	}
}
