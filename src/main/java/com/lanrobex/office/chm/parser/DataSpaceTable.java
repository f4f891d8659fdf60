/*
 * Section count and entries, indexed by a directory entry's section number.
 */
package com.lanrobex.office.chm.parser;

/**
 * DataSpaceTable
 *
 */
public final class DataSpaceTable{
	 int sectionCount;
	 DataSpaceEntry[] entries;
}
