package com.lanrobex.office.powerpoint.pptx.xml.parts;

import com.lanrobex.zip.PackagePartReader;

/**
 * Reads the notes slide parts.
 */
public final class NotesSlideLoader extends RootPartLoader {
	public NotesSlideLoader(PackagePartReader reader) {
		super(reader);
	}

}
