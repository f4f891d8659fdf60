package com.lanrobex.office.excel.drawing;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * Streams one part of an xlsx package through SAX. A subclass names its part in hasPart (opening
 * it in the package), sees each element in onStartElement and onEndElement, and gets the text of
 * the elements it reads in characters while collecting is set.
 */
public abstract class XmlStreamHandler extends DefaultHandler {
	/** An element open at the current point of the part. */
	public static final class Element {
		public final String name;

		Element(String name) {
			this.name = name;
		}
	}

	protected PackageInput reader;
	/** The text gathered since the last reset, null when there is none. */
	protected String characters;
	protected boolean collecting;
	/** Set when the part turns out not to be what the handler reads; load then fails. */
	protected EReadStatus status;
	private final ArrayList<Element> elements = new ArrayList<Element>();

	/** Opens this handler's part in reader; false when the package has no such part. */
	protected abstract boolean hasPart();

	protected boolean onStartElement(String uri, String localName, Attributes attributes) {
		return true;
	}

	protected boolean onEndElement(String uri, String localName) {
		return true;
	}

	protected void resetCharacters() {
		characters = null;
	}

	/** The innermost open element: the one being started or ended during those calls. */
	protected final Element getCurrentElement() {
		return elements.get(elements.size() - 1);
	}

	/** Parses the part of input; false when the part is missing, is not XML or is refused. */
	public boolean load(PackageInput input) {
		reader = input;
		if (!hasPart()) {
			return false;
		}
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(reader.getStream(), this);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return status == null;
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		elements.add(new Element(localName));
		onStartElement(uri, localName, attributes);
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		onEndElement(uri, localName);
		elements.remove(elements.size() - 1);
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		if (collecting) {
			String text = new String(ch, start, length);
			characters = characters == null ? text : characters + text;
		}
	}

	/** An external DTD or entity is read as empty. */
	@Override
	public final InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}
}
