/*
 * Builds a Transform2D from an xfrm element: rotation and flips come from its attributes, and the
 * off and ext children arrive through accept as a Point2D and a PositiveSize2D. The object goes to
 * the listener from endElement, so both children are in place by then.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.PositiveSize2D;
import com.lanrobex.office.drawingml2.Point2D;
import com.lanrobex.office.drawingml2.Transform2D;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class Transform2DElement extends LeafElementHandler implements PointHandler.PointListener, ExtentHandler.ExtentListener {
	public interface Listener {
		void accept(Transform2D data);
	}

	private Listener listener;
	private Transform2D data;

	public Transform2DElement(Listener listener) {
		super(-1000, "xfrm");
		this.listener = listener;
		data = new Transform2D();
		data.tag = "xfrm";
		
	}

	@Override
	protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
		super.endElement(handler);
		listener.accept(data);
	}

	@Override
	public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(uri, attributes, handler);

		// These attributes are read without a namespace prefix, unlike the handlers in this
		// package that prepend one.
		String rotAttr = attributes.getValue("rot");
		// Long.valueOf throws NumberFormatException on non-numeric rot text, which escapes as an
		// unchecked exception rather than as ParseException2.
		if (rotAttr != null) data.rot = Long.valueOf(rotAttr);
		String flipHAttr = attributes.getValue("flipH");
		if (flipHAttr != null) data.flipH = flipHAttr;
		String flipVAttr = attributes.getValue("flipV");
		if (flipVAttr != null) data.flipV = flipVAttr;
	}

	@Override
	public final void startChild(BaseXmlHandler handler, String uri, Attributes attributes) throws SAXException {
		// Child names are resolved against namespace index -1000, the same index that is passed on
		// to both child handlers.
		String child = localName(uri, handler.findNamespaceByIndex(-1000));
		boolean matched = false;
		if ("off".equals(child)) {
			pushHandler(new PointHandler(this, -1000, "off"), handler, uri, attributes);
			matched = true;
		}
		if ("ext".equals(child)) {
			pushHandler(new ExtentHandler(this, -1000, "ext"), handler, uri, attributes);
			matched = true;
		}
		if (!matched)
			handler.skipElement();
	}

	@Override
	public final void accept(Point2D newChild) {
		data.addChild(newChild);
	}

	@Override
	public final void accept(PositiveSize2D newChild) {
		data.addChild(newChild);
	}
}
