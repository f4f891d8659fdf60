/*
 * Builds one SdtBlock per block-level sdt. sdtPr and sdtEndPr are read by their own handlers and
 * appended as they close. sdtContent is parsed as a text box content body, and its blocks are
 * moved into a new SdtContentBlock. The finished block goes to the listener when sdt ends; any
 * other child is skipped.
 */
package com.lanrobex.office.wio.docx.elements;

import java.util.Iterator;

import com.lanrobex.office.customxml.SdtBlock;
import com.lanrobex.office.customxml.SdtContentBlock;
import com.lanrobex.office.customxml.SdtEndPr;
import com.lanrobex.office.customxml.SdtPr;
import com.lanrobex.office.customxml.TxbxContent;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a block-level content control (sdt): its properties, end mark properties and the blocks
 * of its content. Reported when the element ends.
 */
public final class SdtBlockElement extends BaseRule implements SdtPrHandler.SdtPrListener, SdtEndPrHandler.Listener {
	public interface Listener {
		void accept(SdtBlock sdt);
	}

	private final Listener listener;
	private final SdtBlock model = new SdtBlock();

	public SdtBlockElement(Listener listener) {
		super("sdt");
		this.listener = listener;
		model.tag = "sdt";
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		String name = localName(qName, parser);
		// Children are added in the order they close, so the model keeps document order.
		if ("sdtPr".equals(name)) {
			pushHandler(new SdtPrHandler(this), parser, qName, attributes);
		} else if ("sdtEndPr".equals(name)) {
			pushHandler(new SdtEndPrHandler(this), parser, qName, attributes);
		} else if ("sdtContent".equals(name)) {
			// Not this handler as listener: the block content handler names this one.
			pushHandler(new TextBoxContentElement(new TextBoxContentElement.Listener() {
				@Override
				public void accept(TxbxContent blocks) {
					setContent(blocks);
				}
			}), parser, qName, attributes);
		} else {
			parser.skipElement();
		}
	}

	@Override
	public final void accept(SdtPr properties) {
		// Appended without checks; a repeated sdtPr or sdtEndPr is kept too.
		model.addChild(properties);
	}

	@Override
	public final void accept(SdtEndPr properties) {
		model.addChild(properties);
	}

	/**
	 * Moves each block of the parsed body into a new element tagged sdtContent, so the block-level
	 * model gets its own content type. An empty sdtContent still adds an empty content element.
	 */
	private void setContent(TxbxContent blocks) {
		SdtContentBlock content = new SdtContentBlock();
		content.tag = "sdtContent";
		for (Iterator<XmlElement> i = blocks.getChildren(); i.hasNext();) {
			content.addChild(i.next());
		}
		model.addChild(content);
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		super.endElement(parser);
		// All children have closed by now, so the listener gets the complete control.
		listener.accept(model);
	}
}
