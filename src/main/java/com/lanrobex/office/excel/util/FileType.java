/*
 * Maps a file to a supported spreadsheet type by the suffix of its lower-cased name; fromFile
 * returns the first matching constant in declaration order, or null.
 */
package com.lanrobex.office.excel.util;

import java.io.File;
import java.util.Locale;

/**
 * An enum holding all supported file types.
 */
public enum FileType {

	XLS(".xls"), XLSX(".xlsx"), CSV(".csv"), ET(".et");

	public String extension;

	FileType(String extension) {
		this.extension = extension;
	}

	public static FileType fromFile(File file) {
		String name = file.getName().toLowerCase(Locale.US);
		for (FileType type : FileType.values()) {
			if (name.endsWith(type.extension)) {
				return type;
			}
		}
		return null;
	}

}
