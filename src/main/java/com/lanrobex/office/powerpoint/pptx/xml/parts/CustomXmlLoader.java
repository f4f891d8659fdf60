package com.lanrobex.office.powerpoint.pptx.xml.parts;

import com.lanrobex.zip.PackagePartReader;

/**
 * Reads the custom XML parts.
 */
public final class CustomXmlLoader extends RootPartLoader {
	public CustomXmlLoader(PackagePartReader reader) {
		super(reader);
	}

}
