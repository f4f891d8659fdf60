/*
 * Parses one graphicFrameLocks element into a GraphicalObjectFrameLocking. The six lock flags are
 * copied from unprefixed attributes at the start tag, every child element is skipped, and the
 * filled object goes to the callback at the end tag.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.GraphicalObjectFrameLocking;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class GraphicFrameLocksHandler extends BaseRule {

	public interface Callback {
		void accept(GraphicalObjectFrameLocking value);
	}

	private Callback listener;
	private GraphicalObjectFrameLocking frameLocks;

	public GraphicFrameLocksHandler(Callback listener) {
		super(-1000, "graphicFrameLocks");
		this.listener = listener;
		// Each handler instance builds its own object, so each parsed element yields its own
		// result.
		frameLocks = new GraphicalObjectFrameLocking();
		frameLocks.tag = "graphicFrameLocks";
	}

	@Override
	protected void endElement(BaseXmlHandler _interface)
			throws ParseException2 {
		super.endElement(_interface);
		listener.accept(frameLocks);
	}

	@Override
	public void startElement(String namespace, Attributes attributes, BaseXmlHandler _interface) throws ParseException2 {
		super.startElement(namespace, attributes, _interface);

		// These are bare qualified-name lookups, so only attributes written without a prefix
		// match. Values stay strings, and an absent attribute leaves its field as the new object
		// had it.
		String noGrp = attributes.getValue("noGrp");
		if (noGrp != null) {
			frameLocks.noGroup = noGrp;
		}
		String noDrilldown = attributes.getValue("noDrilldown");
		if (noDrilldown != null) {
			frameLocks.noDrilldown = noDrilldown;
		}
		String noSelect = attributes.getValue("noSelect");
		if (noSelect != null) {
			frameLocks.noSelect = noSelect;
		}
		String noChangeAspect = attributes.getValue("noChangeAspect");
		if (noChangeAspect != null) {
			frameLocks.noChangeAspect = noChangeAspect;
		}
		String noMove = attributes.getValue("noMove");
		if (noMove != null) {
			frameLocks.noMove = noMove;
		}
		String noResize = attributes.getValue("noResize");
		if (noResize != null) {
			frameLocks.noResize = noResize;
		}
	}

	@Override
	public void startChild(BaseXmlHandler _interface, String namespace,
			Attributes attributes) throws SAXException {
		// The lock flags come only from attributes, so any child element is skipped.
		_interface.skipElement();
	}
}
