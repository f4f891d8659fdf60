package com.lanrobex.office.drawingml.style;

import com.lanrobex.office.xml.ElementHandler;
import com.lanrobex.office.xml.ElementRule;

/** 
 * Element rule in namespace -1000; shortcut to class {@link ElementRule}.
 * 
 */
public final class ElementDef extends ElementRule {
	/** 
	 * Constructor method.
	 * 
	 * @param tag	the short element name
	 * @param handler	the handler object for the element
	 */
	public ElementDef(String tag, ElementHandler handler) {
		// Every rule built here uses namespace -1000.
		super(-1000, tag, handler);
	}

	/** 
	 * Constructor method; always passes <tt>true</tt> to the base rule.
	 * 
	 * @param tag	the short element name
	 * @param handler	the handler object for the element
	 * @param b		ignored
	 */
	public ElementDef(String tag, ElementHandler handler, boolean b) {
		// The third argument is not forwarded; the base rule always receives true.
		super(-1000, tag, handler, true);
	}
}
