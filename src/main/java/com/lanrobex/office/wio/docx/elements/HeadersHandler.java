package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Headers;
import com.lanrobex.office.customxml.StringValue;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Collects the header children of a headers element. Each one is parsed by StringValueHandler under
 * the name "header", and everything else is skipped.
 */
public final class HeadersHandler extends BaseRule implements StringValueHandler.Listener {

	public interface Callback {
		void accept(Headers value);
	}

	private Callback listener;
	private Headers headers;

	public HeadersHandler(Callback listener) {
		super("headers");
		this.listener = listener;
		headers = new Headers();
		headers.tag = "headers";
	}

	@Override
	protected void endElement(BaseXmlHandler _interface)
			throws ParseException2 {
		super.endElement(_interface);
		// Runs after the closing tag, so every header child has already been added.
		listener.accept(headers);
	}

	@Override
	public void startElement(String namespace, Attributes attributes, BaseXmlHandler _interface) throws ParseException2 {
		super.startElement(namespace, attributes, _interface);
	}

	@Override
	public void startChild(BaseXmlHandler _interface, String namespace,
			Attributes attributes) throws SAXException {
		// The local name is resolved from _interface directly, not from a namespace looked up by
		// index.
		if ("header".equals(localName(namespace, _interface))) {
			pushHandler(new StringValueHandler(this, "header"), _interface, namespace, attributes);
		} else {
			_interface.skipElement();
		}
	}

	@Override
	public void accept(StringValue child) {
		// A null child is still appended to children but never reaches references, so the two
		// lists can differ in length.
		headers.children.add(child);
		// header values are also collected in their own list
		if (StringValue.class.isInstance(child)) {
			headers.references.add((StringValue) child);
		}
	}
}
