package com.lanrobex.office.eio.hssf.record;

import com.lanrobex.office.eio.hssf.record.common.CellRecordSource;

import org.apache.poi.hssf.record.common.ExtRst;
import org.apache.poi.hssf.record.common.UnicodeString;
import org.apache.poi.util.IntMapper;

/**
 * The workbook's shared strings as they stand: each string once, in the order cells refer to
 * them, with how many string cells there are.
 */
public class SSTRecord {
	public final IntMapper<CellRecordSource> strings = new IntMapper<CellRecordSource>();
	public final long totalCount;
	public final long uniqueCount;

	public SSTRecord(org.apache.poi.hssf.record.SSTRecord sst) {
		for (int i = 0; sst != null && i < sst.getNumUniqueStrings(); i++) {
			UnicodeString s = sst.getString(i);
			CellRecordSource string = new CellRecordSource(s.getString());
			for (int r = 0; r < s.getFormatRunCount(); r++) {
				string.formatRuns.add(new CellRecordSource.FormatRun(s.getFormatRun(r).getCharacterPos(),
						s.getFormatRun(r).getFontIndex()));
			}
			ExtRst ext = s.getExtendedRst();
			if (ext != null) {
				string.phoneticInfo = new CellRecordSource.PhoneticInfo(ext.getPhoneticText(), ext.getFormattingFontIndex());
			}
			strings.add(string);
		}
		totalCount = sst == null ? 0 : sst.getNumStrings();
		uniqueCount = strings.size();
	}
}
