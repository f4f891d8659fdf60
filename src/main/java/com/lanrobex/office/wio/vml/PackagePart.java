package com.lanrobex.office.wio.vml;

import com.lanrobex.zip.PackagePartReader;
import com.lanrobex.office.wio.docmodel.ImageData;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;

/**
 * Nothing is read from the archive until openStream is called.
 */
public class PackagePart implements ImageData {
	/**
	 * The name of the entry of the part in the archive.
	 */
	protected String entryName;

	protected String name;

	/**
	 * The basic public constructor.
	 */
	public PackagePart() {
		super();
	}

	/**
	 * Create a Package part from an existing one.
	 * 
	 * @param value
	 *            A PackagePart to use as a base.
	 */
	public PackagePart(PackagePart value) {
		// The copy shares the same archive reader rather than opening a new one.
		this.entryName = value.entryName;
		this.name = value.name;
		this.archive = value.archive;
	}

	/**
	 * The archive that contains the part.
	 */
	protected transient PackagePartReader archive;

	/**
	 * Constructor with all the values.
	 */
	public PackagePart(PackagePartReader archive, String entryName, String name) {
		this.entryName = entryName;
		this.archive = archive;
		this.name = name;
	}

	/**
	 * @return The name of the part.
	 */
	@Override
	public final String getName() {
		return name;
	}

	/**
	 * Open the content of the part.
	 * 
	 * @return The content of the part as an input stream, or null if there is
	 *         no archive or no such entry.
	 * @throws IOException
	 *             If a problem occurs when reading the part.
	 */
	@Override
	public final InputStream openStream() throws IOException {
		if (archive != null) {
			ZipEntry entry = archive.getEntry(entryName);
			// Each call returns a new buffered stream that the caller must close. Null also
			// results when the entry name is not in the archive.
			if (entry != null)
				return new BufferedInputStream(archive.getInputStream(entry));
		}
		return null;
	}

	/**
	 * The archive field is transient, so after serialization it is null and openStream returns
	 * null until a reader is set here. Passing null has the same effect.
	 */
	public final void setArchive(PackagePartReader myarchive) {
		archive = myarchive;
	}

}
