/*
 * Ties a package reader to comments parts, using the shared part loading.
 */
package com.lanrobex.office.powerpoint.pptx.xml.parts;

import com.lanrobex.zip.PackagePartReader;

/**
 * Reads the comments parts.
 */
public final class CommentsLoader extends RootPartLoader {
	public CommentsLoader(PackagePartReader reader) {
		super(reader);
	}

}
