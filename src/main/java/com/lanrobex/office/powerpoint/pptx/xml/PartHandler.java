/*
 * Builds an element tree from SAX callbacks. Each start event creates an element, attaches it to
 * the innermost open element or makes it the root, and pushes it on a stack that each end event
 * pops. Character data goes to whichever element is open. Names are cut to local names, so
 * prefixed and unprefixed documents give the same tree, and subclasses read the result through
 * getContent after parsing.
 */
package com.lanrobex.office.powerpoint.pptx.xml;

import com.lanrobex.office.powerpoint.format.pptx.PartContent;
import com.lanrobex.office.powerpoint.format.pptx.PartSource;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Parses a package part into a tree of {@link PartContent} elements, by local names (whether or
 * not the parser is namespace aware).
 */
public abstract class PartHandler extends DefaultHandler implements PartSource {
	/**
	 * Elements started but not yet ended, innermost on top.
	 */
	private final Deque<PartContent> open = new ArrayDeque<PartContent>();
	private PartContent root;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		PartContent element = new PartContent(local(localName, qName));
		for (int i = 0; i < attributes.getLength(); i++)
			element.setAttribute(local(attributes.getLocalName(i), attributes.getQName(i)), attributes.getValue(i));
		// The first element seen becomes the root.
		if (open.isEmpty())
			root = element;
		else
			open.peek().addChild(element);
		open.push(element);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		open.pop();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (!open.isEmpty())
			open.peek().appendText(ch, start, length);
	}

	/** An external DTD is read as empty. */
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

	private static String local(String localName, String qName) {
		if (localName != null && !localName.isEmpty())
			return localName;
		// Without a local name, any prefix is stripped: "p:sld" gives "sld", and "sld" stays as it
		// is.
		int colon = qName.indexOf(':');
		return colon < 0 ? qName : qName.substring(colon + 1);
	}

	@Override
	public final PartContent getContent() {
		// Null until the first start event.
		return root;
	}
}
