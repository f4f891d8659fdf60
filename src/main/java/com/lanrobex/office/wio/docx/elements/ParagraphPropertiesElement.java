/*
 * Parses a pPr element by choosing a child handler for each child's local name and pushing it onto
 * the parser. Most child handlers report back through the listener callbacks here, and each
 * callback appends its result to the one shared model. The tabs, spacing and pPrChange children
 * use inner classes that write into that model themselves. Because every result is appended as it
 * completes, the child list follows document order. The model is handed to the listener only after
 * super.endElement has run.
 */
package com.lanrobex.office.wio.docx.elements;

import java.math.BigInteger;
import java.util.Iterator;

import com.lanrobex.office.customxml.Cnf;
import com.lanrobex.office.customxml.DecimalNumber;
import com.lanrobex.office.customxml.FramePr;
import com.lanrobex.office.customxml.Indentation;
import com.lanrobex.office.customxml.Justification;
import com.lanrobex.office.customxml.NumberingProperties;
import com.lanrobex.office.customxml.OnOff;
import com.lanrobex.office.customxml.ParaRunProperties;
import com.lanrobex.office.customxml.ParagraphProperties;
import com.lanrobex.office.customxml.ParagraphPropertiesBase;
import com.lanrobex.office.customxml.ParagraphPropertiesChange;
import com.lanrobex.office.customxml.SectPr;
import com.lanrobex.office.customxml.Shd;
import com.lanrobex.office.customxml.Spacing;
import com.lanrobex.office.customxml.StringValue;
import com.lanrobex.office.customxml.TabStop;
import com.lanrobex.office.customxml.Tabs;
import com.lanrobex.office.customxml.TextDirection;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a paragraph's properties (pPr): style, on/off flags, frame, numbering, borders, shading,
 * tabs, spacing, indentation, alignment, the paragraph mark's run properties, the section that
 * ends here and a tracked change. Children are kept in document order; the properties are
 * reported when the element ends.
 */
