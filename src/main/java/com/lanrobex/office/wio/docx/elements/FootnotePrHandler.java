/*
 * Assembles FootnoteProperties from a footnotePr element whose content lies entirely in its
 * children. Each pos, numFmt, numStart and numRestart child gets a nested handler, which reports
 * back through one of the listener methods, and that method adds the reported object to the shared
 * model. When the element closes, endElement passes the model, with every recognised child already
 * added, to the callback.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.lanrobex.office.customxml.DecimalNumber;
import com.lanrobex.office.customxml.FootnotePosition;
import com.lanrobex.office.customxml.FootnoteProperties;
import com.lanrobex.office.customxml.NumberFormat;
import com.lanrobex.office.customxml.NumberingRestart;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;

/**
 * Parses a footnotePr element with its pos, numFmt, numStart and numRestart
 * children into {@link FootnoteProperties}.
 */
public final class FootnotePrHandler extends BaseRule implements
		ValueHandler.ValueListener, PosHandler.PosCallback,
		NumFmtParser.Listener,NumRestartParser.Listener {
	private FootnotePrCallback callback;

	private FootnoteProperties model;

	public interface FootnotePrCallback {
		void onFootnotePr(FootnoteProperties model);
	}

	public FootnotePrHandler(FootnotePrCallback callback) {
		super("footnotePr");
		this.callback = callback;
		model = new FootnoteProperties();
		model.tag = "footnotePr";
	}

	@Override
	protected void endElement(BaseXmlHandler reader) throws ParseException2 {
		super.endElement(reader);

		// This fires after all children have been reported, so an empty footnotePr still produces
		// a model, just one without children.
		callback.onFootnotePr(model);
	}

	@Override
	public void startElement(String uri, Attributes attrs, BaseXmlHandler reader)
			throws ParseException2 {
		// Only the base handling runs; no footnotePr attributes are read into the model.
		super.startElement(uri, attrs, reader);
	}

	@Override
	public void startChild(BaseXmlHandler reader, String uri, Attributes attributes) throws SAXException {
		String localName = localName(uri, reader);
		if ("pos".equals(localName)) {
			pushHandler(new PosHandler(this), reader, uri, attributes);
		} else if ("numFmt".equals(localName)) {
			pushHandler(new NumFmtParser(this), reader, uri, attributes);
		} else if ("numStart".equals(localName)) {
			// numStart has no dedicated handler; the generic ValueHandler is given numStart as its
			// tag.
			pushHandler(new ValueHandler(this, "numStart"), reader, uri, attributes);
		} else if ("numRestart".equals(localName)) {
			pushHandler(new NumRestartParser(this), reader, uri, attributes);
		} else {
			// Unrecognised children are skipped and add nothing.
			reader.skipElement();
		}
	}

	/**
	 * Every listener method does the same thing, adding the child to the model; they differ only
	 * in the type reported.
	 */
	@Override
	public void onPos(FootnotePosition model) {
		this.model.addChild(model);
	}

	@Override
	public void accept(NumberFormat model) {
		this.model.addChild(model);
	}

	@Override
	public void accept(DecimalNumber model) {
		this.model.addChild(model);
	}

	@Override
	public void accept(NumberingRestart model) {
		this.model.addChild(model);
	}

}
