/*
 * Builds a FormCheckBox from a checkBox element and its children during SAX parsing. startChild
 * picks a child handler for size, sizeAuto, default and checked, and each child handler reports
 * back through one of the two accept methods. Every reported value is appended to the same model
 * with addChild. The model goes to the listener only in endElement, after all children have been
 * seen, so the listener gets the complete object.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.FormCheckBox;
import com.lanrobex.office.customxml.HalfPointMeasure;
import com.lanrobex.office.customxml.OnOff;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class CheckBoxParser extends BaseRule implements 
PrefixedValHandler.Callback, ValElement.ValListener {
	/**
	 * Created once in the constructor, so every child reported to this instance accumulates in the
	 * same object.
	 */
	private FormCheckBox model;
	private CheckBoxListener listener;

	/**
	 * Specifies Properties for a Check Box Form Field
	 */
	public interface CheckBoxListener {
		void accept(FormCheckBox formCheckBox);
	}

	public CheckBoxParser(CheckBoxListener listener) {
		super("checkBox");
		this.listener = listener;
		this.model = new FormCheckBox();
		this.model.tag = "checkBox";
	}

	@Override
	protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
		super.endElement(handler);
		listener.accept(this.model);
	}

	@Override
	public final void startElement(String namespace, Attributes atts, BaseXmlHandler handler)  throws ParseException2 {
		super.startElement(namespace, atts, handler);
	}

	@Override
	public final void startChild(BaseXmlHandler handler, String namespace, Attributes atts) throws SAXException {
		String localName = localName(namespace, handler);
		if ("size".equals(localName)) {
			PrefixedValHandler child = new PrefixedValHandler(this, "size");
			pushHandler(child, handler, namespace, atts);
		} else if ("sizeAuto".equals(localName)) {
			ValElement child = new ValElement(this, "sizeAuto");
			pushHandler(child, handler, localName, atts);
		} else if ("default".equals(localName)) {
			// The default child is handed to ValElement under the name default2 rather than its
			// element name; its OnOff still arrives through accept(OnOff) like sizeAuto and
			// checked.
			ValElement child = new ValElement(this, "default2");
			pushHandler(child, handler, localName, atts);
		} else if ("checked".equals(localName)) {
			ValElement child = new ValElement(this, "checked");
			pushHandler(child, handler, localName, atts);
		} else {
			handler.skipElement();
		}
	}

	@Override
	public final void accept(HalfPointMeasure halfPointMeasure) {
		this.model.addChild(halfPointMeasure);
	}

	@Override
	public final void accept(OnOff onOff) {
		this.model.addChild(onOff);
	}
}
