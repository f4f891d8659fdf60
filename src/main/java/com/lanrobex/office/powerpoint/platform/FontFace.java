package com.lanrobex.office.powerpoint.platform;

/**
 * The fonts bundled with the app, by file name and the family name documents ask for.
 */
enum FontFace {
	CambriaMath("cambria_math.ttf", "Cambria Math");

	final String fileName;
	final String familyName;

	FontFace(String fileName, String familyName) {
		this.fileName = fileName;
		this.familyName = familyName;
	}
}
