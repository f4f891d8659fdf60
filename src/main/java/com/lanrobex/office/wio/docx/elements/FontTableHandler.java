/*
 * Collects each font child of a fonts element into the public fonts list. For each font, a
 * FontElement is pushed. It stores the name attribute in its own Font and pushes a
 * StringValueHandler, with that Font as listener, for altName, charset, family and pitch children.
 * It appends the Font to the outer list when the font element ends. Other children at either level
 * are skipped, and the list fills in document order.
 */
package com.lanrobex.office.wio.docx.elements;

import java.util.ArrayList;
import java.util.List;

import com.lanrobex.office.customxml.StringValue;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the font table (fonts): each font's name, alternate name, character set, family and
 * pitch.
 */
public final class FontTableHandler extends BaseRule {
	/** One font. */
	public static final class Font implements StringValueHandler.Listener {
		public String name;
		public String altName;
		public String charset;
		public String family;
		public String pitch;

		@Override
		public final void accept(StringValue value) {
			// Dispatches on the tag of the incoming StringValue. Any tag other than altName,
			// charset or family is stored as pitch. That works only because FontElement pushes
			// handlers for exactly these four names; a fifth name added there would also land in
			// pitch unless a branch is added here.
			if ("altName".equals(value.tag)) {
				altName = value.value;
			} else if ("charset".equals(value.tag)) {
				charset = value.value;
			} else if ("family".equals(value.tag)) {
				family = value.value;
			} else {
				pitch = value.value;
			}
		}
	}

	/**
	 * Filled by FontElement.endElement, so a font appears only once its element has closed. Two
	 * font elements with the same name give two separate entries.
	 */
	public final List<Font> fonts = new ArrayList<Font>();

	public FontTableHandler() {
		super("fonts");
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		if ("font".equals(localName(qName, parser))) {
			pushHandler(new FontElement(), parser, qName, attributes);
		} else {
			parser.skipElement();
		}
	}

	/** One font element. */
	private final class FontElement extends BaseRule {
		/**
		 * Each FontElement owns a new Font, so no two entries share fields.
		 */
		private final Font font = new Font();

		FontElement() {
			super("font");
		}

		@Override
		public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
			super.startElement(qName, attributes, parser);
			font.name = attributes.getValue(parser.findNamespaceByIndex(-1).prefix + "name");
		}

		@Override
		public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
			String name = localName(qName, parser);
			if ("altName".equals(name) || "charset".equals(name) || "family".equals(name) || "pitch".equals(name)) {
				pushHandler(new StringValueHandler(font, name), parser, qName, attributes);
			} else {
				parser.skipElement();
			}
		}

		@Override
		protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
			super.endElement(parser);
			// FontElement is an inner class, so this adds to the enclosing handler's fonts list.
			fonts.add(font);
		}
	}
}
