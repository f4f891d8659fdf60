/*
 * Ties a package reader to the handout master part, using the shared part loading.
 */
package com.lanrobex.office.powerpoint.pptx.xml.parts;

import com.lanrobex.zip.PackagePartReader;

/**
 * Reads the handout master part.
 */
public final class HandoutMasterLoader extends RootPartLoader {
	public HandoutMasterLoader(PackagePartReader reader) {
		super(reader);
	}

}
