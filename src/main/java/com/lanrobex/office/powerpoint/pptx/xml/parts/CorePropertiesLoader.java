/*
 * Ties a package reader to the core properties part, using the shared part loading.
 */
package com.lanrobex.office.powerpoint.pptx.xml.parts;

import com.lanrobex.zip.PackagePartReader;

/**
 * Reads the core properties part.
 */
public final class CorePropertiesLoader extends RootPartLoader {
	public CorePropertiesLoader(PackagePartReader reader) {
		super(reader);
	}

}
