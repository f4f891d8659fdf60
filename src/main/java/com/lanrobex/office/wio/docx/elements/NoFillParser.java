/*
 * Reports a noFill element as an empty NoFillProperties model that carries only its tag. No
 * attributes are read, and the listener fires at the start tag because the element is handled as a
 * leaf.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.NoFillProperties;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class NoFillParser extends LeafElementHandler {
	public interface Listener {
		void accept(NoFillProperties identifier);
	}

	private Listener listener;

	private NoFillProperties model;

	public NoFillParser(Listener listener) {
		super(-1000, "noFill");
		this.listener = listener;
		this.model = new NoFillProperties();
		this.model.tag = "noFill";
	}

	@Override
	public final void startElement(String name, Attributes atts, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(name, atts, handler);

		this.listener.accept(model);
	}
}
