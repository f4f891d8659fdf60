/*
 * Ties a package reader to the view properties part, using the shared part loading.
 */
package com.lanrobex.office.powerpoint.pptx.xml.parts;

import com.lanrobex.zip.PackagePartReader;

/**
 * Reads the view properties part.
 */
public final class ViewPropertiesLoader extends RootPartLoader {
	public ViewPropertiesLoader(PackagePartReader reader) {
		super(reader);
	}

}
