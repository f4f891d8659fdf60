/*
 * Maps the first word of a field instruction to a numeric field type code through a fixed keyword
 * table. The static initializer fills the table once when the class loads, and lookupFieldType
 * only reads from it, so no setup call is needed first. Matching is exact and case-sensitive, so a
 * lowercase keyword gets the fallback code 1.
 */
package com.lanrobex.office.wio.fill;

import java.util.HashMap;

public final class FieldTypeTable {
	/**
	 * Keyword to code; every key is uppercase except "=", and no key maps to 1, which
	 * lookupFieldType keeps as its fallback. Codes run from 3 to 95 with gaps; for example 74 and
	 * 76 to 78 have no keyword.
	 */
	private static HashMap<String, Integer> fieldTypes;

	static {
		(FieldTypeTable.fieldTypes = new HashMap<String, Integer>()).put("REF", 3);
		FieldTypeTable.fieldTypes.put("FTNREF", 5);
		FieldTypeTable.fieldTypes.put("SET", 6);
		FieldTypeTable.fieldTypes.put("IF", 7);
		FieldTypeTable.fieldTypes.put("INDEX", 8);
		FieldTypeTable.fieldTypes.put("STYLEREF", 10);
		FieldTypeTable.fieldTypes.put("SEQ", 12);
		FieldTypeTable.fieldTypes.put("TOC", 13);
		FieldTypeTable.fieldTypes.put("INFO", 14);
		FieldTypeTable.fieldTypes.put("TITLE", 15);
		FieldTypeTable.fieldTypes.put("SUBJECT", 16);
		FieldTypeTable.fieldTypes.put("AUTHOR", 17);
		FieldTypeTable.fieldTypes.put("KEYWORDS", 18);
		FieldTypeTable.fieldTypes.put("COMMENTS", 19);
		FieldTypeTable.fieldTypes.put("LASTSAVEDBY", 20);
		FieldTypeTable.fieldTypes.put("CREATEDATE", 21);
		FieldTypeTable.fieldTypes.put("SAVEDATE", 22);
		FieldTypeTable.fieldTypes.put("PRINTDATE", 23);
		FieldTypeTable.fieldTypes.put("REVNUM", 24);
		FieldTypeTable.fieldTypes.put("EDITTIME", 25);
		FieldTypeTable.fieldTypes.put("NUMPAGES", 26);
		FieldTypeTable.fieldTypes.put("NUMWORDS", 27);
		FieldTypeTable.fieldTypes.put("NUMCHARS", 28);
		FieldTypeTable.fieldTypes.put("FILENAME", 29);
		FieldTypeTable.fieldTypes.put("TEMPLATE", 30);
		FieldTypeTable.fieldTypes.put("DATE", 31);
		FieldTypeTable.fieldTypes.put("TIME", 32);
		FieldTypeTable.fieldTypes.put("PAGE", 33);
		// The key is a bare equals sign, so an instruction matches only when whitespace follows
		// it: "= 2+3" yields 34, while "=2+3" reads as the word "=2+3" and yields 1.
		FieldTypeTable.fieldTypes.put("=", 34);
		FieldTypeTable.fieldTypes.put("QUOTE", 35);
		FieldTypeTable.fieldTypes.put("INCLUDE", 36);
		FieldTypeTable.fieldTypes.put("PAGEREF", 37);
		FieldTypeTable.fieldTypes.put("ASK", 38);
		FieldTypeTable.fieldTypes.put("FILLIN", 39);
		FieldTypeTable.fieldTypes.put("DATA", 40);
		FieldTypeTable.fieldTypes.put("NEXT", 41);
		FieldTypeTable.fieldTypes.put("NEXTIF", 42);
		FieldTypeTable.fieldTypes.put("SKIPIF", 43);
		FieldTypeTable.fieldTypes.put("MERGEREC", 44);
		FieldTypeTable.fieldTypes.put("DDE", 45);
		FieldTypeTable.fieldTypes.put("DDEAUTO", 46);
		FieldTypeTable.fieldTypes.put("GLOSSARY", 47);
		FieldTypeTable.fieldTypes.put("PRINT", 48);
		FieldTypeTable.fieldTypes.put("EQ", 49);
		FieldTypeTable.fieldTypes.put("GOTOBUTTON", 50);
		FieldTypeTable.fieldTypes.put("MACROBUTTON", 51);
		FieldTypeTable.fieldTypes.put("AUTONUMOUT", 52);
		FieldTypeTable.fieldTypes.put("AUTONUMLGL", 53);
		FieldTypeTable.fieldTypes.put("AUTONUM", 54);
		FieldTypeTable.fieldTypes.put("IMPORT", 55);
		FieldTypeTable.fieldTypes.put("LINK", 56);
		FieldTypeTable.fieldTypes.put("SYMBOL", 57);
		FieldTypeTable.fieldTypes.put("EMBED", 58);
		FieldTypeTable.fieldTypes.put("MERGEFIELD", 59);
		FieldTypeTable.fieldTypes.put("USERNAME", 60);
		FieldTypeTable.fieldTypes.put("USERINITIALS", 61);
		FieldTypeTable.fieldTypes.put("USERADDRESS", 62);
		FieldTypeTable.fieldTypes.put("BARCODE", 63);
		FieldTypeTable.fieldTypes.put("DOCVARIABLE", 64);
		FieldTypeTable.fieldTypes.put("SECTION", 65);
		FieldTypeTable.fieldTypes.put("SECTIONPAGES", 66);
		FieldTypeTable.fieldTypes.put("INCLUDEPICTURE", 67);
		FieldTypeTable.fieldTypes.put("INCLUDETEXT", 68);
		FieldTypeTable.fieldTypes.put("FILESIZE", 69);
		FieldTypeTable.fieldTypes.put("FORMTEXT", 70);
		FieldTypeTable.fieldTypes.put("FORMCHECKBOX", 71);
		FieldTypeTable.fieldTypes.put("NOTEREF", 72);
		FieldTypeTable.fieldTypes.put("TOA", 73);
		FieldTypeTable.fieldTypes.put("MERGESEQ", 75);
		FieldTypeTable.fieldTypes.put("AUTOTEXT", 79);
		FieldTypeTable.fieldTypes.put("COMPARE", 80);
		FieldTypeTable.fieldTypes.put("ADDIN", 81);
		FieldTypeTable.fieldTypes.put("FORMDROPDOWN", 83);
		FieldTypeTable.fieldTypes.put("ADVANCE", 84);
		FieldTypeTable.fieldTypes.put("DOCPROPERTY", 85);
		FieldTypeTable.fieldTypes.put("CONTROL", 87);
		FieldTypeTable.fieldTypes.put("HYPERLINK", 88);
		FieldTypeTable.fieldTypes.put("AUTOTEXTLIST", 89);
		FieldTypeTable.fieldTypes.put("LISTNUM", 90);
		FieldTypeTable.fieldTypes.put("HTMLCONTROL", 91);
		FieldTypeTable.fieldTypes.put("BIDIOUTLINE", 92);
		FieldTypeTable.fieldTypes.put("ADDRESSBLOCK", 93);
		FieldTypeTable.fieldTypes.put("GREETINGLINE", 94);
		FieldTypeTable.fieldTypes.put("SHAPE", 95);
	}

