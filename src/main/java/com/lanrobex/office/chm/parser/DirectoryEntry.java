/*
 * An item's name, section index, offset within that section, and byte length.
 */
package com.lanrobex.office.chm.parser;

/**
 * DirectoryListingEntry
 * 
 */
public final class DirectoryEntry {
	String name = null;
	int section = 0;
	int offset = 0;
	int length = 0;
}
