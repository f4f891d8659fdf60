/*
 * Produces an OMath model for an oMath element. It reads no attributes and skips every child, so
 * the model the listener receives at the end tag holds only its tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.math.OMath;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class OMathParser extends BaseRule {
	public interface Listener {
		void accept(OMath identifier);
	}

	private Listener listener;

	private OMath model;

	public OMathParser(Listener listener) {
		super("oMath");
		this.listener = listener;
		this.model = new OMath();
		this.model.tag = "oMath";
	}

	@Override
	protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
		super.endElement(handler);
		this.listener.accept(model);
	}

	@Override
	public final void startElement(String name, Attributes atts, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(name, atts, handler);
	}

	@Override
	public final void startChild(BaseXmlHandler parent, String name, Attributes atts) throws SAXException {
		// Each child is skipped together with its subtree, so no nested content is parsed or
		// stored.
		parent.skipElement();
	}
}
