/*
 * Path command with no data; only its type carries meaning.
 */
package com.lanrobex.office.powerpoint.geometry;

public final class CloseCommand extends PathCommand {

	@Override
	public final String toString() {
		return "CloseCommand []";
	}

}
