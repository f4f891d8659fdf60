package com.lanrobex.office.chm.parser;

/**
 * FileHeaderEntry Class
 * 
 */
public final class ChmFileHeader {
	// File Header Entry
	// 0-4 : signature "ITSF"
	// 4-8 : version
	// 8-12 : file header length

	private String signature = "ITFS";
	int version = 0;
	int headerLength = 0;
	// reserved;
	int revision = 1;
	int timestamp = 0;
	int languageId = 0; // Language_ID
	SectionRange[] sections = null;
	// System Sections(*)

}
