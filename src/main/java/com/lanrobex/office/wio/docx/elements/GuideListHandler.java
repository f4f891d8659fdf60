/*
 * Gathers gd elements into a GeomGuideList whose element name comes from the caller, so one class
 * serves any guide-list tag. Each gd is read by a GuideHandler, which reports the guide to onGuide
 * for storing. The finished list goes to the callback when the element closes.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.lanrobex.office.drawingml2.GeomGuide;
import com.lanrobex.office.drawingml2.GeomGuideList;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;

/**
 * Collects the gd children of a guide list element into a
 * {@link GeomGuideList}.
 */
public final class GuideListHandler extends BaseRule implements
		GuideHandler.GuideCallback {
	private GuideListCallback callback;

	private GeomGuideList model;

	public interface GuideListCallback {
		void onGuideList(GeomGuideList model);
	}

	/**
	 * The tag both names the element this handler matches and is stored on the model.
	 */
	public GuideListHandler(GuideListCallback callback, String tag) {
		super(-1000, tag);
		this.callback = callback;
		model = new GeomGuideList();
		model.tag = tag;
	}

	@Override
	protected void endElement(BaseXmlHandler reader) throws ParseException2 {
		super.endElement(reader);

		callback.onGuideList(model);
	}

	@Override
	public void startChild(BaseXmlHandler reader, String uri, Attributes attributes) throws SAXException {
		String localName = localName(uri, reader.findNamespaceByIndex(-1000));
		if ("gd".equals(localName)) {
			pushHandler(new GuideHandler(this), reader, uri, attributes);
		} else {
			// Children other than gd are skipped.
			reader.skipElement();
		}
	}

	@Override
	public void onGuide(GeomGuide model) {
		// every child goes into the generic list, guides also into their own list
		GeomGuideList list = this.model;
		list.children.add(model);
		// The check is false only for a null argument, and GuideHandler always passes the model it
		// created, so each guide is stored in both lists.
		if (GeomGuide.class.isInstance(model)) {
			list.guides.add(model);
		}
	}

}
