/*
 * Parses a package's [Content_Types].xml with SAX, adding each Default element to the defaults by
 * extension and each Override element to the overrides by part name.
 */
package com.lanrobex.office.xml;

import com.lanrobex.zip.PackagePartReader;

import java.io.InputStream;
import java.io.StringReader;
import java.util.zip.ZipEntry;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a package's [Content_Types].xml into a ContentTypes.
 */
public final class ContentTypesLoader {
	private final PackagePartReader reader;
	private final ContentTypes contentTypes;

	public ContentTypesLoader(PackagePartReader reader, ContentTypes contentTypes) {
		this.reader = reader;
		this.contentTypes = contentTypes;
	}

	public void load() throws Exception {
		ZipEntry entry = reader.getEntry("[Content_Types].xml");
		// Without this part there is nothing to read, so MissingPartException is thrown before any
		// parser is made.
		if (entry == null)
			throw new MissingPartException();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness fills in localName, which startElement compares without a prefix.
		factory.setNamespaceAware(true);
		// External entities are not loaded, and resolveEntity below returns an empty source for
		// any DTD.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try (InputStream in = reader.getInputStream(entry)) {
			factory.newSAXParser().parse(in, new DefaultHandler() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// an external DTD is read as empty
					return new InputSource(new StringReader(""));
				}

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					// Other elements, the Types root among them, add nothing. An absent attribute
					// is stored as null, and a repeated key replaces the earlier value.
					if ("Default".equals(localName))
						contentTypes.addDefault(attributes.getValue("Extension"), attributes.getValue("ContentType"));
					else if ("Override".equals(localName))
						contentTypes.addOverride(attributes.getValue("PartName"), attributes.getValue("ContentType"));
				}
			});
		}
	}
}
