/*
 * Builds a WrapTight from a wrapTight element and hands it to the sink when the element closes.
 * startElement reads the unprefixed wrapText, distL and distR attributes, and startChild sends a
 * wrapPolygon child to a WrapPolygonElement that reports back through accept. endElement delivers
 * the model after the polygon has been added.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.wordprocessing.drawing.WrapPath;
import com.lanrobex.office.wordprocessing.drawing.WrapTight;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class WrapTightHandler extends BaseRule implements
		WrapPolygonElement.Listener {
	private WrapTightSink listener;
	private WrapTight model;

	public static interface WrapTightSink {
		void accept(WrapTight o);
	}

	public WrapTightHandler(WrapTightSink listener) {
		// Passes -1001 and the tag to BaseRule; the same index is used to resolve child names.
		super(-1001, "wrapTight");
		this.listener = listener;
		this.model = new WrapTight();
		this.model.tag = "wrapTight";
	}

	@Override
	protected final void endElement(BaseXmlHandler handler)
			throws ParseException2 {
		// The base class runs first, then the sink receives the model with any polygon already
		// attached.
		super.endElement(handler);
		this.listener.accept(model);
	}

	@Override
	public final void startElement(String s, Attributes attributes,
			BaseXmlHandler handler) throws ParseException2 {
		super.startElement(s, attributes, handler);
		String v = attributes.getValue("wrapText");
		if (v != null) {
			model.wrapText = v;
		}
		String v1 = attributes.getValue("distL");
		if (v1 != null) {
			// distL and distR are converted with Long.valueOf: "114300" becomes 114300L. A
			// non-numeric value makes it throw NumberFormatException, which leaves this method as
			// an unchecked exception.
			model.distL = Long.valueOf(v1);
		}
		String v2 = attributes.getValue("distR");
		if (v2 != null) {
			model.distR = Long.valueOf(v2);
		}

	}

	@Override
	public final void startChild(BaseXmlHandler handler, String qName,
			Attributes attributes) throws SAXException {
		String localName = localName(qName,
				handler.findNamespaceByIndex(-1001));
		if ("wrapPolygon".equals(localName)) {
			pushHandler(new WrapPolygonElement(this), handler, qName, attributes);
		} else {
			// Other children are skipped with their content and never reach the model.
			handler.skipElement();
			return;
		}
	}

	@Override
	public final void accept(WrapPath o) {
		// Each polygon is appended to children and, when non-null, also stored in wrapPolygon. A
		// second polygon therefore replaces the first in the slot, while both remain in the list.
		model.children.add(o);
		if (WrapPath.class.isInstance(o)) {
			model.wrapPolygon = (WrapPath) o;
		}
	}

}
