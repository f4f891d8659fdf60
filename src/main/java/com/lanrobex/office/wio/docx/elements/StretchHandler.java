/*
 * Builds a StretchInfo from a stretch element. A fillRect child is read by a FillToRectElement,
 * which reports a RelativeRect back to accept, where it is added as a child. Any other child is
 * skipped, and the info goes to the listener at the end tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.RelativeRect;
import com.lanrobex.office.drawingml2.StretchInfo;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads how a picture fill is stretched (stretch) with the rectangle it fills, reported when the
 * element ends.
 */
public final class StretchHandler extends BaseRule implements FillToRectElement.Listener {
	public interface Listener {
		void accept(StretchInfo stretch);
	}

	private final Listener listener;
	private final StretchInfo model = new StretchInfo();

	public StretchHandler(Listener listener) {
		super(-1000, "stretch");
		this.listener = listener;
		model.tag = "stretch";
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		if ("fillRect".equals(localName(qName, parser))) {
			pushHandler(new FillToRectElement(this, "fillRect"), parser, qName, attributes);
		} else {
			parser.skipElement();
		}
	}

	@Override
	public final void accept(RelativeRect rect) {
		// Each fillRect is appended, so repeated fillRect children all end up in the info.
		model.addChild(rect);
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		// Reporting after super.endElement means any rectangle is already attached.
		super.endElement(parser);
		listener.accept(model);
	}
}