	/**
	 * Returns the field type code for the first word of the given instruction,
	 * or 1 when the instruction is blank or the word is unknown.
	 */
	public static byte lookupFieldType(final String s) {
		// A null instruction raises AssertionError here whether or not assertions are enabled,
		// rather than getting the fallback.
		if (s == null) {
			throw new AssertionError();
		}
		int n;
		// Skips leading whitespace; for "  PAGE \* MERGEFORMAT" n ends at 2.
		for (n = 0; n < s.length() && Character.isWhitespace(s.charAt(n)); ++n) ;
		// An empty or all-whitespace instruction has no first word, so it gets the fallback code.
		if (n >= s.length()) {
			return 1;
		}
		int n2;
		// Starts one past n because the character at n is already known to be non-whitespace, and
		// stops at the next whitespace or the end; in the example n2 ends at 6, giving "PAGE".
		for (n2 = n + 1; n2 < s.length() && !Character.isWhitespace(s.charAt(n2)); ++n2) ;
		final String substring = s.substring(n, n2);
		final Integer value = FieldTypeTable.fieldTypes.get(substring);
		// An unknown word gives null from the map and so 1, while "PAGE" gives 33; every stored
		// code is at most 95, so the byte cast keeps it unchanged.
		return (byte) ((value == null) ? 1 : value);
	}
}
