/*
 * Holds a primary StringCharStorage and, when asked for at construction, a secondary one; only the
 * primary has a getter.
 */
package com.lanrobex.office.powerpoint.text;

import java.io.Serializable;

public final class CharStorageHolder implements Serializable {
	protected CharStorage primary;
	protected CharStorage secondary;

	public CharStorageHolder(boolean createSecondary) {
		primary = new StringCharStorage();
		if (createSecondary)
			secondary = new StringCharStorage();
	}

	public final CharStorage getPrimary() {
		return primary;
	}

}
