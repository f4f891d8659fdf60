/*
 * Ties a package reader to the table styles part, using the shared part loading.
 */
package com.lanrobex.office.powerpoint.pptx.xml.parts;

import com.lanrobex.zip.PackagePartReader;

/**
 * Reads the table styles part.
 */
public final class TableStylesLoader extends RootPartLoader {
	public TableStylesLoader(PackagePartReader reader) {
		super(reader);
	}

}
