/*
 * Builds a GraphicalObject from a graphic element. A graphicData child is parsed by
 * GraphicDataHandler, which reports back through onGraphicData, and every other child is skipped.
 * The object is passed to the callback at the end tag, after those children have been added.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.GraphicalObject;
import com.lanrobex.office.drawingml2.GraphicalObjectData;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class GraphicHandler extends BaseRule implements GraphicDataHandler.GraphicDataCallback {

	public interface Callback {
		void accept(GraphicalObject value);
	}

	private Callback listener;
	private GraphicalObject graphic;

	public GraphicHandler(Callback listener) {
		super(-1000, "graphic");
		this.listener = listener;
		graphic = new GraphicalObject();
		graphic.tag = "graphic";
	}

	@Override
	protected void endElement(BaseXmlHandler _interface)
			throws ParseException2 {
		super.endElement(_interface);
		listener.accept(graphic);
	}

	@Override
	public void startElement(String namespace, Attributes attributes, BaseXmlHandler _interface) throws ParseException2 {
		super.startElement(namespace, attributes, _interface);
	}

	@Override
	public void startChild(BaseXmlHandler _interface, String namespace,
			Attributes attributes) throws SAXException {
		// Only a child named graphicData gets a handler, and this instance is passed to it as the
		// callback.
		if ("graphicData".equals(localName(namespace, _interface.findNamespaceByIndex(-1000)))) {
			pushHandler(new GraphicDataHandler(this), _interface, namespace, attributes);
		} else {
			_interface.skipElement();
		}
	}

	@Override
	public void onGraphicData(GraphicalObjectData value) {
		// Every reported value is added to children. With several graphicData children,
		// graphicData ends up holding the last non-null one.
		graphic.children.add(value);
		// the graphic data is also kept as the object's direct reference
		if (GraphicalObjectData.class.isInstance(value)) {
			graphic.graphicData = (GraphicalObjectData) value;
		}
	}
}
