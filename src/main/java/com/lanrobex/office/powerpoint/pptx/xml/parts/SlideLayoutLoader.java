/*
 * Parses a slide layout part at a given path into its own handler.
 */
package com.lanrobex.office.powerpoint.pptx.xml.parts;

import com.lanrobex.office.powerpoint.pptx.xml.SlideLayoutHandler;
import com.lanrobex.zip.PackagePartReader;

import java.io.IOException;

/**
 * Reads the slide layout parts.
 */
public final class SlideLayoutLoader extends RootPartLoader {
	public SlideLayoutLoader(PackagePartReader reader) {
		super(reader);
	}

	public final SlideLayoutHandler load(String path) throws IOException {
		// A new handler per call, since a handler keeps its root and open-element stack.
		return parse(path, new SlideLayoutHandler());
	}
}
