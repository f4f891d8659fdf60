/*
 * Reports a gamma element as a GammaTransform that carries only its tag. It is delivered from
 * startElement as soon as the start tag is read, and no attributes or content are read.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.drawingml2.GammaTransform;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

/**
 * Reports a gamma element as a {@link GammaTransform}.
 */
public final class GammaHandler extends LeafElementHandler {
	private GammaCallback callback;

	private GammaTransform model;

	public interface GammaCallback {
		void onGamma(GammaTransform model);
	}

	public GammaHandler(GammaCallback callback) {
		super(-1000, "gamma");
		this.callback = callback;
		model = new GammaTransform();
		model.tag = "gamma";
	}

	@Override
	public void startElement(String uri, Attributes attrs, BaseXmlHandler reader)
			throws ParseException2 {
		super.startElement(uri, attrs, reader);

		// Because this fires on the start tag, the receiver gets the model before the element
		// closes.
		callback.onGamma(model);
	}

}
