/*
 * Collects a cNvPicPr element into a NonVisualPictureProperties model. The unprefixed
 * preferRelativeResize attribute is copied at the start tag. Each picLocks child is parsed by a
 * pushed PicLocksElement whose result comes back through acceptPicLocks. The model goes to the
 * listener when the element ends.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.NonVisualPictureProperties;
import com.lanrobex.office.drawingml2.PictureLocking;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class CNvPicPrParser extends BaseRule implements PicLocksElement.PicLocksListener {
	public interface Listener {
		void accept(NonVisualPictureProperties identifier);
	}

	private Listener listener;

	private NonVisualPictureProperties model;

	public CNvPicPrParser(Listener listener) {
		super(-1002, "cNvPicPr");
		this.listener = listener;
		this.model = new NonVisualPictureProperties();
		this.model.tag = "cNvPicPr";
	}

	@Override
	protected final void endElement(BaseXmlHandler handler) throws ParseException2 {
		super.endElement(handler);
		this.listener.accept(model);
	}

	@Override
	public final void startElement(String name, Attributes atts, BaseXmlHandler handler) throws ParseException2 {
		super.startElement(name, atts, handler);

		String value = atts.getValue("preferRelativeResize");
		if (value != null)
			this.model.preferRelativeResize = value;
	}

	@Override
	public final void startChild(BaseXmlHandler parent, String name, Attributes atts) throws SAXException {

		{
			// Child names are resolved against the namespace at index -1002, the same index given
			// to the constructor, so picLocks is matched only in that namespace. Any other child
			// is skipped.
			String localName = localName(name, parent.findNamespaceByIndex(-1002));
			if ("picLocks".equals(localName)) {
				pushHandler(new PicLocksElement(this), parent, name, atts);
				return;
			}

		}
		parent.skipElement();
	}

	@Override
	public final void acceptPicLocks(PictureLocking newChild) {
		NonVisualPictureProperties m = this.model;
		m.addChild(newChild);
	}
}
