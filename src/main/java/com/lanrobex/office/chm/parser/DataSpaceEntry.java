/*
 * Per-section record; a size above zero marks cachedData as the decompressed section.
 */
package com.lanrobex.office.chm.parser;

public final class DataSpaceEntry{
	String name;
	int section;
	boolean	compressed;
	int size;
	byte[] cachedData;
}
