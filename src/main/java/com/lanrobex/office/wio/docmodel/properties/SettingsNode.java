package com.lanrobex.office.wio.docmodel.properties;

import java.util.HashMap;

/**
 * What of the file a document was read from is kept for saving it again in its format, though
 * the model does not hold it: byte ranges of the reader's data, by key.
 */
public final class SettingsNode extends DocAttribute {
	private final HashMap<Integer, StyleContext> ranges = new HashMap<Integer, StyleContext>();

	public void putRange(int key, StyleContext range) {
		ranges.put(key, range);
	}

	public StyleContext getRange(int key) {
		return ranges.get(key);
	}
}
