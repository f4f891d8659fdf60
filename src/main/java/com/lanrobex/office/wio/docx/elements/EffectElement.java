/*
 * Reads an effect element's val attribute into a TextEffect and passes it to the Listener at the
 * start tag, without waiting for the end tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.TextEffect;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Reads the animated text effect of a run (effect) and reports it at the start tag.
 */
public final class EffectElement extends LeafElementHandler {
	public interface Listener {
		void accept(TextEffect value);
	}

	private final Listener listener;
	private final TextEffect model;

	public EffectElement(Listener listener) {
		super("effect");
		this.listener = listener;
		this.model = new TextEffect();
		this.model.tag = "effect";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		String value;
		// Only a val that is present overwrites the field. Without one, the TextEffect is reported
		// with whatever val it already holds.
		if ((value = attributes.getValue(prefix + "val")) != null) {
			model.val = value;
		}
		// Everything this element carries is on its start tag, so the model can be reported
		// straight away.
		listener.accept(model);
	}
}
