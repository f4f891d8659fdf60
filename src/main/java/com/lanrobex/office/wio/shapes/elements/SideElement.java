package com.lanrobex.office.wio.shapes.elements;

import com.lanrobex.office.vml2.VmlStroke;
import com.lanrobex.office.wio.drawing.shape.VmlShapeHandler;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

/**
 * Base of the handlers of one side's line of a stroke (left, top, right, bottom, column): the
 * attributes go to the line's fields, and the line is reported at the start tag.
 */
public abstract class SideElement extends LeafElementHandler {
	public interface SideListener {
		void accept(VmlStroke side);
	}

	protected SideListener listener;
	protected final VmlStroke element = new VmlStroke();

	protected SideElement(int namespaceIndex, String tag) {
		super(namespaceIndex, tag);
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		VmlShapeHandler.copyAttributes(element, attributes, parser);
		listener.accept(element);
	}
}
