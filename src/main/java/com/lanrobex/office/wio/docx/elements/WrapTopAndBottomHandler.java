/*
 * Builds a WrapTopBottom from a wrapTopAndBottom element and hands it to the sink when the element
 * closes. startElement parses the unprefixed distT and distB attributes into Long values. An
 * effectExtent child is handed to an EffectExtentParser whose listener is this object, and its
 * result arrives in accept before endElement runs.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.wordprocessing.drawing.EffectExtent;
import com.lanrobex.office.wordprocessing.drawing.WrapTopBottom;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class WrapTopAndBottomHandler extends BaseRule implements EffectExtentParser.EffectExtentListener {
	private WrapTopAndBottomSink listener;
	private WrapTopBottom model;

	public static interface WrapTopAndBottomSink {
		void accept(WrapTopBottom o);
	}

	public WrapTopAndBottomHandler(WrapTopAndBottomSink listener) {
		// Hands -1001 and the tag to BaseRule; startChild resolves child names against the
		// namespace at that same index.
		super(-1001, "wrapTopAndBottom");
		this.listener = listener;
		this.model = new WrapTopBottom();
		this.model.tag = "wrapTopAndBottom";
	}

	@Override
	protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
		// The sink is called only after the base class has finished, by which point any
		// effectExtent has been recorded.
		super.endElement(handler);
		this.listener.accept(model);
	}

	@Override
	public final void startElement(String s, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(s, attributes, handler);
		String v = attributes.getValue("distT");
		if (v != null) {
			// Long.valueOf turns "0" into 0L. An absent attribute leaves the field as constructed,
			// while a non-numeric one throws NumberFormatException out of startElement.
			model.distT = Long.valueOf(v);
		}
		String v1 = attributes.getValue("distB");
		if (v1 != null) {
			model.distB = Long.valueOf(v1);
		}
	}

	@Override
	public final void startChild(BaseXmlHandler handler, String qName, Attributes attributes) throws SAXException {
		String localName = localName(qName, handler.findNamespaceByIndex(-1001));
		if ("effectExtent".equals(localName)) {
			pushHandler(new EffectExtentParser(this), handler, qName, attributes);
		} else {
			// Any child other than effectExtent is skipped along with its content.
			handler.skipElement();
			return;
		}
	}

	@Override
	public final void accept(EffectExtent o) {
		// Every extent is added to children, and a non-null one also fills effectExtent, so a
		// later extent overwrites the slot while the list keeps them all.
		model.children.add(o);
		if (EffectExtent.class.isInstance(o)) {
			model.effectExtent = (EffectExtent) o;
		}
	}

}
