/*
 * Turns a gradFill element into GradientFillProperties by combining its own flip and rotWithShape
 * attributes with objects built by nested handlers for the gsLst, lin, path and tileRect children.
 * Each nested handler reports back through the listener method for its result type, and that
 * method attaches the result to the shared model. endElement then hands the model, holding every
 * recognised child, to the callback.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.lanrobex.office.drawingml2.GradientFillProperties;
import com.lanrobex.office.drawingml2.GradientStopList;
import com.lanrobex.office.drawingml2.LinearShadeProperties;
import com.lanrobex.office.drawingml2.PathShadeProperties;
import com.lanrobex.office.drawingml2.RelativeRect;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;

/**
 * Parses a gradFill element with its gsLst, lin, path and tileRect children
 * into {@link GradientFillProperties}.
 */
public final class GradFillHandler extends BaseRule implements
		GradStopListHandler.GradStopListCallback,
		LinearGradientHandler.Listener, PathElement.PathListener,
		FillToRectElement.Listener {
	private GradFillCallback callback;

	private GradientFillProperties model;

	public interface GradFillCallback {
		void onGradFill(GradientFillProperties model);
	}

	public GradFillHandler(GradFillCallback callback) {
		super(-1000, "gradFill");
		this.callback = callback;
		model = new GradientFillProperties();
		model.tag = "gradFill";
	}

	@Override
	protected void endElement(BaseXmlHandler reader) throws ParseException2 {
		super.endElement(reader);

		callback.onGradFill(model);
	}

	@Override
	public void startElement(String uri, Attributes attrs, BaseXmlHandler reader)
			throws ParseException2 {
		super.startElement(uri, attrs, reader);
		// Attributes are read by their bare names with no prefix and stored unparsed; a missing
		// one leaves its field unchanged.
		String value = attrs.getValue("flip");
		if (value != null) {
			model.flip = value;
		}
		value = attrs.getValue("rotWithShape");
		if (value != null) {
			model.rotWithShape = value;
		}
	}

	@Override
	public void startChild(BaseXmlHandler reader, String uri, Attributes attributes) throws SAXException {
		// Child names are resolved against the namespace at index -1000, the same index passed to
		// the constructor.
		String localName = localName(uri, reader.findNamespaceByIndex(-1000));
		if ("gsLst".equals(localName)) {
			pushHandler(new GradStopListHandler(this), reader, uri, attributes);
		} else if ("lin".equals(localName)) {
			pushHandler(new LinearGradientHandler(this), reader, uri, attributes);
		} else if ("path".equals(localName)) {
			pushHandler(new PathElement(this), reader, uri, attributes);
		} else if ("tileRect".equals(localName)) {
			// tileRect reuses the FillToRectElement handler and is given tileRect as its tag.
			pushHandler(new FillToRectElement(this,"tileRect"), reader, uri, attributes);
		} else {
			// Other children are skipped and leave the model untouched.
			reader.skipElement();
		}
	}

	/**
	 * All four listener methods only add the reported child through addChild; they differ only in
	 * the type they receive.
	 */
	@Override
	public void onGradStopList(GradientStopList model) {
		this.model.addChild(model);
	}

	@Override
	public void accept(LinearShadeProperties model) {
		this.model.addChild(model);
	}

	@Override
	public void acceptPath(PathShadeProperties model) {
		this.model.addChild(model);
	}

	@Override
	public void accept(RelativeRect model) {
		this.model.addChild(model);
	}

}
