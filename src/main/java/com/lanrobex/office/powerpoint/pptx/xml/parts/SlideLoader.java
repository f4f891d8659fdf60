/*
 * Ties a package reader to slide parts, using the shared part loading.
 */
package com.lanrobex.office.powerpoint.pptx.xml.parts;

import com.lanrobex.zip.PackagePartReader;

/**
 * Reads the slide parts.
 */
public final class SlideLoader extends RootPartLoader {
	public SlideLoader(PackagePartReader reader) {
		super(reader);
	}

}
