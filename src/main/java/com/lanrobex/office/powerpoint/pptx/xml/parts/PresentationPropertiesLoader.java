/*
 * Ties a package reader to the presentation properties part, using only the shared part loading.
 */
package com.lanrobex.office.powerpoint.pptx.xml.parts;

import com.lanrobex.zip.PackagePartReader;

/**
 * Reads the presentation properties part.
 */
public final class PresentationPropertiesLoader extends RootPartLoader {
	public PresentationPropertiesLoader(PackagePartReader reader) {
		super(reader);
	}

}
