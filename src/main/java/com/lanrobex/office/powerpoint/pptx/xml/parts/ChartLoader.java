package com.lanrobex.office.powerpoint.pptx.xml.parts;

import com.lanrobex.zip.PackagePartReader;

/**
 * Reads the chart parts of graphic frames.
 */
public final class ChartLoader extends RootPartLoader {
	public ChartLoader(PackagePartReader reader) {
		super(reader);
	}

}
