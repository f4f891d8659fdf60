/*
 * Handles a gray leaf element, whose attributes are not read, by delivering a fresh
 * GrayscaleTransform tagged "gray" to the callback as soon as the start tag is seen.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.GrayscaleTransform;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class GrayHandler extends LeafElementHandler {

	public interface Callback {
		void accept(GrayscaleTransform value);
	}

	private Callback listener;
	private GrayscaleTransform gray;

	public GrayHandler(Callback listener) {
		super(-1000, "gray");
		this.listener = listener;
		gray = new GrayscaleTransform();
		gray.tag = "gray";
	}

	@Override
	public void startElement(String namespace, Attributes attributes, BaseXmlHandler _interface) throws ParseException2 {
		super.startElement(namespace, attributes, _interface);

		// The object is reported from startElement, and this class has no endElement override.
		listener.accept(gray);
	}

}
