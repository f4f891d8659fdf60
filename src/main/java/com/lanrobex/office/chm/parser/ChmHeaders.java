package com.lanrobex.office.chm.parser;

/**
 * ChmHeader Class (CHM Header)
 *
 */
public final class ChmHeaders {
	ChmFileHeader fileHeader;
	SectionPointer[] pointers;
	ExtraHeader extraHeader;

}
