/*
 * Builds a handler map that sends each of six fill elements (noFill, solidFill, gradFill,
 * blipFill, pattFill, grpFill) to a matching handler. All six handlers share one FillSink, so
 * every fill parsed in that context reaches the same destination.
 */
package com.lanrobex.office.drawingml.theme;

import com.lanrobex.office.xml.drawingml.style.fill.BlipFillHandler;
import com.lanrobex.office.xml.drawingml.style.fill.FillSink;
import com.lanrobex.office.xml.drawingml.style.fill.GradFillHandler;
import com.lanrobex.office.xml.drawingml.style.fill.GrpFillHandler;
import com.lanrobex.office.xml.drawingml.style.fill.NoFillHandler;
import com.lanrobex.office.xml.drawingml.style.fill.PattFillHandler;
import com.lanrobex.office.xml.drawingml.style.fill.SolidFillHandler;
import com.lanrobex.office.xml.ElementHandler;
import com.lanrobex.office.xml.HandlerMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Map fill elements to the certain handler.
 *
 */
public final class FillTypeMap extends HandlerMap {
	public FillTypeMap(FillSink fillSink) {
		super((HandlerMap) null);
		// Any fill element name other than these six keys has no handler in this map.
		Map<String, ElementHandler> rules = new HashMap<String, ElementHandler>();
		rules.put("noFill", new NoFillHandler(fillSink));
		rules.put("solidFill", new SolidFillHandler(fillSink));
		rules.put("gradFill", new GradFillHandler(fillSink));
		rules.put("blipFill", new BlipFillHandler(fillSink));
		rules.put("pattFill", new PattFillHandler(fillSink));
		rules.put("grpFill", new GrpFillHandler(fillSink));
		// The key -1000 is the same index that ThemePart assigns to the DrawingML main namespace.
		handlers.put(-1000, rules);
	}
}
