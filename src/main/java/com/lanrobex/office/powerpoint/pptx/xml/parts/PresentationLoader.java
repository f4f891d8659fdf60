/*
 * Ties a package reader to the presentation part, using the shared part loading.
 */
package com.lanrobex.office.powerpoint.pptx.xml.parts;

import com.lanrobex.zip.PackagePartReader;

/**
 * Reads the presentation part.
 */
public final class PresentationLoader extends RootPartLoader {
	public PresentationLoader(PackagePartReader reader) {
		super(reader);
	}

}
