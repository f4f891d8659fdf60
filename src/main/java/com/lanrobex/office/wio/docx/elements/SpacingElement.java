/*
 * Reads a run's character-spacing element into a SignedTwipsMeasure. It hands the measure to the
 * listener straight from startElement, because a leaf has no child content that could change it.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.SignedTwipsMeasure;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads the character spacing of a run (spacing, in twips) and reports it at the start tag.
 */
public final class SpacingElement extends LeafElementHandler {
	public interface Listener {
		void accept(SignedTwipsMeasure value);
	}

	private final Listener listener;
	private final SignedTwipsMeasure model;

	public SpacingElement(Listener listener) {
		super("spacing");
		this.listener = listener;
		this.model = new SignedTwipsMeasure();
		this.model.tag = "spacing";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String value;
		// val is read under the parser's namespace prefix; if it is missing, the measure is still
		// reported, with value as the model had it.
		if ((value = attributes.getValue(prefix + "val")) != null) {
			model.value = value;
		}
		listener.accept(model);
	}
}
