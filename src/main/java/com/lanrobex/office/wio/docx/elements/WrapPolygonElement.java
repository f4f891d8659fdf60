/*
 * Collects the outline of a wrapPolygon: one start point and a series of lineTo points, each
 * parsed by PointHandler and returned through accept. The edited attribute is copied as a string,
 * and the finished WrapPath goes to the listener from endElement.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.Point2D;
import com.lanrobex.office.wordprocessing.drawing.WrapPath;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class WrapPolygonElement extends BaseRule implements PointHandler.PointListener {
	public interface Listener {
		void accept(WrapPath data);
	}

	private Listener listener;
	private WrapPath data;

	public WrapPolygonElement(Listener listener) {
		super(-1001, "wrapPolygon");
		this.listener = listener;
		data = new WrapPath();
		data.tag = "wrapPolygon";
		
	}

	@Override
	protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
		super.endElement(handler);
		listener.accept(data);
	}

	@Override
	public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(uri, attributes, handler);

		String editedAttr = attributes.getValue("edited");
		if (editedAttr != null) data.edited = editedAttr;
	}

	@Override
	public final void startChild(BaseXmlHandler handler, String uri, Attributes attributes) throws SAXException {
		String child = localName(uri, handler.findNamespaceByIndex(-1001));
		boolean matched = false;
		if ("start".equals(child)) {
			pushHandler(new PointHandler(this, -1001, "start"), handler, uri, attributes);
			matched = true;
		}
		if ("lineTo".equals(child)) {
			pushHandler(new PointHandler(this, -1001, "lineTo"), handler, uri, attributes);
			matched = true;
		}
		if (!matched)
			handler.skipElement();
	}

	@Override
	public final void accept(Point2D newChild) {
		// Every point is first appended to children, which keeps the document order of start and
		// lineTo; start and points hold the same objects split by role. A second start replaces
		// the first in data.start while both stay in children, and a null argument fails the
		// instance check so it is recorded only in children.
		data.children.add(newChild);
		// the start point and the line segments are also kept apart by tag
		if (Point2D.class.isInstance(newChild)) {
			if ("start".equals(newChild.tag)) {
				data.start = newChild;
			} else if ("lineTo".equals(newChild.tag)) {
				data.points.add(newChild);
			}
		}
	}
}
