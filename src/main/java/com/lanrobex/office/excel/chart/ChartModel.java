/*
 * Gathers the state read for one chart: raw records kept for re-serialization, a list of category
 * entries indexed by point, and a list of series with a current-series cursor. addSeries appends a
 * series and makes it current, and setSeriesPointValue moves the cursor to an existing one. Every
 * setCurrentSeries* method and setCurrentPointColor act on that cursor and do nothing while it is
 * null, so series must be added before they are styled. markEndOfList and markGroupBoundary record
 * positions in trailingRecords, and the write* methods serialize a stored record into a caller
 * buffer before copying it to a stream.
 */
package com.lanrobex.office.excel.chart;

import com.lanrobex.office.eio.hssf.record.Record;
import com.lanrobex.office.eio.hssf.model.HssfSheet;
import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.util.CellRange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public final class ChartModel {

    protected Record frameRecord = null;

	protected Record errorBarRecord = null;
	protected Record shapeRecord = null;

	protected Record fillRecord = null;
	/**
	 * Created by initLabelEntry with only start set; setLabelIndex either fills in end or drops
	 * the whole entry.
	 */
	SeriesRange labelRef = null;
	protected int chartGroupIndex = -1;
	public com.lanrobex.office.eio.hssf.usermodel.HssfClientAnchor worksheetBinding;
	protected Record seriesRecord = null;
	protected Record legendRecord = null;
	protected ArrayList<Record> leadingRecords = new ArrayList<Record>();
	protected int firstIndex = -1;
	protected int lastIndex = -1;
	protected ArrayList<Record> trailingRecords = new ArrayList<Record>();
	protected int endIndex = -1;
	protected int startIndex = -1;

	/**
	 * Trailing-record count saved by markEndOfList; markGroupBoundary type 1 uses it as the start
	 * of a group.
	 */
	protected int recordMark = 0;
	protected int lastRowIndex = -1;
	protected int categoryStart = -1;
	protected int lastColIndex = -1;
	protected int seriesStart = -1;
	protected boolean markerVisible = false;
	protected int startValue = -1;
	protected int fallbackValue = 0xFFE7E7E7;
	protected boolean valueOverridden = false;
	protected int offset = -16777216;
	protected int foregroundColor = -16777216;
	protected int backgroundColor = -16777216;
	protected int overrideStart = -1;
	/**
	 * Category entries, created on the first setPoint* call; formatCategoryText treats null as an
	 * empty list.
	 */
	protected ArrayList<SeriesValue> pointValues = null;
	protected ArrayList<SeriesData> seriesList = null;
	protected boolean explicitOverride = false;
	public float chartX = 164.25f;
	public float chartY = 0;
	public float chartWidth = 310.5f;
	public float chartHeight = 0;
	protected SeriesData currentSeries = null;
	protected boolean autoDisplay = false;
	protected boolean inverted = false;
	protected boolean enabled = true;
	/**
	 * Highest accepted point index: setPointValue, setPointText, setPointIndex,
	 * setCurrentPointColor and setSeriesPointValue drop anything above it.
	 */
	protected int sizeLimit = 65535;
	protected String titleText = new String("");
	protected String categoryFormula = new String("");
	protected String valueFormula = new String("");
	protected short style = 0;
	protected int labelFormatIndex = 0xFFFF;

	/**
	 * Index above sizeLimit is ignored. Gaps are padded with separate placeholder instances (hasValue
	 * false). Example: size 2, index 5 adds three placeholders, then appends at 5.
	 */
	public final void setPointValue(int index, double value) {
		if (index > sizeLimit) {
			return;
		}
		int existingCount = 0;

		if (index >= 0 && pointValues == null) {
			pointValues = new ArrayList<SeriesValue>();
		}
		existingCount = pointValues.size();

		if (existingCount < index) {
			for (int i = existingCount; i < index; i++) {
				pointValues.add(new SeriesValue());
			}
			existingCount = index;
		}

		// Appending happens only when the index equals the current size. A lower index updates the
		// entry in place, so text set earlier stays, and formatCategoryText will show that text
		// rather than this number.
		if (existingCount == index) {
			SeriesValue sv = new SeriesValue();
			sv.numericValue = value;
			sv.hasValue = true;
			pointValues.add(sv);
		} else if (index < existingCount) {
			SeriesValue existing = pointValues.get(index);
			existing.hasValue = true;
			existing.numericValue = value;
		}
	}

	/**
	 * Uses the same padding and append-or-update rule as setPointValue. The text is copied by
	 * SeriesValue.setText, and a null text leaves the entry marked hasValue with no text.
	 */
	public final void setPointText(int index, String text) {
		if (index > sizeLimit) {
			return;
		}
		int existingCount = 0;

		if (index >= 0 && pointValues == null) {
			pointValues = new ArrayList<SeriesValue>();
		}
		existingCount = pointValues.size();

		if (existingCount < index) {
			for (int i = existingCount; i < index; i++) {
				pointValues.add(new SeriesValue());
			}
			existingCount = index;
		}

		if (existingCount == index) {
			SeriesValue sv = new SeriesValue();
			sv.setText(text);
			sv.hasValue = true;
			pointValues.add(sv);
		} else if (index < existingCount) {
			SeriesValue existing = pointValues.get(index);
			existing.hasValue = true;
			existing.setText(text);
		}
	}

	/**
	 * Stores a format index under the same padding rule; formatCategoryText resolves it through
	 * the workbook only while the entry has no text.
	 */
	public final void setPointIndex(int index, int value) {
		if (index > sizeLimit) {
			return;
		}
		int existingCount = 0;

		if (index >= 0 && pointValues == null) {
			pointValues = new ArrayList<SeriesValue>();
		}
		existingCount = pointValues.size();

		if (existingCount < index) {
			for (int i = existingCount; i < index; i++) {
				pointValues.add(new SeriesValue());
			}
			existingCount = index;
		}

		if (existingCount == index) {
			SeriesValue sv = new SeriesValue();
			sv.formatIndex = value;
			sv.hasValue = true;
			pointValues.add(sv);
		} else if (index < existingCount) {
			SeriesValue existing = pointValues.get(index);
			existing.hasValue = true;
			existing.formatIndex = value;
		}
	}

	/**
	 * Forwards to the current series, which pads its own colour list; with no current series the
	 * call is dropped.
	 */
	public final void setCurrentPointColor(int index, int color) {
		if (currentSeries == null || index > sizeLimit) {
			return;
		}

		currentSeries.setPointColor(index, color);
	}

	public final void setSeriesRecord(Record record) {
		seriesRecord = record;
	}

	public final void setLegendRecord(Record record) {
		legendRecord = record;
	}

	public final void addLeadingRecord(Record record) {
		if (record != null) {
			leadingRecords.add(record);
		}
	}

	/**
	 * The new series becomes current, replacing any previous cursor.
	 */
	public final void addSeries() {
		currentSeries = new SeriesData();
		if (seriesList == null) {
			seriesList = new ArrayList<SeriesData>();
		}
		seriesList.add(currentSeries);
	}

	public final void setFrameRecord(Record record) {
		frameRecord = record;
	}

	public final void addTrailingRecord(Record record) {
		if (record != null) {
			trailingRecords.add(record);
		}
	}

	/**
	 * Besides storing the value, this makes the chosen series current, so later setCurrentSeries*
	 * calls go to it. A negative or out-of-range series index, or a point index above sizeLimit,
	 * is ignored and the cursor stays unchanged.
	 */
	public final void setSeriesPointValue(int seriesIndex, int pointIndex,
			double value) {
		if (seriesIndex < 0) {
			return;
		}

		if (seriesList == null) {
			return;
		}

		if (seriesIndex >= seriesList.size()) {
			return;
		}

		if (pointIndex > sizeLimit) {
			return;
		}

		currentSeries = seriesList.get(seriesIndex);
		if (currentSeries != null)
			currentSeries.setPointValue(pointIndex, value);
	}

	public final void setErrorBarRecord(Record record) {
		errorBarRecord = record;
	}

	public final void setShapeRecord(Record record) {
		shapeRecord = record;
	}

	/**
	 * The label range only grows forward: with start 5, a value of 8 sets end to 8, while 5 or
	 * less discards labelRef entirely. Nothing happens until initLabelEntry has created it.
	 */
	public final void setLabelIndex(int value) {
		if (labelRef != null) {
			if (labelRef.start < value && value >= 0) {
				labelRef.end = value;
			} else {
				labelRef = null;
			}
		}
	}

	/**
	 * Call after markEndOfList so that recordMark holds the start. Type 1 keeps recordMark as
	 * startIndex and the last trailing index as endIndex: a mark at 4 followed by three added
	 * records gives 4 and 6. For types 2 and 3 the second assignment wins, leaving only the last
	 * trailing index. Any other type changes nothing.
	 */
	public final void markGroupBoundary(int type) {
		switch (type) {
		case 1:
			startIndex = recordMark;
			endIndex = trailingRecords.size() - 1;
			return;
		case 2:
			seriesStart = recordMark;
			seriesStart = trailingRecords.size() - 1;
			return;
		case 3:
			categoryStart = recordMark;
			categoryStart = trailingRecords.size() - 1;
			return;
		}
	}

	/**
	 * Picks the label in this order. No list gives index+1, so index 0 shows 1. An index outside
	 * the list gives the index unchanged, so 7 shows 7. A padding entry gives index+1, and stored
	 * text wins next. With no format index, the number goes through Double.toString, so 3 shows
	 * 3.0. Otherwise the workbook's format string is returned; without a workbook it is the
	 * entry's text, which is null on that branch.
	 */
	public final String formatCategoryText(int index, HssfWorkbook workbook) {
		String result = "";

		if (pointValues != null) {
			int size = pointValues.size();
			if (index >= 0 && index < size) {
				SeriesValue sv = pointValues.get(index);
				if (sv.hasValue) {
					if (sv.text == null) {
						if (sv.formatIndex < 0) {
							result = Double.toString(sv.numericValue);
						} else if (workbook != null) {
							result = workbook.internalWorkbook.getFormatString(sv.formatIndex);
						} else {
							result = sv.text;
						}
					} else {
						result = sv.text;
					}
				} else {
					result = result + (index + 1);
				}
			} else {
				result = String.valueOf(index);
			}
		} else {
			result = result + (index + 1);
		}

		return result;
	}

	public final int getStartValue() {
		return startValue;
	}

	public final boolean isMarkerVisible() {
		return markerVisible;
	}

	public final void setMarkerVisible(boolean visible) {
		markerVisible = visible;
	}

	public final void setStartValue(int value) {
		startValue = value;
	}

	/**
	 * startValue is used unless setFallbackValue has been called or startValue is still -1;
	 * fallbackValue covers both cases.
	 */
	public final int getEffectiveValue() {
		int color = fallbackValue;
		if (!valueOverridden && startValue != -1) {
			color = startValue;
		}
		return color;
	}

	public final int getOffset() {
		return offset;
	}

	public final void setOffset(int value) {
		offset = value;
	}

	/**
	 * The argument is ignored; afterwards every setCurrentSeries* call does nothing until
	 * addSeries or setSeriesPointValue sets a series again.
	 */
	public final void clearCurrentSeries(int value) {
		currentSeries = null;
	}

	/**
	 * Forwards to SeriesData.setLineColor, which also clears that series' autoFill flag.
	 */
	public final void setCurrentSeriesStyle(int style) {
		if (currentSeries == null) {
			return;
		}
		currentSeries.setLineColor(style);
	}

	/**
	 * SeriesData.setMarkerColor also clears the series' autoMarker flag.
	 */
	public final void setCurrentSeriesMarkerColor(int color) {
		if (currentSeries == null) {
			return;
		}
		currentSeries.setMarkerColor(color);
	}

	public final SeriesData getSeries(int index) {
		SeriesData data = null;

		if (seriesList != null && index >= 0 && index < seriesList.size()) {
			data = seriesList.get(index);
		}

		return data;
	}

	/**
	 * Returns -1 when no series has been added.
	 */
	public final int getLastSeriesIndex() {
		int last = -1;

		if (seriesList != null) {
			last = seriesList.size() - 1;
		}

		return last;
	}

	public final int getSeriesCount() {
		int count = 0;

		if (seriesList != null) {
			count = seriesList.size();
		}

		return count;
	}

	public final int getForegroundColor() {
		return foregroundColor;
	}

	public final void setForegroundColor(int foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public final int getBackgroundColor() {
		return backgroundColor;
	}

	public final void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * overrideStart takes over once setOverrideStart has been called, even if the value passed was
	 * -1.
	 */
	public final int getEffectiveStart() {
		return explicitOverride ? overrideStart : startValue;
	}

	public final void setOverrideStart(int value) {
		overrideStart = value;
		explicitOverride = true;
	}

	public final short getStyle() {
		return style;
	}

	public final void setLabelFormatIndex(int index) {
		labelFormatIndex = index;
	}

	public final int getSizeLimit() {
		return sizeLimit;
	}

	public final void setSizeLimit(int value) {
		sizeLimit = value;
	}

	public final boolean hasLegendRecord() {
		return legendRecord != null;
	}

	public final boolean hasErrorBarRecord() {
		return errorBarRecord != null;
	}

	public final boolean hasShapeRecord() {
		return shapeRecord != null;
	}

	public final void setCurrentSeriesIndex(int index) {
		if (currentSeries == null) {
			return;
		}
		currentSeries.setType(index);
	}

	public final void setCurrentSeriesSmooth(boolean smooth) {
		if (currentSeries == null) {
			return;
		}
		currentSeries.setSmooth(smooth);
	}

	public final boolean isAutoDisplay() {
		return autoDisplay;
	}

	public final void setAutoDisplay(boolean autoDisplay) {
		this.autoDisplay = autoDisplay;
	}

	public final boolean isAutoDisplayInverted() {
		return autoDisplay && inverted;
	}

	public final void setInverted(boolean inverted) {
		this.inverted = inverted;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * The argument is not read; every call disables the chart.
	 */
	public final void disable(boolean value) {
		enabled = false;
	}

	/**
	 * Remembers where the next group of trailing records will begin, for markGroupBoundary.
	 */
	public final void markEndOfList() {
		recordMark = trailingRecords.size();
	}

	public final void setCurrentSeriesName(String name) {
		if (currentSeries == null) {
			return;
		}
		currentSeries.setName(name);
	}

	/**
	 * The record is serialized at offset 0 of the supplied buffer, so the buffer must be large
	 * enough to hold it. Only the returned length is written to the stream. With no record stored,
	 * nothing is written and 0 is returned.
	 */
	public final int writeLegendRecord(OutputStream stream, byte[] indices)
			throws IOException {
		int length = 0;

		if (legendRecord != null) {
			length = legendRecord.serialize(0, indices);
			stream.write(indices, 0, length);
		}

		return length;
	}

	/**
	 * Null is stored as an empty string, so getTitleText returns an empty title rather than null.
	 */
	public final void setTitleText(String text) {
		if (text != null) {
			titleText = new String(text);
		} else {
			titleText = new String("");
		}
	}

	public final String getTitleText() {
		String result = "";

		if (titleText != null) {
			result = titleText;
		}

		return result;
	}

	public final void setCategoryFormula(String formula) {
		if (formula != null) {
			categoryFormula = new String(formula);
		} else {
			categoryFormula = new String("");
		}
	}

	public final String getCategoryFormula() {
		return categoryFormula;
	}

	public final void setValueFormula(String formula) {
		if (formula != null) {
			valueFormula = new String(formula);
		} else {
			valueFormula = new String("");
		}
	}

	public final String getValueFormula() {
		return valueFormula;
	}

	public final void setStyle(short style) {
		this.style = style;
	}

	/**
	 * Same buffer and return contract as writeLegendRecord, applied to the frame record.
	 */
	public final int writeFrameRecord(OutputStream stream, byte[] indices)
			throws IOException {
		int length = 0;

		if (frameRecord != null) {
			length = frameRecord.serialize(0, indices);
			stream.write(indices, 0, length);
		}

		return length;
	}

	/**
	 * Same buffer and return contract as writeLegendRecord, applied to the error bar record.
	 */
	public final int writeErrorBarRecord(OutputStream stream, byte[] indices)
			throws IOException {
		int length = 0;

		if (errorBarRecord != null) {
			length = errorBarRecord.serialize(0, indices);
			stream.write(indices, 0, length);
		}

		return length;
	}

	/**
	 * Same buffer and return contract as writeLegendRecord, applied to the shape record.
	 */
	public final int writeShapeRecord(OutputStream stream, byte[] indices)
			throws IOException {
		int length = 0;

		if (shapeRecord != null) {
			length = shapeRecord.serialize(0, indices);
			stream.write(indices, 0, length);
		}

		return length;
	}

	/**
	 * The four bounds and extra are copied into the series as ints, so later changes to range do
	 * not reach it; a null range keeps the old bounds.
	 */
	public final void setCurrentSeriesRange(CellRange range) {
		if (currentSeries == null) {
			return;
		}
		currentSeries.setCellRange(range);
	}

	public final void setCurrentSeriesCategoryRange(CellRange range) {
		if (currentSeries == null) {
			return;
		}
		currentSeries.setCategoryRange(range);
	}

	public final void setCurrentSeriesValueRange(CellRange range) {
		if (currentSeries == null) {
			return;
		}
		currentSeries.setValueRange(range);
	}

	/**
	 * Also flags the value as overridden, which makes getEffectiveValue ignore startValue from
	 * then on.
	 */
	public final void setFallbackValue(int value) {
		fallbackValue = value;
		valueOverridden = true;
	}

	public final void setGroupIndices(int index, int first, int last) {
		chartGroupIndex = index;
		firstIndex = first;
		lastIndex = last;
	}

	/**
	 * The file handle is only tested for null and is not read; a negative index leaves any
	 * existing labelRef untouched.
	 */
	public final void initLabelEntry(RandomAccessFile workbook, int index) {
		if (workbook == null) {
			return;
		}
		if (index < 0) {
			return;
		}
		labelRef = new SeriesRange();
		labelRef.start = index;
	}
}
