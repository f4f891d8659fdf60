/*
 * Stores the unprefixed val attribute of an element, whose name the caller supplies, as text in a
 * FixedPercentage. It reports the model from startElement, before the element closes.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.drawingml2.FixedPercentage;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

/**
 * Reads the val attribute of an element into a {@link FixedPercentage}.
 */
public final class ValHandler extends LeafElementHandler {
	private ValCallback callback;
	
	private FixedPercentage model;

	public interface ValCallback {
		void onValue(FixedPercentage model);
	}

	public ValHandler(ValCallback callback, String tag) {
		super(-1000, tag);
		this.callback = callback;
		model = new FixedPercentage();
		model.tag = tag;
	}

	@Override
	public void startElement(String uri, Attributes attrs, BaseXmlHandler reader) throws ParseException2 {
		super.startElement(uri, attrs, reader);
		// The value is not parsed, so any text is accepted. Without val, the callback gets a model
		// carrying only its tag.
		String value = attrs.getValue("val");
		if (value != null) {
			model.value = value;
		}
		callback.onValue(model);
	}
}
