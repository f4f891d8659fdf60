/*
 * Ties a package reader to the comment authors part, using the shared part loading.
 */
package com.lanrobex.office.powerpoint.pptx.xml.parts;

import com.lanrobex.zip.PackagePartReader;

/**
 * Reads the comment authors part.
 */
public final class CommentAuthorsLoader extends RootPartLoader {
	public CommentAuthorsLoader(PackagePartReader reader) {
		super(reader);
	}

}
