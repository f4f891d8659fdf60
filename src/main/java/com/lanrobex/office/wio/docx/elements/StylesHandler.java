/*
 * Parses the styles part into plain fields and lists. startChild sends docDefaults to
 * DefaultsHandler, which fills defaultRunProperties and defaultParagraphProperties. Each style
 * element goes to a StyleHandler, which fills one Style and appends it to styles when the element
 * closes, so styles keeps document order. Style itself is the listener for a style's child
 * handlers and sorts what they report into its fields. Unknown children are skipped at every
 * level.
 */
package com.lanrobex.office.wio.docx.elements;

import java.util.ArrayList;
import java.util.List;

import com.lanrobex.office.customxml.DecimalNumber;
import com.lanrobex.office.customxml.OnOff;
import com.lanrobex.office.customxml.ParagraphProperties;
import com.lanrobex.office.customxml.RunProperties;
import com.lanrobex.office.customxml.StringValue;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the style sheet (styles): the default run and paragraph properties, and each style with its
 * kind, id, name, links to other styles, flags and properties.
 */
public final class StylesHandler extends BaseRule {
	/** One style as written in the part. */
	public static final class Style implements StringValueHandler.Listener, ValElement.ValListener,
			ValueHandler.ValueListener, ParagraphPropertiesElement.ParagraphPropertiesListener,
			RunPropertiesHandler.Listener {
		/** paragraph, character, table or numbering. */
		public String type;
		public String styleId;
		public boolean isDefault;
		public boolean custom;
		public String name;
		public String basedOn;
		public String next;
		public String link;
		/**
		 * Stays -1 when the style has no uiPriority element.
		 */
		public int priority = -1;
		/** The on/off flags by tag: qFormat, semiHidden, unhideWhenUsed, hidden, locked, autoRedefine. */
		public final List<OnOff> flags = new ArrayList<OnOff>();
		public ParagraphProperties paragraphProperties;
		public RunProperties runProperties;

		@Override
		public final void accept(StringValue value) {
			// StyleHandler routes only name, basedOn, next and link here, so every other tag is
			// taken as link.
			if ("name".equals(value.tag)) {
				name = value.value;
			} else if ("basedOn".equals(value.tag)) {
				basedOn = value.value;
			} else if ("next".equals(value.tag)) {
				next = value.value;
			} else {
				link = value.value;
			}
		}

		@Override
		public final void accept(OnOff flag) {
			// A repeated flag is stored twice rather than replaced.
			flags.add(flag);
		}

		@Override
		public final void accept(DecimalNumber value) {
			// parseInt throws NumberFormatException on a non-integer or missing val: for example,
			// "5" gives 5, but "5.0" fails.
			priority = Integer.parseInt(value.value);
		}

		@Override
		public final void accept(ParagraphProperties properties) {
			paragraphProperties = properties;
		}

		@Override
		public final void accept(RunProperties properties) {
			runProperties = properties;
		}
	}

	/**
	 * Filled by StyleHandler.endElement, with one entry per style element, in document order.
	 */
	public final List<Style> styles = new ArrayList<Style>();
	/** The document defaults: the run properties (rPrDefault) and paragraph properties (pPrDefault). */
	public RunProperties defaultRunProperties;
	public ParagraphProperties defaultParagraphProperties;

	public StylesHandler() {
		super("styles");
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		String name = localName(qName, parser);
		if ("docDefaults".equals(name)) {
			// A second docDefaults is read the same way and overwrites any default it sets.
			pushHandler(new DefaultsHandler(), parser, qName, attributes);
		} else if ("style".equals(name)) {
			pushHandler(new StyleHandler(), parser, qName, attributes);
		} else {
			parser.skipElement();
		}
	}

	/**
	 * The document defaults (docDefaults), with rPrDefault and pPrDefault read as if they were the
	 * properties they hold.
	 */
	private final class DefaultsHandler extends BaseRule implements RunPropertiesHandler.Listener,
			ParagraphPropertiesElement.ParagraphPropertiesListener {
		DefaultsHandler() {
			super("docDefaults");
		}

		@Override
		public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
			String name = localName(qName, parser);
			// rPrDefault and pPrDefault get a Wrapper that routes their children back here, so the
			// rPr or pPr inside them reaches the branches below with this handler as listener.
			if ("rPrDefault".equals(name) || "pPrDefault".equals(name)) {
				pushHandler(new Wrapper(name), parser, qName, attributes);
			} else if ("rPr".equals(name)) {
				pushHandler(new RunPropertiesHandler(this), parser, qName, attributes);
			} else if ("pPr".equals(name)) {
				pushHandler(new ParagraphPropertiesElement(this), parser, qName, attributes);
			} else {
				parser.skipElement();
			}
		}

		@Override
		public final void accept(RunProperties properties) {
			defaultRunProperties = properties;
		}

		@Override
		public final void accept(ParagraphProperties properties) {
			defaultParagraphProperties = properties;
		}

		/** rPrDefault or pPrDefault: its child goes back to the defaults handler. */
		private final class Wrapper extends BaseRule {
			Wrapper(String tag) {
				super(tag);
			}

			@Override
			public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes)
					throws SAXException {
				// Calling the outer startChild makes the pushed child handler report to
				// DefaultsHandler rather than to the Wrapper; a nested rPrDefault would get
				// another Wrapper.
				DefaultsHandler.this.startChild(parser, qName, attributes);
			}
		}
	}

	/**
	 * One style (style).
	 */
	private final class StyleHandler extends BaseRule {
		/**
		 * Child handlers hold this style as their listener and fill it in place; it is added to
		 * styles only at the end tag.
		 */
		private final Style style = new Style();

		StyleHandler() {
			super("style");
		}

		@Override
		public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
			super.startElement(qName, attributes, parser);
			String prefix = parser.findNamespaceByIndex(-1).prefix;
			// getValue returns null for an absent attribute, so type and styleId can be null;
			// default and customStyle are on only for the values isOn accepts.
			style.type = attributes.getValue(prefix + "type");
			style.styleId = attributes.getValue(prefix + "styleId");
			style.isDefault = isOn(attributes.getValue(prefix + "default"));
			style.custom = isOn(attributes.getValue(prefix + "customStyle"));
		}

		@Override
		public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
			String name = localName(qName, parser);
			BaseRule child;
			if ("name".equals(name) || "basedOn".equals(name) || "next".equals(name) || "link".equals(name)) {
				// The element name is passed as the tag, and Style.accept uses that tag to pick
				// the field.
				child = new StringValueHandler(style, name);
			} else if ("qFormat".equals(name) || "semiHidden".equals(name) || "unhideWhenUsed".equals(name)
					|| "hidden".equals(name) || "locked".equals(name) || "autoRedefine".equals(name)) {
				child = new ValElement(style, name);
			} else if ("uiPriority".equals(name)) {
				child = new ValueHandler(style, name);
			} else if ("pPr".equals(name)) {
				child = new ParagraphPropertiesElement(style);
			} else if ("rPr".equals(name)) {
				child = new RunPropertiesHandler(style);
			} else {
				parser.skipElement();
				return;
			}
			pushHandler(child, parser, qName, attributes);
		}

		@Override
		protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
			super.endElement(parser);
			styles.add(style);
		}
	}

	/** An on/off attribute: "1", "true" and "on" are on. */
	public static boolean isOn(String value) {
		// Matching is exact and case-sensitive: "true" is on, but "True", "0", "false" and null
		// are off.
		return value != null && ("1".equals(value) || "true".equals(value) || "on".equals(value));
	}
}
