/*
 * Turns a ddList element into a FormDropDownList and passes it to the DdListListener once the
 * closing tag is reached. The listener fires in endElement after the base class has finished, so
 * every result, default and listEntry child has been appended by then. Children with any other
 * local name are skipped.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.DecimalNumber;
import com.lanrobex.office.customxml.FormDropDownList;
import com.lanrobex.office.customxml.StringValue;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Drop-down list form field. result and default2 come through ValueHandler and each listEntry
 * through StringValueHandler. All of them are added to one FormDropDownList in document order.
 */
public final class DdListParser extends BaseRule implements 
ValueHandler.ValueListener, StringValueHandler.Listener {
	private FormDropDownList model;
	private DdListListener listener;

	/**
	 *	Represents Properties of a Drop Down List Form Field.
	 */
	public interface DdListListener {
		void accept(FormDropDownList model);
	}

	public DdListParser(DdListListener listener) {
		super("ddList");
		this.listener = listener;
		this.model = new FormDropDownList();
		this.model.tag = "ddList";
	}

	@Override
	protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
		super.endElement(handler);
		// Runs after super.endElement, so the base handling of the closing tag comes first; the
		// model passed holds every child the accept methods appended.
		listener.accept(model);
	}

	@Override
	public final void startElement(String namespace, Attributes atts, BaseXmlHandler handler)  throws ParseException2 {
		super.startElement(namespace, atts, handler);
	}

	@Override
	public final void startChild(BaseXmlHandler handler, String namespace, Attributes atts) throws SAXException {
		String localName = localName(namespace, handler);
		if ("result".equals(localName)) {
			ValueHandler child = new ValueHandler(this, "result");
			pushHandler(child, handler, namespace, atts);
		} else if ("default".equals(localName)) {
			// Named default2, so its DecimalNumber comes through the same accept as result. Each
			// listEntry adds its own StringValue, so three entries give three StringValue
			// children.
			ValueHandler child = new ValueHandler(this, "default2");
			pushHandler(child, handler, namespace, atts);
		} else if ("listEntry".equals(localName)) {
			StringValueHandler child = new StringValueHandler(this, "listEntry");
			pushHandler(child, handler, namespace, atts);
		} else {
			handler.skipElement();
		}
	}

	@Override
	public final void accept(DecimalNumber decimalNumber) {
		this.model.addChild(decimalNumber);
	}

	@Override
	public final void accept(StringValue stringValue) {
		this.model.addChild(stringValue);
	}
}
