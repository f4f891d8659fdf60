/*
 * Builds one SdtEndPr per sdtEndPr. An rPr child is read by RunPropertiesHandler and arrives
 * through accept, and the model goes to the listener when sdtEndPr ends. Other children are
 * skipped.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.RunProperties;
import com.lanrobex.office.customxml.SdtEndPr;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the run properties of a content control's end mark (sdtEndPr), reported when the element
 * ends.
 */
public final class SdtEndPrHandler extends BaseRule implements RunPropertiesHandler.Listener {
	public interface Listener {
		void accept(SdtEndPr properties);
	}

	private final Listener listener;
	private final SdtEndPr model = new SdtEndPr();

	public SdtEndPrHandler(Listener listener) {
		super("sdtEndPr");
		this.listener = listener;
		model.tag = "sdtEndPr";
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		if ("rPr".equals(localName(qName, parser))) {
			pushHandler(new RunPropertiesHandler(this), parser, qName, attributes);
		} else {
			// Only rPr is read; anything else is skipped with its content.
			parser.skipElement();
		}
	}

	@Override
	public final void accept(RunProperties properties) {
		// Each rPr is stored in both children and rubyRuns. Both lists hold the same instance, so
		// a change made through one list shows in the other.
		model.children.add(properties);
		model.rubyRuns.add(properties);
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		// Any rPr has already been stored, since it closes before its parent.
		listener.accept(model);
	}
}
