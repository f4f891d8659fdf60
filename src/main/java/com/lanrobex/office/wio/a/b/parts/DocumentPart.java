/*
 * Main document part: its XML comes from the document path in the package info, and every parse
 * feeds one DocumentHandler built with the same write context.
 */
package com.lanrobex.office.wio.a.b.parts;

import com.lanrobex.office.wio.vml.VmlWriteContext;
import com.lanrobex.office.wio.docx.vml.document.DocumentHandler;
import com.lanrobex.office.wio.a.b.rels.PackageRels;
import com.lanrobex.office.xml.ElementHandler;
import com.lanrobex.office.xml.NamespaceDecl;
import com.lanrobex.zip.PackagePartReader;

import java.io.InputStream;

public class DocumentPart extends BasePart {

	protected DocumentHandler storage;

	public DocumentPart(PackagePartReader package2, PackageRels rels, VmlWriteContext context) throws Exception {
		super(package2, rels, context);
		
		// Built once, so createRootHandler returns the same handler on each call.
		this.storage = new DocumentHandler(context);
	}

	@Override
	public ElementHandler createRootHandler() {
		return storage;
	}

	@Override
	public InputStream openStream() throws Exception {
		return openPartStream(relationships.packageInfo.documentPath);
	}

	@Override
	public NamespaceDecl getRootNamespace() {
		// Index -1 is the WordprocessingML main namespace in BasePart's table.
		return findNamespaceByIndex(-1);
	}
}
