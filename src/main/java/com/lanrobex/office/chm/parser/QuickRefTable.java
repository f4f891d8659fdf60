/*
 * Header and name/offset entries from the most recent PMGI chunk parsed.
 */
package com.lanrobex.office.chm.parser;

import java.util.Vector;

/**
 * QuickRef Table Class
 * 
 */
public final class QuickRefTable {
	QuickRefHeader quickRefHeader;
	Vector<QuickRefEntry> quickRefEntries;

}
