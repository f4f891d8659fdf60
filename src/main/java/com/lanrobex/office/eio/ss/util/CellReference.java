package com.lanrobex.office.eio.ss.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A reference to one cell such as "B3" or "$B$3", with its zero-based row and column. */
public class CellReference {
	private static final Pattern PARTS = Pattern.compile("(\\$?[A-Za-z]+)(\\$?[0-9]+)");
	public final int row;
	public final int column;

	public CellReference(String reference) {
		String[] parts = splitCellReference(reference);
		column = columnIndex(parts[1].replace("$", ""));
		row = Integer.parseInt(parts[2].replace("$", "")) - 1;
	}

	/**
	 * The sheet name (null when there is none), the column letters and the row digits of a
	 * reference, each with its '$' if it has one: "Data!$C7" gives { "Data", "$C", "7" }.
	 */
	public static String[] splitCellReference(String reference) {
		int bang = reference.lastIndexOf('!');
		String sheet = bang < 0 ? null : reference.substring(0, bang);
		Matcher m = PARTS.matcher(reference.substring(bang + 1));
		if (!m.matches()) {
			throw new IllegalArgumentException("Invalid cell reference: " + reference);
		}
		return new String[] { sheet, m.group(1), m.group(2) };
	}

	/** The zero-based index of column letters: "A" gives 0, "AA" 26. */
	public static int columnIndex(String letters) {
		return org.apache.poi.ss.util.CellReference.convertColStringToIndex(letters);
	}
}
