/*
 * Reads a numbering part into two public lists: abstractLists for abstractNum elements and lists
 * for num elements. Both kinds are read by a NumberingElement that is given the name of its id
 * attribute and its target list. It stores the id and gathers simple values by tag. It also keeps
 * one Level per lvl or lvlOverride, keyed by the ilvl number. A LevelElement fills that Level with
 * values, pPr and rPr, and for lvlOverride it recurses into the nested lvl with the same Level.
 * Each Numbering is appended to its list when its element ends.
 */
package com.lanrobex.office.wio.docx.elements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lanrobex.office.customxml.ParagraphProperties;
import com.lanrobex.office.customxml.RunProperties;
import com.lanrobex.office.customxml.StringValue;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the numbering part (numbering): the abstract lists with their levels, and the lists that
 * use them with their level overrides.
 */
public final class NumberingHandler extends BaseRule {
	/** An abstract list (abstractNum) or a list (num): its id, values by tag and levels by number. */
	public static final class Numbering implements StringValueHandler.Listener {
		public String id;
		/** multiLevelType, styleLink, numStyleLink, abstractNumId. */
		public final Map<String, String> values = new HashMap<String, String>();
		/**
		 * Keyed by the parsed ilvl, so a repeated ilvl keeps only the later Level. For example,
		 * two lvl children both with ilvl 0 leave the second in the map.
		 */
		public final Map<Integer, Level> levels = new HashMap<Integer, Level>();

		@Override
		public final void accept(StringValue value) {
			// Each tag keeps only its last value, stored as the raw string with no conversion.
			values.put(value.tag, value.value);
		}
	}

	/** A level (lvl or lvlOverride): values by tag (start, numFmt, lvlText, lvlJc, suff...), pPr and rPr. */
	public static final class Level implements StringValueHandler.Listener,
			ParagraphPropertiesElement.ParagraphPropertiesListener, RunPropertiesHandler.Listener {
		/**
		 * A lvlOverride and its nested lvl write into this same map, so a later child with the
		 * same tag replaces the earlier value.
		 */
		public final Map<String, String> values = new HashMap<String, String>();
		public ParagraphProperties paragraphProperties;
		public RunProperties runProperties;

		@Override
		public final void accept(StringValue value) {
			values.put(value.tag, value.value);
		}

		@Override
		public final void accept(ParagraphProperties properties) {
			// Only the last pPr is kept; a second one replaces the first.
			paragraphProperties = properties;
		}

		@Override
		public final void accept(RunProperties properties) {
			runProperties = properties;
		}
	}

	public final List<Numbering> abstractLists = new ArrayList<Numbering>();
	public final List<Numbering> lists = new ArrayList<Numbering>();

	public NumberingHandler() {
		super("numbering");
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		String name = localName(qName, parser);
		if ("abstractNum".equals(name)) {
			// abstractNum takes its id from the abstractNumId attribute and goes to abstractLists.
			// num takes its id from numId and goes to lists.
			pushHandler(new NumberingElement(name, "abstractNumId", abstractLists), parser, qName, attributes);
		} else if ("num".equals(name)) {
			pushHandler(new NumberingElement(name, "numId", lists), parser, qName, attributes);
		} else {
			parser.skipElement();
		}
	}

	/**
	 * An abstractNum or num element: its values, and its lvl or lvlOverride children.
	 */
	private static final class NumberingElement extends BaseRule {
		private final Numbering numbering = new Numbering();
		private final String idAttribute;
		private final List<Numbering> list;

		NumberingElement(String tag, String idAttribute, List<Numbering> list) {
			super(tag);
			this.idAttribute = idAttribute;
			this.list = list;
		}

		@Override
		public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
			super.startElement(qName, attributes, parser);
			// A missing id attribute leaves id null.
			numbering.id = attributes.getValue(parser.findNamespaceByIndex(-1).prefix + idAttribute);
		}

		@Override
		public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
			String name = localName(qName, parser);
			if ("lvl".equals(name) || "lvlOverride".equals(name)) {
				Level level = new Level();
				// ilvl is parsed with Integer.valueOf, so a missing attribute or a value such as
				// "a" throws NumberFormatException, which is not caught here. The Level is put
				// into the map before its handler runs, so it is present even if it ends up empty.
				numbering.levels.put(Integer.valueOf(attributes.getValue(parser.findNamespaceByIndex(-1).prefix + "ilvl")),
						level);
				pushHandler(new LevelElement(name, level), parser, qName, attributes);
			} else if ("multiLevelType".equals(name) || "styleLink".equals(name) || "numStyleLink".equals(name)
					|| "abstractNumId".equals(name)) {
				// The Numbering itself is the listener, so these values land in its values map
				// under their own tag.
				pushHandler(new StringValueHandler(numbering, name), parser, qName, attributes);
			} else {
				parser.skipElement();
			}
		}

		@Override
		protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
			super.endElement(parser);
			// Appending at the end of the element means each list holds only completed entries, in
			// document order.
			list.add(numbering);
		}
	}

	/**
	 * A level (lvl) or an override of one (lvlOverride, whose lvl child adds to the same level).
	 */
	private static final class LevelElement extends BaseRule {
		private final Level level;

		LevelElement(String tag, Level level) {
			super(tag);
			this.level = level;
		}

		@Override
		public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
			String name = localName(qName, parser);
			// A lvl nested in a lvl or lvlOverride gets a LevelElement for the same Level. Its
			// values therefore merge into the level the override created, rather than into a new
			// one.
			if ("lvl".equals(name)) {
				pushHandler(new LevelElement(name, level), parser, qName, attributes);
			} else if ("pPr".equals(name)) {
				// The Level is the listener for both pPr and rPr.
				pushHandler(new ParagraphPropertiesElement(level), parser, qName, attributes);
			} else if ("rPr".equals(name)) {
				pushHandler(new RunPropertiesHandler(level), parser, qName, attributes);
			} else if ("start".equals(name) || "startOverride".equals(name) || "numFmt".equals(name)
					|| "lvlText".equals(name) || "lvlJc".equals(name) || "suff".equals(name)
					|| "lvlRestart".equals(name) || "pStyle".equals(name) || "isLgl".equals(name)) {
				// These go into the Level's values map by tag, so start and startOverride are kept
				// under separate keys.
				pushHandler(new StringValueHandler(level, name), parser, qName, attributes);
			} else {
				parser.skipElement();
			}
		}
	}
}
