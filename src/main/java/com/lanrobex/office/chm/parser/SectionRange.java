package com.lanrobex.office.chm.parser;

/**
 * SectionRange Class
 * 
 */
public final class SectionRange {
	long offset = 0; // 64bit
	long length = 0; // 64bit
}
