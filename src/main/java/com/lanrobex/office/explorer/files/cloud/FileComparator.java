/*
 * Orders FileItem objects in one of several modes fixed at construction. Modes 1 and 2 order by
 * modification time, newest first and oldest first. Modes 3 and 4 put folders first, then order
 * files largest first and smallest first. Mode 5 orders by name alone, and 7 or any other value
 * puts folders first, then orders by name.
 */
package com.lanrobex.office.explorer.files.cloud;

import com.lanrobex.office.explorer.model.FileItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class FileComparator implements Comparator {
	private int sortMode = -1;
	
	@Override
	public int compare(Object obj1, Object obj2) {
		FileItem f1 = (FileItem) obj1;
		FileItem f2 = (FileItem) obj2;
		int result = 0;

		// Modes 0 and 6 reach the default branch, which behaves like mode 7.
		switch (sortMode) {
		case 7:
			result = compareDirectoriesFirst(f1, f2);
			break;
		case 5:
			result = compareNames(f1, f2);
			break;
		case 1:
			// A larger timestamp on f1 returns -1, so newer items come first; for example 200
			// against 100 gives -1.
			long lastModified1 = f1.getModified();
			long lastModified2 = f2.getModified();
			if (lastModified1 == lastModified2) {
				result = 0;
			} else if (lastModified1 < lastModified2) {
				result = 1;
			} else {
				result = -1;
			}
			break;
		case 2:
			long lastModified3 = f1.getModified();
			long lastModified4 = f2.getModified();
			if (lastModified3 == lastModified4) {
				result = 0;
			} else if (lastModified3 > lastModified4) {
				result = 1;
			} else {
				result = -1;
			}
			break;
		case 3:
			// Two folders compare equal here, so size never separates folders from each other.
			if (f1.isDirectory() && f2.isDirectory()) {
				result = 0;
			} else if (f1.isDirectory() && !f2.isDirectory()) {
				result = -1;
			} else if (!f1.isDirectory() && f2.isDirectory()) {
				result = 1;
			} else {
				long size1 = f1.getSize();
				long size2 = f2.getSize();
				if (size1 == size2) {
					result = 0;
				} else if (size1 < size2) {
					result = 1;
				} else {
					result = -1;
				}
			}
			break;
		case 4:
			if (f1.isDirectory() && f2.isDirectory()) {
				result = 0;
			} else if (f1.isDirectory() && !f2.isDirectory()) {
				result = -1;
			} else if (!f1.isDirectory() && f2.isDirectory()) {
				result = 1;
			} else {
				long size1 = f1.getSize();
				long size2 = f2.getSize();
				if (size1 == size2) {
					result = 0;
				} else if (size1 > size2) {
					result = 1;
				} else {
					result = -1;
				}
			}
			break;
		default:
			result = compareDirectoriesFirst(f1, f2);
			break;
		}
		return result;
	}

	public FileComparator(int mode) {
		// Out-of-range modes, including the -1 that sortFiles passes, become 7.
		if (mode < 0 || mode > 7) {
			mode = 7;
		}
		sortMode = mode;
	}
	
	private static int compareNames(FileItem f1, FileItem f2) {
		// An English collator is built on each comparison, so name order does not follow the
		// device locale.
		Locale currentLocale = Locale.ENGLISH;
		Collator collator = Collator.getInstance(currentLocale);
		return collator.compare(f1.name, f2.name);
	}

	private int compareDirectoriesFirst(FileItem f1, FileItem f2) {
		int result;
		if (f1.isDirectory() && !f2.isDirectory()) {
			result = -1;
		} else if (f1.isDirectory() && f2.isDirectory()) {
			result = compareNames(f1, f2);
		} else if (!f1.isDirectory() && f2.isDirectory()) {
			result = 1;
		} else {
			result = compareNames(f1, f2);
		}
		return result;
	}
}
