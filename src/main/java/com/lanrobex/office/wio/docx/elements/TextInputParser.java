/*
 * Builds a FormFieldTextInput from a textInput element. startChild hands type to TypeParser,
 * maxLength to ValueHandler, and default and format to StringValueHandler. Each result is appended
 * to the one model through the accept overload for its type. The listener is called only in
 * endElement, so a listener such as FfDataParser gets the input after all its children.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.DecimalNumber;
import com.lanrobex.office.customxml.FormFieldTextInput;
import com.lanrobex.office.customxml.FormFieldTextType;
import com.lanrobex.office.customxml.StringValue;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class TextInputParser extends BaseRule implements 
ValueHandler.ValueListener, TypeParser.TypeListener, StringValueHandler.Listener {
	/**
	 * Holds children in the order their handlers report them; for example, a type child followed
	 * by a maxLength child gives a FormFieldTextType followed by a DecimalNumber.
	 */
	private FormFieldTextInput model;
	private TextInputListener listener;

	/**
	 * Specifies the Properties For a Text Box Form Field
	 */
	public interface TextInputListener {
		void accept(FormFieldTextInput element);
	}

	public TextInputParser(TextInputListener listener) {
		super("textInput");
		this.listener = listener;
		this.model = new FormFieldTextInput();
		this.model.tag = "textInput";
	}

	@Override
	protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
		super.endElement(handler);
		// Called after super.endElement with the model the accept methods have filled.
		listener.accept(this.model);
	}

	@Override
	public final void startElement(String namespace, Attributes atts, BaseXmlHandler handler)  throws ParseException2 {
		super.startElement(namespace, atts, handler);
	}

	@Override
	public final void startChild(BaseXmlHandler handler, String namespace, Attributes atts) throws SAXException {
		String localName = localName(namespace, handler);
		if ("type".equals(localName)) {
			TypeParser child = new TypeParser(this);
			pushHandler(child, handler, namespace, atts);
		} else if ("default".equals(localName)) {
			// default2 and format share StringValueHandler. The name passed picks the element, and
			// both arrive as StringValue through addProperty.
			StringValueHandler child = new StringValueHandler(this, "default2");
			pushHandler(child, handler, namespace, atts);
		} else if ("maxLength".equals(localName)) {
			// maxLength is the only child that produces a DecimalNumber here.
			ValueHandler child = new ValueHandler(this, "maxLength");
			pushHandler(child, handler, namespace, atts);
		} else if ("format".equals(localName)) {
			StringValueHandler child = new StringValueHandler(this, "format");
			pushHandler(child, handler, namespace, atts);
		} else {
			// Unrecognised children are skipped and never reach the model.
			handler.skipElement();
		}
	}

	@Override
	public final void accept(StringValue stringValue) {
		this.model.addChild(stringValue);
	}

	@Override
	public final void accept(DecimalNumber element) {
		this.model.addChild(element);
	}

	@Override
	public final void accept(FormFieldTextType element) {
		this.model.addChild(element);
	}
}
