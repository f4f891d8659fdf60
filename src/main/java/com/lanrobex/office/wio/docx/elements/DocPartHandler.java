/*
 * Builds an SdtDocPart for the element named by the tag given to the constructor, so one class
 * serves docPartObj and docPartList. docPartGallery and docPartCategory go through a
 * StringValueHandler, and docPartUnique goes through a ValElement. Each reports back to the
 * matching accept overload, which adds the value to the model; other children are skipped. The
 * model is reported when the element ends.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.OnOff;
import com.lanrobex.office.customxml.SdtDocPart;
import com.lanrobex.office.customxml.StringValue;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a building block content control's settings (docPartObj or docPartList; the tag tells
 * which): gallery, category and whether it is unique. Reported when the element ends.
 */
public final class DocPartHandler extends BaseRule implements StringValueHandler.Listener, ValElement.ValListener {
	public interface Listener {
		void accept(SdtDocPart docPart);
	}

	private final Listener listener;
	private final SdtDocPart model = new SdtDocPart();

	public DocPartHandler(Listener listener, String tag) {
		super(tag);
		this.listener = listener;
		// The same tag names both the rule and the model, so the model records which of the two
		// element kinds it was read from.
		model.tag = tag;
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		String name = localName(qName, parser);
		if ("docPartGallery".equals(name) || "docPartCategory".equals(name)) {
			pushHandler(new StringValueHandler(this, name), parser, qName, attributes);
		} else if ("docPartUnique".equals(name)) {
			// ValElement answers through the OnOff overload of accept, while StringValueHandler
			// uses the StringValue overload.
			pushHandler(new ValElement(this, name), parser, qName, attributes);
		} else {
			parser.skipElement();
		}
	}

	@Override
	public final void accept(StringValue value) {
		model.addChild(value);
	}

	@Override
	public final void accept(OnOff value) {
		model.addChild(value);
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		listener.accept(model);
	}
}
