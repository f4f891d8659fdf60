package com.lanrobex.office.powerpoint.format.binary.records.shape;

import com.lanrobex.office.powerpoint.format.binary.records.base.AtomRecord;
import com.lanrobex.office.powerpoint.format.binary.util.TextUtil;

/**
 * A UTF-16 string (CString, record 4026): header or footer text, names.
 */
public final class TextAtom extends AtomRecord {
	public String text;

	public TextAtom(byte[] bytes, int offset, int limit) {
		super(bytes, offset);
		text = TextUtil.decodeUnicode(data);
	}
}
