package com.lanrobex.office.xml;

import com.lanrobex.zip.PackagePartReader;

import java.io.InputStream;
import java.util.zip.ZipEntry;

/**
 * An XML part of a zip package, parsed with the handler tree createRootHandler builds.
 */
public abstract class XmlPart extends BaseXmlHandler {
	public final PackagePartReader reader;

	public XmlPart(PackagePartReader reader, Object owner) {
		super(owner);
		this.reader = reader;
	}

	/**
	 * The stream of the package entry at path (no leading slash).
	 */
	public final InputStream openPartStream(String path) throws Exception {
		ZipEntry entry = reader.getEntry(path);
		if (entry == null)
			throw new MissingPartException();
		return reader.getInputStream(entry);
	}
}
