/*
 * Collects the inline or anchor children of a drawing element into one Drawing and hands it to the
 * DrawingListener when the element closes. Child names are resolved with the namespace found at
 * index -1001 instead of passing the handler to localName. Each inline or anchor child gets its
 * own fresh handler, whose result comes back through the matching accept.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Drawing;
import com.lanrobex.office.wordprocessing.drawing.Anchor;
import com.lanrobex.office.wordprocessing.drawing.Inline;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DrawingParser extends BaseRule implements
InlineHandler.Listener, AnchorHandler.Listener {
	/**
	 * Filled by the two accept methods between startElement and endElement.
	 */
	private Drawing model;
	private DrawingListener listener;

	/**
	 * The drawing (inline or anchored)
	 */
	public interface DrawingListener {
		void accept(Drawing drawing);
	}

	public DrawingParser(DrawingListener listener) {
		super("drawing");
		this.listener = listener;
		this.model = new Drawing();
		this.model.tag = "drawing";
	}

	@Override
	protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
		super.endElement(handler);
		listener.accept(model);
	}

	@Override
	public final void startElement(String namespace, Attributes atts, BaseXmlHandler handler)  throws ParseException2 {
		super.startElement(namespace, atts, handler);
	}

	@Override
	public final void startChild(BaseXmlHandler handler, String namespace,
			Attributes atts) throws SAXException {
		String localName = localName(namespace, handler.findNamespaceByIndex(-1001));
		if ("inline".equals(localName)) {
			InlineHandler child = new InlineHandler(this);
			pushHandler(child, handler, namespace, atts);
		} else if ("anchor".equals(localName)) {
			AnchorHandler child = new AnchorHandler(this);
			pushHandler(child, handler, namespace, atts);
		} else {
			handler.skipElement();
		}
	}

	@Override
	public final void accept(Inline element) {
		// Inline and anchor children are appended in arrival order, so a drawing with both keeps
		// them in document order.
		this.model.addChild(element);
	}

	@Override
	public final void accept(Anchor element) {
		this.model.addChild(element);
	}
}
