/*
 * Turns the workbook's binary shared string table into the XML shared-strings part: the
 * constructor captures the workbook's SST record, and write walks its strings in order, builds one
 * si item per string inside a SharedStringTable, then serializes the whole table through the given
 * XmlSerializer. Plain strings become a single t element; rich strings are cut into r runs at
 * their format run offsets, each with an rPr built from the workbook font the run points to. The
 * table is a field that write appends to without clearing, so a second write call would add every
 * string again.
 */
package com.lanrobex.office.excel.ooxml.parts;

import com.lanrobex.office.eio.hssf.model.HssfWorkbook;
import com.lanrobex.office.eio.hssf.model.CellStyle;
import com.lanrobex.office.eio.hssf.usermodel.Palette;
import com.lanrobex.office.eio.hssf.model.InternalWorkbook;
import com.lanrobex.office.eio.hssf.record.SSTRecord;
import com.lanrobex.office.eio.hssf.record.common.CellRecordSource;
import com.lanrobex.office.eio.hssf.util.HSSFColor;
import com.lanrobex.office.spreadsheet.xml.FontName;
import com.lanrobex.office.spreadsheet.xml.FontScheme;
import com.lanrobex.office.spreadsheet.xml.FontSize;
import com.lanrobex.office.spreadsheet.xml.IntProperty;
import com.lanrobex.office.spreadsheet.xml.PhoneticPr;
import com.lanrobex.office.spreadsheet.xml.RElt;
import com.lanrobex.office.spreadsheet.xml.RPrElt;
import com.lanrobex.office.spreadsheet.xml.Rst;
import com.lanrobex.office.spreadsheet.xml.SharedStringTable;
import com.lanrobex.office.spreadsheet.xml.UnderlineProperty;
import com.lanrobex.office.spreadsheet.xml.BooleanProperty;
import com.lanrobex.office.spreadsheet.xml.Color;
import com.lanrobex.office.xml.text.TextElement;
import org.apache.poi.util.IntMapper;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public final class SharedStringsWriter extends Part {
	private HssfWorkbook context;
	private InternalWorkbook workbook;
	private SSTRecord sstRecord;
	/**
	 * Filled only by write; its items list grows by one si per string.
	 */
	private SharedStringTable sst;

	public SharedStringsWriter(HssfWorkbook ctx) {
		super();
		this.basePath = "/xl";
		this.context = ctx;
		this.workbook = context.internalWorkbook;
		// The record is fetched once here; its strings are read later, when write runs.
		this.sstRecord = workbook.getSstRecord();
		sst = new SharedStringTable();
	}

	public final void write(XmlSerializer xmlSerializer) {
		int size = 0;
		try {
			// Strings are visited by index so the k-th si matches string index k, which is how
			// cells refer to shared strings.
			IntMapper<CellRecordSource> strings = sstRecord.strings;
			if (strings != null) {
				size = strings.size();
				for (int k = 0; k < size; k++) {
					// create a node.
					Rst si = new Rst();
					si.tag = "si";
					sst.items.add(si);
					CellRecordSource sstString = strings.get(k);
					if (sstString.isRichText()) {
						CellRecordSource rts = sstString;
						if (rts != null) {
							List<CellRecordSource.FormatRun> runs = rts.formatRuns;
							if (runs != null && runs.size() != 0) {
								// Runs are taken in list order, each starting where the previous
								// one ends, so their start offsets must ascend within the value.
								int start = runs.get(0).start;
								// text before the first formatting run gets an unformatted run
								if (start != 0) {
									RElt r = new RElt();
									r.tag = "r";
									si.addChild(r);
									appendRun(r, rts, 0, start);
								}
								// Example: value "Hello World" (length 11) with runs starting at 0
								// and 6 gives runs "Hello " and "World"; had the runs started at 3
								// and 6, the unformatted run before the loop would hold "Hel",
								// then "lo " and "World".
								for (int i = 0; i < runs.size(); i++) {
									CellRecordSource.FormatRun run = runs.get(i);
									RElt r = new RElt();
									r.tag = "r";
									si.addChild(r);
									// A null run still gets an r element and its text, only
									// without rPr.
									if (run != null) {
										RPrElt prElt = new RPrElt();
										prElt.tag = "rPr";
										r.addChild(prElt);
										short fontIndex = run.fontIndex;
										// The run's font index picks the font whose properties
										// fill every rPr child below.
										CellStyle cellStyle = context
												.getFontAt((short) fontIndex);
										FontName rFont = new FontName();
										rFont.tag = "rFont";
										rFont.value = cellStyle.getFontName();
										prElt.addChild(rFont);
										int charset = cellStyle.getCharSet();
										IntProperty charsetElt = new IntProperty();
										charsetElt.tag = "charset";
										charsetElt.value = charset;
										prElt.addChild(charsetElt);
										byte family = cellStyle.record.getFamily();
										IntProperty familyElt = new IntProperty();
										familyElt.tag = "family";
										familyElt.value = (int) family;
										prElt.addChild(familyElt);
										// 700 is the bold font weight
										boolean bold = (cellStyle.getBoldWeight() == 700);
										if (bold) {
											BooleanProperty bp = new BooleanProperty();
											bp.tag = "b";
											prElt.addChild(bp);
										}
										boolean italic = cellStyle.record.isItalic();
										if (italic) {
											BooleanProperty bp = new BooleanProperty();
											bp.tag = "i";
											prElt.addChild(bp);
										}
										boolean strike = cellStyle.record.isStruckout();
										if (strike) {
											BooleanProperty bp = new BooleanProperty();
											bp.tag = "strike";
											prElt.addChild(bp);
										}
										boolean outline = cellStyle.record.isMacoutlined();
										if (outline) {
											BooleanProperty bp = new BooleanProperty();
											bp.tag = "outline";
											prElt.addChild(bp);
										}
										boolean shadow = cellStyle.record.isMacshadowed();
										if (shadow) {
											BooleanProperty bp = new BooleanProperty();
											bp.tag = "shadow";
											prElt.addChild(bp);
										}
										short color = cellStyle.getColor();
										// Colour 0 writes no color element; any other index is
										// looked up in the workbook palette, converted to ARGB and
										// written as hex.
										if (color != 0) {
											Palette palette = context.getPalette();
											Color color2 = new Color();
											color2.tag = "color";
											color2.rgb = Integer
													.toHexString(HSSFColor.toArgb(palette
															.getColor((short) color)));
											prElt.addChild(color2);
										}
										FontSize sizeElt = new FontSize();
										sizeElt.tag = "sz";
										sizeElt.value = (double) cellStyle.getFontSize();
										prElt.addChild(sizeElt);
										byte underline = cellStyle.getUnderline();
										// 0 writes no u element; codes 1, 2, 33 and 34 map to
										// single, double, singleAccounting and doubleAccounting.
										if (underline != 0) {
											UnderlineProperty u = new UnderlineProperty();
											u.tag = "u";
											if (underline == 1)
												u.value = "single";
											else if (underline == 2)
												u.value = "double";
											else if (underline == 33)
												u.value = "singleAccounting";
											else if (underline == 34)
												u.value = "doubleAccounting";
											prElt.addChild(u);
										}
										short scheme = cellStyle.getScheme();
										// 0 writes no scheme element; 1 selects major and 2
										// selects minor.
										if (scheme != 0) {
											FontScheme english = new FontScheme();
											english.tag = "scheme";
											if (scheme == 1)
												english.value = "major";
											else if (scheme == 2)
												english.value = "minor";
											prElt.addChild(english);
										}
									}
									int end = 0;
									// start is re-read for the current run, replacing the first
									// run's start used before the loop.
									start = runs.get(i).start;
									if (i != runs.size() - 1) {
										end = runs.get(i + 1).start;
										appendRun(r, rts, start, end);
									} else {
										end = rts.value.length();
										appendRun(r, rts, start, end);
									}
								}
							}
						}
					} else {
						TextElement t = new TextElement();
						t.tag = "t";
						t.text = sstString.value;
						si.addChild(t);
					}
					// Phonetic properties are added after the text elements, so they become the
					// last child of the si.
					if (sstString.hasPhoneticInfo()) {
						CellRecordSource.PhoneticInfo pi = sstString.phoneticInfo;
						if (pi != null) {
							PhoneticPr phoneticPr = new PhoneticPr();
							phoneticPr.tag = "phoneticPr";
							phoneticPr.fontId = (long) pi.fontIndex;
							// With no phonetic text the type is set to noConversion; otherwise
							// type stays unset.
							if (pi.phoneticText == null || pi.phoneticText.isEmpty())
								phoneticPr.type = "noConversion";
							si.addChild(phoneticPr);
						}
					}
				}
			}
			// Counts come from the record, not from the number of si items built above.
			sst.count = sstRecord.totalCount;
			sst.uniqueCount = sstRecord.uniqueCount;
			// Begins the document with a UTF-8 declaration marked standalone; writeTo then emits
			// the table under the root element sst.
			xmlSerializer.startDocument("UTF-8", true);
			sst.writeTo(sst, xmlSerializer, "sst");
			xmlSerializer.endDocument();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cuts the range from i up to end out of the string value into a t element under r; substring
	 * throws if the offsets are out of order or past the length, and that exception is not among
	 * those caught in write.
	 */
	private static void appendRun(RElt r, CellRecordSource rts, int i, int end) {
		TextElement t = new TextElement();
		t.tag = "t";
		t.text = rts.value.substring(i, end);
		r.addChild(t);
	}

	@Override
	public final String getPartName() {
		// File name of this part; the constructor sets basePath to /xl.
		return "sharedStrings.xml";
	}

	@Override
	public final String getContentType() {
		// Returns the full URI that RelationshipTypes holds for the sharedStrings key.
		return RelationshipTypes.getRelationType("sharedStrings");
	}
}
