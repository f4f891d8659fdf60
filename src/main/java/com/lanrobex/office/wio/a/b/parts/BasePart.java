/*
 * Common base for XML parts read from the package. Construction stores the package relationships
 * and registers the fixed namespace table, whose indices let subclasses look namespaces up by
 * number. parse then pulls the stream from the subclass's openStream and hands it to XmlPart.parse
 * along with the progress listener.
 */
package com.lanrobex.office.wio.a.b.parts;

import com.lanrobex.office.wio.vml.VmlWriteContext;
import com.lanrobex.office.wio.a.b.rels.PackageRels;
import com.lanrobex.office.xml.NamespaceEntry;
import com.lanrobex.office.xml.ProgressListener;
import com.lanrobex.office.xml.XmlPart;
import com.lanrobex.zip.PackagePartReader;

import java.io.InputStream;

public abstract class BasePart extends XmlPart {
	/** 
	 * A list of pre-defined URIs.
	 */
	protected final static NamespaceEntry[] knownNamespaces = { 
		// Word
		new NamespaceEntry("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				-1),
		// Relationships
		new NamespaceEntry("http://schemas.openxmlformats.org/officeDocument/2006/relationships",
				-200),
		// Office Core Property
		new NamespaceEntry("http://schemas.openxmlformats.org/package/2006/metadata/core-properties",
				-300),
		// Office Other XML Properties
		new NamespaceEntry("http://purl.org/dc/elements/1.1/",
				-4),
		// Drawings in Word
		new NamespaceEntry("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing",
				-1001),
		// Drawing main
		new NamespaceEntry("http://schemas.openxmlformats.org/drawingml/2006/main",
				-1000),
		// Drawing picture
		new NamespaceEntry("http://schemas.openxmlformats.org/drawingml/2006/picture",
				-1002),
		// VML
		new NamespaceEntry("urn:schemas-microsoft-com:vml",
				-5),
		new NamespaceEntry("urn:schemas-microsoft-com:office:office",
				-6),
		new NamespaceEntry("urn:schemas-microsoft-com:office:word",
				-7),
		new NamespaceEntry("urn:schemas-microsoft-com:office:excel",
				-8),
		new NamespaceEntry("urn:schemas-microsoft-com:office:powerpoint",
				-9),
		new NamespaceEntry("http://schemas.openxmlformats.org/markup-compatibility/2006",
				-10),
		new NamespaceEntry("http://www.w3.org/XML/1998/namespace",
				-11),
		new NamespaceEntry(null,
				0) };

	/**
	 * Same as the three-argument form, with no VmlWriteContext.
	 */
	public BasePart(PackagePartReader packageReader, PackageRels rels) {
		this(packageReader, rels, null);
	}
	
	public BasePart(PackagePartReader packageReader, PackageRels rels, VmlWriteContext context) {
		super(packageReader, context);
		
		this.relationships = rels;

		// Registered during construction, so the mappings are in place before parse is ever
		// called.
		setPrefixMappings(knownNamespaces);
	}

	/**
	 * openStream runs on each call, and any exception it throws propagates to the caller.
	 */
	public final void parse(ProgressListener listener) throws Exception {
		super.parse(openStream(), listener);
	}
	
	/**
	 * Supplies the part's XML; subclasses locate it through the relationships, as DocumentPart
	 * does with the document path.
	 */
	public abstract InputStream openStream() throws Exception;
	
	/**
	 * Set by the constructor; it is public so callers and subclasses can reach package paths and
	 * targets.
	 */
	public PackageRels relationships;
}
