package com.lanrobex.office.chm.parser;

/**
 * HeaderExtraEntry
 * 
 */
public final class ExtraHeader {
	// HeaderExtra (0-8)
	long dataOffset;
}
