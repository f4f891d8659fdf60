/*
 * Collects the gs children of a gsLst element into a GradientStopList. Each gs is parsed by a
 * GradStopHandler, which reports the finished stop back through onGradStop. The list is passed to
 * the callback when the element closes, and GradFillHandler uses this class for its gsLst child.
 */
package com.lanrobex.office.wio.docx.elements;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.lanrobex.office.drawingml2.GradientStop;
import com.lanrobex.office.drawingml2.GradientStopList;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;

/**
 * Collects the gs children of a gsLst element into a
 * {@link GradientStopList}.
 */
public final class GradStopListHandler extends BaseRule implements
		GradStopHandler.GradStopCallback {
	private GradStopListCallback callback;

	private GradientStopList model;

	public interface GradStopListCallback {
		void onGradStopList(GradientStopList model);
	}

	public GradStopListHandler(GradStopListCallback callback) {
		super(-1000, "gsLst");
		this.callback = callback;
		model = new GradientStopList();
		model.tag = "gsLst";
	}

	@Override
	protected void endElement(BaseXmlHandler reader) throws ParseException2 {
		super.endElement(reader);

		callback.onGradStopList(model);
	}

	@Override
	public void startChild(BaseXmlHandler reader, String uri, Attributes attributes) throws SAXException {
		// Only gs children in the namespace at index -1000 are recognised; anything else is
		// skipped.
		String localName = localName(uri, reader.findNamespaceByIndex(-1000));

		if ("gs".equals(localName)) {
			pushHandler(new GradStopHandler(this), reader, uri, attributes);
		} else {
			reader.skipElement();
		}
	}

	/**
	 * Stops are added as each one completes, so an empty gsLst yields a list with no children.
	 */
	@Override
	public void onGradStop(GradientStop model) {
		this.model.addChild(model);
	}

}
