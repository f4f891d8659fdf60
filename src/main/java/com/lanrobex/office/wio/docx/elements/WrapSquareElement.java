/*
 * Builds a WrapSquare from a wrapSquare element: the text-wrap mode and four distances come from
 * attributes, an optional effectExtent child arrives through accept, and the listener receives the
 * object from endElement.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.wordprocessing.drawing.EffectExtent;
import com.lanrobex.office.wordprocessing.drawing.WrapSquare;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class WrapSquareElement extends BaseRule implements EffectExtentParser.EffectExtentListener {
	public interface Listener {
		void accept(WrapSquare data);
	}

	private Listener listener;
	private WrapSquare data;

	public WrapSquareElement(Listener listener) {
		super(-1001, "wrapSquare");
		this.listener = listener;
		data = new WrapSquare();
		data.tag = "wrapSquare";
		
	}

	@Override
	protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
		super.endElement(handler);
		listener.accept(data);
	}

	@Override
	public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(uri, attributes, handler);

		// Attributes are read without a namespace prefix. Each dist value is parsed with
		// Long.valueOf, so non-numeric text throws NumberFormatException, while an absent
		// attribute leaves its field untouched.
		String wrapTextAttr = attributes.getValue("wrapText");
		if (wrapTextAttr != null) data.wrapText = wrapTextAttr;
		String distTAttr = attributes.getValue("distT");
		if (distTAttr != null) data.distT = Long.valueOf(distTAttr);
		String distBAttr = attributes.getValue("distB");
		if (distBAttr != null) data.distB = Long.valueOf(distBAttr);
		String distLAttr = attributes.getValue("distL");
		if (distLAttr != null) data.distL = Long.valueOf(distLAttr);
		String distRAttr = attributes.getValue("distR");
		if (distRAttr != null) data.distR = Long.valueOf(distRAttr);
	}

	@Override
	public final void startChild(BaseXmlHandler handler, String uri, Attributes attributes) throws SAXException {
		String child = localName(uri, handler.findNamespaceByIndex(-1001));
		boolean matched = false;
		if ("effectExtent".equals(child)) {
			pushHandler(new EffectExtentParser(this), handler, uri, attributes);
			matched = true;
		}
		if (!matched)
			handler.skipElement();
	}

	@Override
	public final void accept(EffectExtent newChild) {
		// The extent is both listed in children and stored as effectExtent; if several arrive,
		// effectExtent keeps the last one delivered. A null would be listed but not stored,
		// because isInstance is false for null.
		data.children.add(newChild);
		if (EffectExtent.class.isInstance(newChild)) {
			data.effectExtent = newChild;
		}
	}
}
