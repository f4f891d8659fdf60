/*
 * Describes a blipFill element's children as an ordered rule list: blip, which records its embed
 * reference in the supplied BlipRef, then srcRect, then either tile or stretch.
 */
package com.lanrobex.office.drawingml.style;

import com.lanrobex.office.xml.ChoiceRule;
import com.lanrobex.office.xml.ElementHandler;
import com.lanrobex.office.xml.ElementRule;
import com.lanrobex.office.xml.SequentialElement;
import com.lanrobex.office.drawingml.BlipRef;

import java.util.HashMap;

/**
 * Handler for the <i>blipFill</i> element.
 * 
 */
public class BlipFillHandler extends SequentialElement {
	/**
	 * Constructor method.
	 * 
	 * @param target
	 *            BlipRef object
	 */
	public BlipFillHandler(BlipRef target) {
		super(-1002, "blipFill");
		
		HashMap<String, ElementHandler> choices = new HashMap<String, ElementHandler>();
		choices.put("tile", null);
		choices.put("stretch", null);
		
		ChoiceRule choice = new ChoiceRule(-1000, choices);
		
		// The same BlipRef is passed down, so the caller reads the result from its own object.
		rules = new ElementRule[] { new ElementDef("blip", new BlipHandler(target)), new ElementDef("srcRect", null),
				choice
				};
	}
}
