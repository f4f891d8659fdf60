/*
 * Ties a package reader to the notes master part, using the shared part loading.
 */
package com.lanrobex.office.powerpoint.pptx.xml.parts;

import com.lanrobex.zip.PackagePartReader;

/**
 * Reads the notes master part.
 */
public final class NotesMasterLoader extends RootPartLoader {
	public NotesMasterLoader(PackagePartReader reader) {
		super(reader);
	}

}
