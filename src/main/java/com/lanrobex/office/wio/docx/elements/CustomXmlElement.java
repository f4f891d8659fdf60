/*
 * Builds a CustomXmlBlock for a customXml element, taking uri and element from its start tag.
 * customXmlPr children are read by a pushed CustomXmlPrHandler, whose result comes back to
 * accept(CustomXmlPr). Every other child is forwarded to the TextBoxContentElement held in
 * content. That element answers through accept(TxbxContent), whose blocks are copied into the
 * model. The model is passed to the SectionSink only after content.endElement has run.
 */
package com.lanrobex.office.wio.docx.elements;

import java.util.Iterator;

import com.lanrobex.office.customxml.CustomXmlBlock;
import com.lanrobex.office.customxml.CustomXmlPr;
import com.lanrobex.office.customxml.TxbxContent;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a block-level custom XML element (customXml): its name, properties and the blocks it
 * holds. Reported when the element ends.
 */
public final class CustomXmlElement extends BaseRule implements CustomXmlPrHandler.Listener,
		TextBoxContentElement.Listener {
	private final SectionSink listener;
	private final CustomXmlBlock model = new CustomXmlBlock();
	/**
	 * This handler is never pushed onto the parser. Instead, this element forwards its own
	 * children to it directly, so it reads them as if they were its children.
	 */
	private final TextBoxContentElement content = new TextBoxContentElement(this);

	public CustomXmlElement(SectionSink listener) {
		super("customXml");
		this.listener = listener;
		model.tag = "customXml";
	}

	@Override
	public final void startElement(String qName, Attributes attributes, BaseXmlHandler parser) throws ParseException2 {
		super.startElement(qName, attributes, parser);
		String prefix = parser.findNamespaceByIndex(-1).prefix;
		model.uri = attributes.getValue(prefix + "uri");
		model.element = attributes.getValue(prefix + "element");
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		if ("customXmlPr".equals(localName(qName, parser))) {
			pushHandler(new CustomXmlPrHandler(this), parser, qName, attributes);
		} else {
			content.startChild(parser, qName, attributes);
		}
	}

	@Override
	public final void accept(CustomXmlPr properties) {
		model.addChild(properties);
	}

	@Override
	public final void accept(TxbxContent blocks) {
		// Blocks are copied one at a time, so they become direct children of the CustomXmlBlock
		// rather than sitting under a nested TxbxContent.
		for (Iterator<XmlElement> i = blocks.getChildren(); i.hasNext();) {
			model.addChild(i.next());
		}
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		// content is closed before the listener is called. Any blocks it returns through
		// accept(TxbxContent) at that point are therefore already in the model the sink receives.
		content.endElement(parser);
		listener.accept(model);
	}
}
