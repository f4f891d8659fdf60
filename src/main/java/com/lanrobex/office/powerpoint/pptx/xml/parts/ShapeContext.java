package com.lanrobex.office.powerpoint.pptx.xml.parts;

import com.lanrobex.zip.PackagePartReader;

/**
 * Reads the chart parts of graphic frames.
 */
public final class ShapeContext extends RootPartLoader {
	public ShapeContext(PackagePartReader reader) {
		super(reader);
	}

}
