/*
 * Builds a WrapThrough from a wrapThrough element: wrapText and the left and right distances are
 * read from attributes, a wrapPolygon child is parsed by WrapPolygonElement and handed back as a
 * WrapPath, and the listener receives the result from endElement.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.wordprocessing.drawing.WrapPath;
import com.lanrobex.office.wordprocessing.drawing.WrapThrough;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class WrapThroughElement extends BaseRule implements WrapPolygonElement.Listener {
	public interface Listener {
		void accept(WrapThrough data);
	}

	private Listener listener;
	private WrapThrough data;

	public WrapThroughElement(Listener listener) {
		super(-1001, "wrapThrough");
		this.listener = listener;
		data = new WrapThrough();
		data.tag = "wrapThrough";
		
	}

	@Override
	protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
		super.endElement(handler);
		listener.accept(data);
	}

	@Override
	public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(uri, attributes, handler);

		String wrapTextAttr = attributes.getValue("wrapText");
		if (wrapTextAttr != null) data.wrapText = wrapTextAttr;
		// Only the left and right distances are read here; distL and distR go through
		// Long.valueOf, which throws NumberFormatException on non-numeric text.
		String distLAttr = attributes.getValue("distL");
		if (distLAttr != null) data.distL = Long.valueOf(distLAttr);
		String distRAttr = attributes.getValue("distR");
		if (distRAttr != null) data.distR = Long.valueOf(distRAttr);
	}

	@Override
	public final void startChild(BaseXmlHandler handler, String uri, Attributes attributes) throws SAXException {
		String child = localName(uri, handler.findNamespaceByIndex(-1001));
		boolean matched = false;
		if ("wrapPolygon".equals(child)) {
			pushHandler(new WrapPolygonElement(this), handler, child, attributes);
			matched = true;
		}
		if (!matched)
			handler.skipElement();
	}

	@Override
	public final void accept(WrapPath newChild) {
		// The polygon is added to children and also kept as wrapPolygon; if there is more than one
		// polygon child, wrapPolygon ends up holding the last.
		data.children.add(newChild);
		if (WrapPath.class.isInstance(newChild)) {
			data.wrapPolygon = newChild;
		}
	}
}
