/*
 * Reads the unprefixed name and fmla attributes of a gd element as text into a GeomGuide. It
 * reports the guide from startElement, before the element closes.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.drawingml2.GeomGuide;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

/**
 * Reads the name and fmla attributes of a gd element into a {@link GeomGuide}.
 */
public final class GuideHandler extends LeafElementHandler {
	private GuideCallback callback;

	private GeomGuide model;

	public interface GuideCallback {
		void onGuide(GeomGuide model);
	}

	public GuideHandler(GuideCallback callback) {
		super(-1000, "gd");
		this.callback = callback;
		model = new GeomGuide();
		model.tag = "gd";
	}

	@Override
	public void startElement(String uri, Attributes attrs, BaseXmlHandler reader)
			throws ParseException2 {
		super.startElement(uri, attrs, reader);
		String value = attrs.getValue("name");
		if (value != null) {
			model.name = value;
		}
		value = attrs.getValue("fmla");
		if (value != null) {
			// The fmla attribute is stored in the formula field; the formula text is not evaluated
			// or parsed here.
			model.formula = value;
		}

		// This fires once per gd even when both attributes are missing; the guide then carries
		// only its tag.
		callback.onGuide(model);
	}

}
