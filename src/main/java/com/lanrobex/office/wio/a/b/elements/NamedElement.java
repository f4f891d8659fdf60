package com.lanrobex.office.wio.a.b.elements;

import com.lanrobex.office.xml.ElementHandler;
import com.lanrobex.office.xml.ElementRule;

/**
 * An element rule registered under id -1 that hands the element to the given
 * handler.
 */
public final class NamedElement extends ElementRule {
	/**
	 * The id -1 is also the code BasePart gives the wordprocessingml main namespace.
	 */
	public NamedElement(String namespace, ElementHandler target) {
		super(-1, namespace, target);
	}
}
