package com.lanrobex.office.drawingml.theme;

import com.lanrobex.zip.PackagePartReader;
import com.lanrobex.office.xml.ElementHandler;
import com.lanrobex.office.xml.NamespaceDecl;
import com.lanrobex.office.xml.NamespaceEntry;
import com.lanrobex.office.xml.XmlPart;
import com.lanrobex.office.xml.ProgressListener;

/**
 * Represents an XML theme definition.
 *
 */
public final class ThemePart extends XmlPart {

	/** Supported namespaces. */
	protected static final NamespaceEntry[] NAMESPACES = {
			new NamespaceEntry("http://schemas.openxmlformats.org/drawingml/2006/main", -1000),
			new NamespaceEntry("http://schemas.openxmlformats.org/officeDocument/2006/relationships", -200),
			new NamespaceEntry(null, 0) };
	/** Base path of the part. */
	protected String baseDir;
	/** Name of the part. */
	protected String partName;
	/** Supported theme elements. */
	protected ThemeNode theme;
	/** Relationships. */
	protected ThemeRelations relations;

	/**
	 * Constructs a new instance.
	 * 
	 * @param context
	 *            Package context used to open parts.
	 * @param partName
	 *            Full name of the part.
	 * @param theme
	 *            Theme that collects the parsed data.
	 * @throws Exception 
	 */
	public ThemePart(PackagePartReader context, final String partName, ThemeData theme)
			throws Exception {
		super(context, null);
		this.partName = partName;
		this.theme = new ThemeNode(theme);
		// "word/theme/theme1.xml" gives baseDir "word/theme/" and file name "theme1.xml". A name
		// with no slash gives an empty baseDir and keeps the whole name as the file name.
		final int baseDirLength = partName.lastIndexOf('/');
		baseDir = partName.substring(0, baseDirLength + 1);
		final String partFileName = partName.substring(baseDirLength + 1);
		// Relationships are read here in the constructor, while the part itself is opened only in
		// parse.
		relations = new ThemeRelations(context, baseDir, partFileName);

		setPrefixMappings(NAMESPACES);
	}

	/**
	 * Get the root element.
	 */
	@Override
	public final NamespaceDecl getRootNamespace() {
		return findNamespaceByIndex(-1000);
	}

	public final void parse(ProgressListener listener)
			throws Exception {
		super.parse(openPartStream(partName), listener);
	}

	/**
	 * Get the handler of the root element.
	 */
	@Override
	public final ElementHandler createRootHandler() {
		return theme;
	}
}
