/*
 * Builds a Textbox from a textbox element. startElement copies the id, inset, insetmode,
 * singleclick and style attributes and, when an element listener was supplied, installs it on the
 * handler. Each txbxContent child is parsed by a TextBoxContentElement that hands its result back
 * through accept, and other children are skipped. endElement removes the installed listener and
 * then passes the finished Textbox to the TextBoxListener, so the consumer sees it only after all
 * children are attached.
 */
package com.lanrobex.office.wio.drawing.shape;

import com.lanrobex.office.customxml.TxbxContent;
import com.lanrobex.office.vml.Textbox;
import com.lanrobex.office.wio.docx.elements.TextBoxContentElement;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.NamespaceDecl;
import com.lanrobex.office.xml.ParseException2;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class TextBoxElement extends BaseRule implements TextBoxContentElement.Listener {

	public interface TextBoxListener
	{
		public void accept(Textbox textBox);
	}

	protected TextBoxListener listener;

	protected BaseXmlHandler.ElementListener contentHandler;

	public TextBoxElement(TextBoxListener listener,
			BaseXmlHandler.ElementListener inputHandler) {
		super(-5, "textbox");
		if (listener != null) {
			this.listener = listener;
		}
		if (inputHandler != null) {
			this.contentHandler = inputHandler;
		}
		// The Textbox is created in the constructor, not in startElement, so everything this
		// instance reads lands on that one object.
		textBox = new Textbox();
		textBox.tag = "textbox";
	}

	protected final void endElement(BaseXmlHandler handler)
			throws ParseException2 {
		super.endElement(handler);
		if (this.contentHandler != null) {
			// Clearing happens before the Textbox is handed on, pairing with the setListener call
			// in startElement.
			handler.clearListener();
		}
		this.listener.accept(textBox);
	}

	public final void startElement(String localName, Attributes attributes,
			BaseXmlHandler handler) throws ParseException2 {
		super.startElement(localName, attributes, handler);
		// setListener can throw IOException; it is wrapped in ParseException2 to fit the method's
		// declared exception.
		try {
			if (this.contentHandler != null) {
				handler.setListener(this.contentHandler);
			}
		} catch (IOException e) {
			throw new ParseException2(e);
		}
		// insetmode and singleclick are matched by the o: prefix (none where o: is not declared)
		// plus local name, while id, inset and style are unprefixed.
		NamespaceDecl office = handler.findNamespaceByIndex(-6);
		String vmlSmartId = office == null ? "" : office.prefix;
		String valueId = attributes.getValue("id");
		if (valueId != null) {
			this.textBox.id = valueId;
		}
		String valueInset = attributes.getValue("inset");
		if (valueInset != null) {
			this.textBox.inset = valueInset;
		}
		String valueVmsInsetMode = attributes.getValue(vmlSmartId + "insetmode");
		if (valueVmsInsetMode != null) {
			this.textBox.insetMode = valueVmsInsetMode;
		}
		String valueVmsSingleClick = attributes.getValue(vmlSmartId + "singleclick");
		if (valueVmsSingleClick != null) {
			this.textBox.singleClick = valueVmsSingleClick;
		}
		String valueStyle = attributes.getValue("style");
		if (valueStyle != null) {
			this.textBox.style = valueStyle;
		}
	}

	public final void startChild(BaseXmlHandler handler, String uri,
			Attributes attributes) throws SAXException {
		String name = localName(uri, handler.findNamespaceByIndex(-1));
		// Only txbxContent children are parsed; any other child, with all its content, is passed
		// over through skipElement.
		if ("txbxContent".equals(name)) {
			pushHandler(new TextBoxContentElement(this), handler, uri, attributes);
		} else {
			handler.skipElement();
		}
	}

	public final void accept(TxbxContent p) {
		Textbox textBox = this.textBox;
		textBox.children.add(p);
		// A null argument fails isInstance, so it is not added to txbxContents.
		if (TxbxContent.class.isInstance(p)) {
			textBox.txbxContents.add((TxbxContent) p);
		}
	}

	public Textbox textBox;
}
