/*
 * Collects the run-level children of an inline content control. All child dispatch is inherited
 * from RunContentHandler, which routes every parsed child to add here. The filled SdtContentRun
 * goes to the listener when sdtContent ends.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.SdtContentRun;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;

/**
 * Reads the run-level content of an inline content control (sdtContent), reported when the
 * element ends.
 */
public final class SdtContentRunHandler extends RunContentHandler {
	public interface Listener {
		void accept(SdtContentRun content);
	}

	private final Listener listener;
	private final SdtContentRun model = new SdtContentRun();

	public SdtContentRunHandler(Listener listener) {
		super("sdtContent");
		this.listener = listener;
		model.tag = "sdtContent";
	}

	@Override
	protected final void add(XmlElement child) {
		// Receives every child from the inherited accept methods, in document order.
		model.addChild(child);
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		// Each child has closed by now, so the content is complete.
		listener.accept(model);
	}
}
