package com.lanrobex.office.powerpoint.pptx.xml.parts;

import com.lanrobex.office.powerpoint.pptx.xml.PartHandler;
import com.lanrobex.office.powerpoint.pptx.xml.RelationshipsHandler;
import com.lanrobex.zip.PackagePartReader;

import org.xml.sax.SAXException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Opens and parses the parts of a package; this one reads the root parts. The part loaders of
 * the other kinds share what it does.
 */
public class RootPartLoader {
	protected final PackagePartReader reader;

	public RootPartLoader(PackagePartReader reader) {
		this.reader = reader;
	}

	/**
	 * A stream over the part (path without a leading '/').
	 *
	 * @throws FileNotFoundException when the package has no such part
	 */
	public final InputStream openPart(String path) throws IOException {
		ZipEntry entry = reader.getEntry(path);
		if (entry == null)
			throw new FileNotFoundException(path);
		return reader.getInputStream(entry);
	}

	/**
	 * Parses the part with the handler, namespace aware and without external entities.
	 */
	protected final <T extends PartHandler> T parse(String path, T handler) throws IOException {
		InputStream in = openPart(path);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.newSAXParser().parse(in, handler);
			return handler;
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(path, e);
		} finally {
			in.close();
		}
	}

	/**
	 * The relationships of the part, or null when it has none.
	 */
	public final RelationshipsHandler loadRelationships(String path) throws IOException {
		int slash = path.lastIndexOf('/');
		String rels = path.substring(0, slash + 1) + "_rels/" + path.substring(slash + 1) + ".rels";
		return reader.getEntry(rels) == null ? null : parse(rels, new RelationshipsHandler());
	}
}
