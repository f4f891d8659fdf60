/*
 * Ties a package reader to the extended properties part, using only the shared opening and
 * parsing.
 */
package com.lanrobex.office.powerpoint.pptx.xml.parts;

import com.lanrobex.zip.PackagePartReader;

/**
 * Reads the extended properties part.
 */
public final class ApplicationPropertiesLoader extends RootPartLoader {
	public ApplicationPropertiesLoader(PackagePartReader reader) {
		super(reader);
	}

}
