package com.lanrobex.office.eio.hssf.record;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;

/** The options of one row; flagBit marks a hidden (zero height) row. */
public final class RowRecord {
	public static final BitField flagBit = BitFieldFactory.getInstance(0x20);
	public int optionFlags;

	public boolean isHidden() {
		return flagBit.isSet(optionFlags);
	}

	public boolean getZeroHeight() {
		return isHidden();
	}
}
