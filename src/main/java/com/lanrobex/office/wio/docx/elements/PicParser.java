/*
 * Each recognised child is delegated to a fresh handler that calls back into one of the three
 * accept methods, which only append to the shared model. Namespace index -1002 is used in two
 * places: the constructor passes it to the base class, and startChild passes it to
 * findNamespaceByIndex when resolving child names.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.BlipFillProperties;
import com.lanrobex.office.drawingml2.ShapeProperties;
import com.lanrobex.office.drawingml.picture.Picture;
import com.lanrobex.office.drawingml.picture.PictureNonVisual;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Collects the nvPicPr, blipFill and spPr children into one Picture in the order they appear. The
 * listener gets it at the closing tag.
 */
public final class PicParser extends BaseRule implements 
NvPicPrHandler.NvPicPrListener, ShapePropertiesHandler.Listener, BlipFillHandler.BlipFillSink {
	private Picture model;
	private PicListener listener;

	/**
	 * Receives the parsed picture
	 */
	public interface PicListener {
		void accept(Picture picture);
	}

	public PicParser(PicListener listener) {
		super(-1002, "pic");
		this.listener = listener;
		this.model = new Picture();
		this.model.tag = "pic";
	}

	@Override
	protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
		super.endElement(handler);
		// Delivered after super.endElement; a pic with no recognised children still yields a
		// Picture with no children.
		listener.accept(model);
	}

	@Override
	public final void startElement(String namespace, Attributes atts, BaseXmlHandler handler)  throws ParseException2 {
		super.startElement(namespace, atts, handler);
	}

	@Override
	public final void startChild(BaseXmlHandler handler, String namespace, Attributes atts) throws SAXException {
		final int picId = -1002;
		// Child names are resolved with the namespace at that index rather than with
		// localName(namespace, handler), so the comparisons below depend on that entry.
		final String localName = localName(namespace, handler.findNamespaceByIndex(picId));
		if ("nvPicPr".equals(localName)) {
			NvPicPrHandler child = new NvPicPrHandler(this);
			pushHandler(child, handler, namespace, atts);
		} else if ("blipFill".equals(localName)) {
			// BlipFillHandler reports through the BlipFillSink interface, whose
			// accept(BlipFillProperties) is the first overload below.
			BlipFillHandler child = new BlipFillHandler(this);
			pushHandler(child, handler, namespace, atts);
		} else if ("spPr".equals(localName)) {
			ShapePropertiesHandler child = new ShapePropertiesHandler(this);
			pushHandler(child, handler, namespace, atts);
		} else {
			// Any other child is skipped and contributes nothing to the Picture.
			handler.skipElement();
		}
	}

	@Override
	public final void accept(BlipFillProperties element) {
		this.model.addChild(element);
	}

	@Override
	public final void accept(PictureNonVisual element) {
		this.model.addChild(element);
	}

	@Override
	public final void accept(ShapeProperties element) {
		this.model.addChild(element);
	}

	
}
