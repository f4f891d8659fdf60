/*
 * Builds an AltChunk model from an altChunk element. The start tag's id attribute fills
 * identifier. An altChunkPr child is parsed by a pushed AltChunkPrElement, which calls back into
 * acceptAltChunkPr, and all other children are skipped. The listener gets the model once, at the
 * end tag, after every child has been added.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.AltChunk;
import com.lanrobex.office.customxml.AltChunkProperties;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class AltChunkParser extends BaseRule implements AltChunkPrElement.AltChunkPrListener {
	public interface Listener {
		void accept(AltChunk identifier);
	}

	private Listener listener;

	private AltChunk model;

	public AltChunkParser(Listener listener) {
		super("altChunk");
		if (listener != null)
			this.listener = listener;
		this.model = new AltChunk();
		this.model.tag = "altChunk";
	}

	@Override
	protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
		super.endElement(handler);
		this.listener.accept(model);
	}

	@Override
	public final void startElement(String name, Attributes atts, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(name, atts, handler);
		// The id attribute is looked up by its qualified name: the prefix of the namespace at
		// index -200 joined to "id".
		String localPrefix = handler.findNamespaceByIndex(-200).prefix;

		String value = atts.getValue(localPrefix + "id");
		if (value != null)
			this.model.identifier = value;
	}

	@Override
	public final void startChild(BaseXmlHandler parent, String name, Attributes atts) throws SAXException {

		{
			String localName = localName(name, parent);
			if ("altChunkPr".equals(localName)) {
				pushHandler(new AltChunkPrElement(this), parent, name, atts);
				return;
			}

		}
		parent.skipElement();
	}

	@Override
	public final void acceptAltChunkPr(AltChunkProperties newChild) {
		AltChunk m = this.model;
		m.children.add(newChild);

		// isInstance is false here only for null, so a null child is still added to children but
		// leaves relation unchanged. When there are several altChunkPr children, the last one
		// becomes relation.
		if (AltChunkProperties.class.isInstance(newChild)) {
			m.relation = (AltChunkProperties) newChild;
		}
	}
}
