/*
 * Assembles a pBdr element into a customxml ParagraphBorders. startChild pushes a BorderHandler
 * for each of the six recognised sides and skips any other child along with its content. Each
 * Border reported back is appended to the children list and also stored in the field for its side.
 * Once the element closes, endElement passes the result to the listener.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Border;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser for the 'pBdr' docx element.
 */
public final class ParagraphBorders extends BaseRule implements BorderHandler.BorderSink {
	private ParagraphBordersListener listener;
	private com.lanrobex.office.customxml.ParagraphBorders borderData;

	public ParagraphBorders(ParagraphBordersListener listener) {
		super("pBdr");
		this.listener = listener;
		borderData = new com.lanrobex.office.customxml.ParagraphBorders();
		borderData.tag = "pBdr";
	}

    @Override
    protected final void endElement(final BaseXmlHandler handler) throws ParseException2 {
	    super.endElement(handler);
        listener.accept(borderData);
    }

	@Override
	public final void startElement(String localName, Attributes attrs,
			BaseXmlHandler handler) throws ParseException2 {
		// No attributes are read here; only the superclass start handling runs.
		super.startElement(localName, attrs, handler);
	}

	@Override
	public final void startChild(BaseXmlHandler handler, String name, Attributes attrs)
			throws SAXException {

		final String lname;
		lname = localName(name, handler);


		if ("top".equals(lname)) {
			pushHandler(new BorderHandler(this, "top"), handler, name, attrs);
		} else if ("left".equals(lname)) {
			pushHandler(new BorderHandler(this, "left"), handler, name, attrs);
		} else if ("bottom".equals(lname)) {
			pushHandler(new BorderHandler(this, "bottom"), handler, name, attrs);
		} else if ("right".equals(lname)) {
			pushHandler(new BorderHandler(this, "right"), handler, name, attrs);
		} else if ("between".equals(lname)) {
			pushHandler(new BorderHandler(this, "between"), handler, name, attrs);
		} else if ("bar".equals(lname)) {
			pushHandler(new BorderHandler(this, "bar"), handler, name, attrs);
		} else {
			// For unknown objects.
			handler.skipElement();
		}
	}

	@Override
	public final void accept(Border border) {
		// The border goes into children before the null check, so a null border is still listed
		// there but sets no side field. A second border for the same side replaces the field, yet
		// both stay in children. A tag matching none of the six names is kept only in children.
		borderData.children.add(border);
		// also keep each border by its side
		if (border != null) {
			if (border.tag.equals("top")) {
				borderData.top = border;
			} else if (border.tag.equals("left")) {
				borderData.left = border;
			} else if (border.tag.equals("bottom")) {
				borderData.bottom = border;
			} else if (border.tag.equals("right")) {
				borderData.right = border;
			} else if (border.tag.equals("between")) {
				borderData.between = border;
			} else if (border.tag.equals("bar")) {
				borderData.bar = border;
			}
		}
	}
	
	/**
	 * Provides the data parsed by {@link ParagraphBorders} to clients.
	 *
	 * {@link #accept(com.lanrobex.office.customxml.ParagraphBorders)} is called once,
	 * when the element ends.
	 */
	public interface ParagraphBordersListener {
		void accept(com.lanrobex.office.customxml.ParagraphBorders paragraphBorders);
	}		
	
}
