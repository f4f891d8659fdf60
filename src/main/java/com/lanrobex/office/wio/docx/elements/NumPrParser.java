/*
 * Assembles a NumberingProperties model from a numPr element. The recognised children are ilvl,
 * numId, numberingChange and ins. Each is parsed by a freshly pushed child handler that reports
 * back through one of the three accept overloads, and each result is appended with addChild in
 * document order. The listener gets the model only at the end tag, after all children have been
 * added.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.DecimalNumber;
import com.lanrobex.office.customxml.NumberingProperties;
import com.lanrobex.office.customxml.TrackChange;
import com.lanrobex.office.customxml.TrackChangeNumbering;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class NumPrParser extends BaseRule implements ValueHandler.ValueListener, RangeMarkerElement.Listener, NumberingChangeElement.Listener {
	public interface Listener {
		void accept(NumberingProperties identifier);
	}

	private Listener listener;

	private NumberingProperties model;

	public NumPrParser(Listener listener) {
		super("numPr");
		this.listener = listener;
		this.model = new NumberingProperties();
		this.model.tag = "numPr";
	}

	@Override
	protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
		super.endElement(handler);
		this.listener.accept(model);
	}

	@Override
	public final void startElement(String name, Attributes atts, BaseXmlHandler handler) throws ParseException2 {
		// No numPr attributes are read here; only the base start handling runs.
		super.startElement(name, atts, handler);
	}

	@Override
	public final void startChild(BaseXmlHandler parent, String name, Attributes atts) throws SAXException {

		{
			String localName = localName(name, parent);
			if ("ilvl".equals(localName)) {
				// ilvl and numId share one handler class, created with the element's own name.
				pushHandler(new ValueHandler(this, "ilvl"), parent, name, atts);
				return;
			}
			if ("numId".equals(localName)) {
				pushHandler(new ValueHandler(this, "numId"), parent, name, atts);
				return;
			}
			if ("numberingChange".equals(localName)) {
				pushHandler(new NumberingChangeElement(this), parent, name, atts);
				return;
			}
			if ("ins".equals(localName)) {
				pushHandler(new RangeMarkerElement(this, "ins"), parent, name, atts);
				return;
			}

		}
		// Unrecognised children are skipped along with their subtrees and never reach the model.
		parent.skipElement();
	}

	@Override
	public final void accept(DecimalNumber newChild) {
		NumberingProperties m = this.model;
		m.addChild(newChild);
	}

	@Override
	public final void accept(TrackChange newChild) {
		NumberingProperties m = this.model;
		m.addChild(newChild);
	}

	@Override
	public final void accept(TrackChangeNumbering newChild) {
		NumberingProperties m = this.model;
		m.addChild(newChild);
	}
}
