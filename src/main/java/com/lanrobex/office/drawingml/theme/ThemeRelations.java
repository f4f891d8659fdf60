package com.lanrobex.office.drawingml.theme;

import com.lanrobex.zip.PackagePartReader;
import com.lanrobex.office.xml.Relationships;

import java.util.zip.ZipEntry;

/**
 * Represents the relationships inside of a theme definition.
 * 
 */
public final class ThemeRelations extends Relationships {

	/**
	 * Constructs a new instance.
	 * 
	 * @param context
	 *            Package context used to open parts.
	 * @param partDir
	 *            Base directory of the part.
	 * @param partFileName
	 *            File name of the part.
	 * @throws Exception 
	 */
	public ThemeRelations(final PackagePartReader context, String partDir, String partFileName)
			throws Exception {

		partDir = new String(partDir);
		// baseDir "word/theme/" and "theme1.xml" give "word/theme/_rels/theme1.xml.rels".
		partFileName = new String(partDir + "_rels/" + partFileName + ".rels");
		final ZipEntry ze = context.getEntry(partFileName);
		// When there is no rels entry, nothing is parsed and no error is raised.
		if (ze != null) {
			parse(context.getInputStream(ze));
		}
	}
}
