/*
 * Assembles an EndnoteProps from an endnotePr element by delegating each recognised child to its
 * own handler and appending what comes back. The pos, numFmt and numRestart children have
 * dedicated parsers, and numStart goes to a generic ValueHandler. Each handler reports through the
 * accept overload for its result type. The listener receives the model from endElement, after
 * every child has been handled.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.DecimalNumber;
import com.lanrobex.office.customxml.EdnPos;
import com.lanrobex.office.customxml.EndnoteProps;
import com.lanrobex.office.customxml.NumberFormat;
import com.lanrobex.office.customxml.NumberingRestart;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class EndnotePrParser extends BaseRule implements 
ValueHandler.ValueListener, PosParser.PosListener, 
NumFmtParser.Listener, NumRestartParser.Listener {
	/**
	 * Shared by the four accept methods; children are appended in the order their handlers report
	 * them, not grouped by kind.
	 */
	private EndnoteProps model;
	private EndnotePrListener listener;

	/**
	 * Endnote Properties
	 */
	public interface EndnotePrListener {
		void accept(EndnoteProps endnoteProps);
	}

	public EndnotePrParser(EndnotePrListener listener) {
		super("endnotePr");
		this.listener = listener;
		this.model = new EndnoteProps();
		this.model.tag = "endnotePr";
	}

	@Override
	protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
		super.endElement(handler);
		listener.accept(model);
	}

	@Override
	public final void startElement(String namespace, Attributes atts, BaseXmlHandler handler)  throws ParseException2 {
		super.startElement(namespace, atts, handler);
	}

	@Override
	public final void startChild(BaseXmlHandler handler, String namespace, Attributes atts) throws SAXException {
		String localName = localName(namespace, handler);
		if ("pos".equals(localName)) {
			PosParser child = new PosParser(this);
			pushHandler(child, handler, namespace, atts);
		} else if ("numFmt".equals(localName)) {
			NumFmtParser child = new NumFmtParser(this);
			pushHandler(child, handler, namespace, atts);
		} else if ("numStart".equals(localName)) {
			// numStart has no dedicated parser: a ValueHandler named numStart yields a
			// DecimalNumber, which is why this class implements ValueHandler.ValueListener.
			ValueHandler child = new ValueHandler(this, "numStart");
			pushHandler(child, handler, namespace, atts);
		} else if ("numRestart".equals(localName)) {
			NumRestartParser child = new NumRestartParser(this);
			pushHandler(child, handler, namespace, atts);
		} else {
			// Any other child is skipped and leaves the model unchanged.
			handler.skipElement();
		}
	}

	@Override
	public final void accept(EdnPos element) {
		this.model.addChild(element);
	}

	@Override
	public final void accept(NumberFormat numberFormat) {
		this.model.addChild(numberFormat);
	}

	@Override
	public final void accept(DecimalNumber decimalNumber) {
		this.model.addChild(decimalNumber);
	}

	@Override
	public final void accept(NumberingRestart numberingRestart) {
		this.model.addChild(numberingRestart);
	}
}
