package com.lanrobex.office.drawingml.style;

import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

import org.xml.sax.Attributes;

/**
 * Reads the <i>t</i>, <i>l</i>, <i>b</i> and <i>r</i> attributes of an
 * element and reports them as insets
 * 
 */
public final class InsetsHandler extends LeafElementHandler {
	
	InsetsListener listener;
	/**
	 * Constructor method.
	 * 
	 * @param namespace
	 *            ignored; the namespace is always -1000
	 * @param tag
	 *            short element name
	 * @param listener
	 *            receiver of the insets
	 */
	public InsetsHandler(int namespace, String tag, InsetsListener listener) {
		// The namespace argument is ignored; the rule always matches in -1000.
		super(-1000, tag);
		this.listener = listener;
	}

	@Override
	public final void startElement(String name, Attributes a, BaseXmlHandler arg) throws ParseException2 {
		super.startElement(name, a, arg);
		String st = attribute(a, "t", arg);
		String sl = attribute(a, "l", arg);
		String sb = attribute(a, "b", arg);
		String sr = attribute(a, "r", arg);
		// Absent attributes default to 0. Non-numeric text throws NumberFormatException from
		// Integer.parseInt.
		int top = (st != null) ? Integer.parseInt(st) : 0;
		int left = (sl != null) ? Integer.parseInt(sl) : 0;
		int bottom = (sb != null) ? Integer.parseInt(sb) : 0;
		int right = (sr != null) ? Integer.parseInt(sr) : 0;
		// The listener is called once per element with all four values, in top, left, bottom,
		// right order.
		this.listener.setInsets(top, left, bottom, right);
	}
	
	public interface InsetsListener {

		void setInsets(int top, int left, int bottom, int right);
		
	}
}
