/*
 * Turns a solidFill element into a SolidColorFill. startChild picks a colour handler by the
 * child's local name and pushes it with this object as its listener. Each colour handler reports
 * back through the matching accept, which appends the colour to the fill. Children it does not
 * know are skipped together with their content. When solidFill ends, the whole fill goes to the
 * listener.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.drawingml2.HslColor;
import com.lanrobex.office.drawingml2.PresetColor;
import com.lanrobex.office.drawingml2.SRgbColor;
import com.lanrobex.office.drawingml2.ScRgbColor;
import com.lanrobex.office.drawingml2.SchemeColor;
import com.lanrobex.office.drawingml2.SolidColorFill;
import com.lanrobex.office.drawingml2.SystemColor;
import com.lanrobex.office.ooxml.XmlElement;
import com.lanrobex.office.xml.BaseRule;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a solid fill (solidFill) with its colour, reported when the element ends.
 */
public final class SolidFillHandler extends BaseRule implements ScRgbColorHandler.Listener,
		SRgbColorHandler.Listener, HslColorHandler.Callback, SysColorHandler.Listener, SchemeColorHandler.Listener,
		PrstClrHandler.PrstClrListener {
	public interface Listener {
		void accept(SolidColorFill fill);
	}

	private final Listener listener;
	private final SolidColorFill model = new SolidColorFill();

	public SolidFillHandler(Listener listener) {
		super(-1000, "solidFill");
		this.listener = listener;
		model.tag = "solidFill";
	}

	@Override
	public final void startChild(BaseXmlHandler parser, String qName, Attributes attributes) throws SAXException {
		String name = localName(qName, parser);
		BaseRule child;
		if ("scrgbClr".equals(name)) {
			child = new ScRgbColorHandler(this);
		} else if ("srgbClr".equals(name)) {
			child = new SRgbColorHandler(this);
		} else if ("hslClr".equals(name)) {
			child = new HslColorHandler(this);
		} else if ("sysClr".equals(name)) {
			child = new SysColorHandler(this);
		} else if ("schemeClr".equals(name)) {
			child = new SchemeColorHandler(this);
		} else if ("prstClr".equals(name)) {
			child = new PrstClrHandler(this);
		} else {
			// skipElement consumes the unknown child and its subtree; the return keeps pushHandler
			// from running with no child chosen.
			parser.skipElement();
			return;
		}
		pushHandler(child, parser, qName, attributes);
	}

	/**
	 * Every colour is appended, so a fill with two colour children keeps both, in the order their
	 * handlers report them.
	 */
	private void add(XmlElement color) {
		model.addChild(color);
	}

	@Override
	public final void accept(ScRgbColor color) {
		add(color);
	}

	@Override
	public final void accept(SRgbColor color) {
		add(color);
	}

	@Override
	public final void accept(HslColor color) {
		add(color);
	}

	@Override
	public final void accept(SystemColor color) {
		add(color);
	}

	@Override
	public final void accept(SchemeColor color) {
		add(color);
	}

	@Override
	public final void accept(PresetColor color) {
		add(color);
	}

	@Override
	protected final void endElement(BaseXmlHandler parser) throws ParseException2 {
		// The base end handling runs first, and only then is the completed fill passed on.
		super.endElement(parser);
		listener.accept(model);
	}
}
