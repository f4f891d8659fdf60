package com.lanrobex.office.chm.parser;

/**
 * QuickRef Entry Class<br>
 * 
 */
public final class QuickRefEntry {
	String name;
	int offset = 0;
}
