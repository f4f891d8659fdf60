/*
 * Ties a package reader to slide master parts, using the shared part loading.
 */
package com.lanrobex.office.powerpoint.pptx.xml.parts;

import com.lanrobex.zip.PackagePartReader;

/**
 * Reads the slide master parts.
 */
public final class SlideMasterLoader extends RootPartLoader {
	public SlideMasterLoader(PackagePartReader reader) {
		super(reader);
	}

}
