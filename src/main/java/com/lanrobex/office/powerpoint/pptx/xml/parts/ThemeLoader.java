/*
 * Parses a theme part at a given path into its own handler.
 */
package com.lanrobex.office.powerpoint.pptx.xml.parts;

import com.lanrobex.office.powerpoint.pptx.xml.ThemeHandler;
import com.lanrobex.zip.PackagePartReader;

import java.io.IOException;

/**
 * Reads the theme parts.
 */
public final class ThemeLoader extends RootPartLoader {
	public ThemeLoader(PackagePartReader reader) {
		super(reader);
	}

	public final ThemeHandler load(String path) throws IOException {
		// A new handler per call, because a handler holds the tree it built.
		return parse(path, new ThemeHandler());
	}
}
