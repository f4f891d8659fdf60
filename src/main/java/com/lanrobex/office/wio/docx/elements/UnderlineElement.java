/*
 * Reads an underline element's style and colour attributes into an Underline and passes it to the
 * listener as soon as the start tag is read.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Underline;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class UnderlineElement extends LeafElementHandler {
	public interface Listener {
		void accept(Underline data);
	}

	private Listener listener;
	private Underline data;

	public UnderlineElement(Listener listener) {
		super("underline");
		this.listener = listener;
		data = new Underline();
		data.tag = "underline";
	}

	@Override
	public final void startElement(String uri, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(uri, attributes, handler);

		// Each attribute is looked up by prefix plus local name; any attribute that is absent
		// leaves its field in data as it was.
		String prefix = handler.findNamespaceByIndex(-1).prefix;
		String valAttr = attributes.getValue(prefix + "val");
		if (valAttr != null) data.value = valAttr;
		String colorAttr = attributes.getValue(prefix + "color");
		if (colorAttr != null) data.color = colorAttr;
		String themeColorAttr = attributes.getValue(prefix + "themeColor");
		if (themeColorAttr != null) data.themeColor = themeColorAttr;
		String themeTintAttr = attributes.getValue(prefix + "themeTint");
		if (themeTintAttr != null) data.themeTint = themeTintAttr;
		String themeShadeAttr = attributes.getValue(prefix + "themeShade");
		if (themeShadeAttr != null) data.themeShade = themeShadeAttr;
		// No children are handled, so the listener gets the result before the element ends.
		listener.accept(data);
	}
}
