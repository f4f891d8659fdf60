package com.lanrobex.office.chm.parser;

/**
 * SectionPointer Class
 * 
 */
public final class SectionPointer {
	long offset = 0; // 64bit
	long length = 0; // 64bit
}
