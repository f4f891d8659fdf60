/*
 * Builds the FormData of a form field from an ffData element by dispatching every recognised child
 * to a dedicated or generic handler and appending each result to one model. Nested containers such
 * as checkBox, ddList and textInput have their own BaseRule parsers, which report only when they
 * close. Leaf children report as soon as they open. Because children follow one another, the model
 * receives them in document order either way. The finished FormData goes to the listener in
 * endElement, once all children have been handled.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.DecimalNumber;
import com.lanrobex.office.customxml.FormCheckBox;
import com.lanrobex.office.customxml.FormData;
import com.lanrobex.office.customxml.FormDropDownList;
import com.lanrobex.office.customxml.FormFieldStatusText;
import com.lanrobex.office.customxml.FormFieldTextInput;
import com.lanrobex.office.customxml.FormHelpText;
import com.lanrobex.office.customxml.FormName;
import com.lanrobex.office.customxml.MacroName;
import com.lanrobex.office.customxml.OnOff;
import com.lanrobex.office.customxml.UnsignedDecimalNumber;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FfDataParser extends BaseRule implements 
ValueHandler.ValueListener, CheckBoxParser.CheckBoxListener, 
DdListParser.DdListListener, HelpTextParser.HelpTextListener, NameParser.NameListener, StatusTextParser.StatusTextListener, 
TextInputParser.TextInputListener, MacroNameParser.Listener, ValElement.ValListener, UnsignedValueElement.Listener {
	/**
	 * Receives children from ten accept overloads; the overload chosen depends on the result type,
	 * not on the element name.
	 */
	private FormData model;
	private FfDataListener listener;

	/**
	 * Specifies the Information Shared Across Any Type of Form Field
	 */
	public interface FfDataListener {
		void accept(FormData formData);
	}

	public FfDataParser(FfDataListener listener) {
		super("ffData");
		this.listener = listener;
		this.model = new FormData();
		this.model.tag = "ffData";
	}

	@Override
	protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
		super.endElement(handler);
		// super.endElement runs before the listener is called, and the same FormData instance this
		// parser filled is passed on.
		listener.accept(this.model);
	}

	@Override
	public final void startElement(String namespace, Attributes atts, BaseXmlHandler handler)  throws ParseException2 {
		super.startElement(namespace, atts, handler);
	}

	@Override
	public final void startChild(BaseXmlHandler handler, String namespace, Attributes atts) throws SAXException {
		String localName = localName(namespace, handler);
		if ("name".equals(localName)) {
			NameParser child = new NameParser(this);
			pushHandler(child, handler, namespace, atts);
		} else if ("label".equals(localName)) {
			ValueHandler child = new ValueHandler(this, "label");
			pushHandler(child, handler, namespace, atts);
		} else if ("tabIndex".equals(localName)) {
			// tabIndex uses UnsignedValueElement rather than ValueHandler. It is the source of the
			// UnsignedDecimalNumber accepted below.
			UnsignedValueElement child = new UnsignedValueElement(this, "tabIndex");
			pushHandler(child, handler, namespace, atts);
		} else if ("enabled".equals(localName)) {
			// enabled and calcOnExit both use ValElement and arrive through the same
			// accept(OnOff); only the name given to ValElement tells them apart.
			ValElement child = new ValElement(this, "enabled");
			pushHandler(child, handler, namespace, atts);
		} else if ("calcOnExit".equals(localName)) {
			ValElement child = new ValElement(this, "calcOnExit");
			pushHandler(child, handler, namespace, atts);
		} else if ("entryMacro".equals(localName)) {
			// entryMacro and exitMacro share MacroNameParser and both land in accept(MacroName);
			// the second constructor argument is their only difference.
			MacroNameParser child = new MacroNameParser(this, "entryMacro");
			pushHandler(child, handler, namespace, atts);
		} else if ("exitMacro".equals(localName)) {
			MacroNameParser child = new MacroNameParser(this, "exitMacro");
			pushHandler(child, handler, namespace, atts);
		} else if ("helpText".equals(localName)) {
			HelpTextParser child = new HelpTextParser(this);
			pushHandler(child, handler, namespace, atts);
		} else if ("statusText".equals(localName)) {
			StatusTextParser child = new StatusTextParser(this);
			pushHandler(child, handler, namespace, atts);
		} else if ("checkBox".equals(localName)) {
			// The nested parser gets this object as its listener, so a complete FormCheckBox is
			// appended only when the checkBox element closes.
			CheckBoxParser child = new CheckBoxParser(this);
			pushHandler(child, handler, namespace, atts);
		} else if ("ddList".equals(localName)) {
			DdListParser child = new DdListParser(this);
			pushHandler(child, handler, namespace, atts);
		} else if ("textInput".equals(localName)) {
			TextInputParser child = new TextInputParser(this);
			pushHandler(child, handler, namespace, atts);
		} else {
			// Unknown children are skipped, so a FormData can end up with no children at all if
			// none are recognised.
			handler.skipElement();
		}
	}

	@Override
	public final void accept(FormName element) {
		this.model.addChild(element);
	}

	@Override
	public final void accept(DecimalNumber element) {
		// Only the label child produces a DecimalNumber here.
		this.model.addChild(element);
	}

	@Override
	public final void accept(UnsignedDecimalNumber element) {
		this.model.addChild(element);
	}

	@Override
	public final void accept(OnOff onOff) {
		this.model.addChild(onOff);
	}

	@Override
	public final void accept(MacroName macroName) {
		this.model.addChild(macroName);
	}

	@Override
	public final void accept(FormHelpText element) {
		this.model.addChild(element);
	}

	@Override
	public final void accept(FormFieldStatusText element) {
		this.model.addChild(element);
	}

	@Override
	public final void accept(FormCheckBox element) {
		this.model.addChild(element);
	}

	@Override
	public final void accept(FormDropDownList model) {
		this.model.addChild(model);
	}

	@Override
	public final void accept(FormFieldTextInput element) {
		this.model.addChild(element);
	}
}
