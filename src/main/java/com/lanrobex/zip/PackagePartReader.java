package com.lanrobex.zip;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * The zip package of an Office Open XML document, read entry by entry.
 */
public class PackagePartReader extends ZipFile {
	public PackagePartReader(File file) throws IOException {
		super(file);
	}
}