public final class ParagraphPropertiesElement extends BaseRule implements StringValueHandler.Listener,
		ValElement.ValListener, FramePrHandler.FramePrCallback, NumPrParser.Listener,
		ParagraphBorders.ParagraphBordersListener, ShadingElement.Listener, IndentHandler.Listener,
		JustificationHandler.Listener, TextDirectionHandler.Listener, ValueHandler.ValueListener,
		CnfStyleHandler.CnfStyleSink, RunPropertiesElement.RunPropertiesListener, SectPrHandler.SectPrListener {
	/**
	 * ChangeHandler implements this too, so a nested pPr inside pPrChange reports to the change
	 * instead of to the paragraph.
	 */
	public interface ParagraphPropertiesListener {
		void accept(ParagraphProperties properties);
	}

	private final ParagraphPropertiesListener listener;
	/**
	 * Shared by every callback below and by the three inner handlers; each pPr element gets its
	 * own instance.
	 */
	private final ParagraphProperties model;

	public ParagraphPropertiesElement(ParagraphPropertiesListener listener) {
		super("pPr");
		this.listener = listener;
		this.model = new ParagraphProperties();
		this.model.tag = "pPr";
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		String name = localName(qName, parser);
		BaseRule child;
		if ("pStyle".equals(name)) {
			child = new StringValueHandler(this, name);
		} else if ("keepNext".equals(name) || "keepLines".equals(name) || "pageBreakBefore".equals(name)
				|| "widowControl".equals(name) || "suppressLineNumbers".equals(name)
				|| "suppressAutoHyphens".equals(name) || "kinsoku".equals(name) || "wordWrap".equals(name)
				|| "overflowPunct".equals(name) || "topLinePunct".equals(name) || "autoSpaceDE".equals(name)
				|| "autoSpaceDN".equals(name) || "bidi".equals(name) || "adjustRightInd".equals(name)
				|| "snapToGrid".equals(name) || "contextualSpacing".equals(name) || "mirrorIndents".equals(name)
				|| "suppressOverlap".equals(name)) {
			// These eighteen flags share ValElement, and the element name passed in is the only
			// thing that tells them apart.
			child = new ValElement(this, name);
		} else if ("framePr".equals(name)) {
			child = new FramePrHandler(this);
		} else if ("numPr".equals(name)) {
			child = new NumPrParser(this);
		} else if ("pBdr".equals(name)) {
			child = new ParagraphBorders(this);
		} else if ("shd".equals(name)) {
			child = new ShadingElement(this);
		} else if ("tabs".equals(name)) {
			// tabs, spacing and pPrChange are inner classes that add to model directly, so they
			// are built without a listener.
			child = new TabsHandler();
		} else if ("spacing".equals(name)) {
			child = new SpacingHandler();
		} else if ("ind".equals(name)) {
			child = new IndentHandler(this);
		} else if ("jc".equals(name)) {
			child = new JustificationHandler(this);
		} else if ("textDirection".equals(name)) {
			child = new TextDirectionHandler(this);
		} else if ("outlineLvl".equals(name) || "divId".equals(name)) {
			child = new ValueHandler(this, name);
		} else if ("cnfStyle".equals(name)) {
			child = new CnfStyleHandler(this);
		} else if ("rPr".equals(name)) {
			child = new RunPropertiesElement(this);
		} else if ("sectPr".equals(name)) {
			child = new SectPrHandler(this);
		} else if ("pPrChange".equals(name)) {
			child = new ChangeHandler();
		} else {
			// An unrecognised child is skipped with its subtree, and the return keeps pushHandler
			// from running while child is unassigned.
			parser.skipElement();
			return;
		}
		pushHandler(child, parser, qName, attributes);
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		// The listener receives this same model instance, filled in by every child that reported
		// before the end tag.
		super.endElement(parser);
		listener.accept(model);
	}

	@Override
	public final void accept(StringValue value) {
		// The callbacks run in the order children finish, so model's child order matches the
		// document.
		model.addChild(value);
	}

	@Override
	public final void accept(OnOff value) {
		model.addChild(value);
	}

	@Override
	public final void onFramePr(FramePr value) {
		model.addChild(value);
	}

	@Override
	public final void accept(NumberingProperties value) {
		model.addChild(value);
	}

	@Override
	public final void accept(com.lanrobex.office.customxml.ParagraphBorders value) {
		model.addChild(value);
	}

	@Override
	public final void accept(Shd value) {
		model.addChild(value);
	}

	@Override
	public final void accept(Indentation value) {
		model.addChild(value);
	}

	@Override
	public final void accept(Justification value) {
		model.addChild(value);
	}

	@Override
	public final void accept(TextDirection value) {
		model.addChild(value);
	}

	@Override
	public final void accept(DecimalNumber value) {
		model.addChild(value);
	}

	@Override
	public final void accept(Cnf value) {
		model.addChild(value);
	}

	@Override
	public final void acceptRunProps(ParaRunProperties value) {
		// The paragraph mark's run properties arrive through a separately named callback, but they
		// land in the same child list.
		model.addChild(value);
	}

	@Override
	public final void accept(SectPr value) {
		model.addChild(value);
	}

	/**
	 * The paragraph's spacing: before and after (twips or lines) and the line spacing with its
	 * rule.
	 */
	private final class SpacingHandler extends LeafElementHandler {
		SpacingHandler() {
			super("spacing");
		}

		@Override
		public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) {
			// Everything is read at the start tag and the Spacing is added at once, so it takes
			// the position of the spacing element among model's children. The six string
			// attributes are assigned directly, so an absent one is stored as null.
			String prefix = parser.findNamespaceByIndex(-1).prefix;
			Spacing spacing = new Spacing();
			spacing.tag = "spacing";
			spacing.before = attributes.getValue(prefix + "before");
			spacing.beforeAutospacing = attributes.getValue(prefix + "beforeAutospacing");
			spacing.after = attributes.getValue(prefix + "after");
			spacing.afterAutospacing = attributes.getValue(prefix + "afterAutospacing");
			spacing.line = attributes.getValue(prefix + "line");
			spacing.lineRule = attributes.getValue(prefix + "lineRule");
			// Only beforeLines and afterLines are numeric: beforeLines="100" becomes BigInteger
			// 100, while a non-integer throws NumberFormatException before the Spacing is added.
			String value = attributes.getValue(prefix + "beforeLines");
			if (value != null) {
				spacing.beforeLines = new BigInteger(value);
			}
			value = attributes.getValue(prefix + "afterLines");
			if (value != null) {
				spacing.afterLines = new BigInteger(value);
			}
			model.addChild(spacing);
		}
	}

	/**
	 * The custom tab stops (tabs), each tab with its alignment, leader and position.
	 */
	private final class TabsHandler extends BaseRule {
		/**
		 * Filled by startChild and added to model only at the end tag.
		 */
		private final Tabs tabs = new Tabs();

		TabsHandler() {
			super("tabs");
			tabs.tag = "tabs";
		}

		@Override
		public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
			// Only tab children are recorded, and each TabStop goes into both the generic children
			// list and tabStops.
			if ("tab".equals(localName(qName, parser))) {
				String prefix = parser.findNamespaceByIndex(-1).prefix;
				TabStop tab = new TabStop();
				tab.tag = "tab";
				tab.value = attributes.getValue(prefix + "val");
				tab.leader = attributes.getValue(prefix + "leader");
				tab.pos = attributes.getValue(prefix + "pos");
				tabs.children.add(tab);
				tabs.tabStops.add(tab);
			}
			// skipElement runs for every child, recorded or not, so a tab's own content is never
			// parsed. For example, a tab with pos 720 followed by an unknown element yields one
			// TabStop.
			parser.skipElement();
		}

		@Override
		protected final void endElement(BaseXmlHandler parser) {
			model.addChild(tabs);
		}
	}

	/**
	 * A tracked change of the paragraph properties (pPrChange): who, when, and the properties
	 * from before the change.
	 */
	private final class ChangeHandler extends BaseRule implements ParagraphPropertiesListener {
		/**
		 * One per pPrChange element: id, author and date come from the start tag, and
		 * previousProperties comes from the nested pPr.
		 */
		private final ParagraphPropertiesChange change = new ParagraphPropertiesChange();

		ChangeHandler() {
			super("pPrChange");
			change.tag = "pPrChange";
		}

		@Override
		public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) {
			String prefix = parser.findNamespaceByIndex(-1).prefix;
			// Assigned directly, so an absent attribute leaves null.
			change.changeId = attributes.getValue(prefix + "id");
			change.author = attributes.getValue(prefix + "author");
			change.date = attributes.getValue(prefix + "date");
		}

		@Override
		public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
			if ("pPr".equals(localName(qName, parser))) {
				// A fresh ParagraphPropertiesElement with this handler as its listener parses the
				// nested pPr, so its result goes to accept below and not into the outer model. A
				// pPrChange inside it recurses the same way.
				pushHandler(new ParagraphPropertiesElement(this), parser, qName, attributes);
			} else {
				parser.skipElement();
			}
		}

		@Override
		public final void accept(ParagraphProperties properties) {
			// Rebuilds the reported properties as a ParagraphPropertiesBase tagged pPr, moving the
			// children over in iteration order. If pPrChange held two pPr elements, both would be
			// appended to children, but previousProperties would keep only the second.
			ParagraphPropertiesBase previous = new ParagraphPropertiesBase();
			previous.tag = "pPr";
			for (Iterator<XmlElement> i = properties.childIterator(); i.hasNext();) {
				previous.addChild(i.next());
			}
			change.previousProperties = previous;
			change.children.add(previous);
		}

		@Override
		protected final void endElement(BaseXmlHandler parser) {
			// Added at the end tag, after any nested pPr has been reported, so the change is
			// complete when it reaches model.
			model.addChild(change);
		}
	}
}
