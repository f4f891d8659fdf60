/*
 * Parses a line element into a fresh LineStyle and hands it to the owning FontSchemeListener when
 * the element ends. Fill children are parsed by the fill handlers, which report back through
 * addStyle to set width and color, and prstDash children set the dash code directly. The theme
 * those fill handlers ask for comes from the owner.
 */
package com.lanrobex.office.drawingml.style;

import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ElementRule;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.xml.SequentialElement;
import com.lanrobex.office.xml.drawingml.style.fill.FillSink;
import com.lanrobex.office.xml.drawingml.style.fill.GradFillHandler;
import com.lanrobex.office.xml.drawingml.style.fill.NoFillHandler;
import com.lanrobex.office.xml.drawingml.style.fill.PattFillHandler;
import com.lanrobex.office.xml.drawingml.style.fill.SolidFillHandler;
import com.lanrobex.office.drawingml.theme.FormatStyle;
import com.lanrobex.office.drawingml.theme.LineStyle;
import com.lanrobex.office.drawingml.theme.ThemeData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class LineHandler extends SequentialElement implements FillSink {
	LineStyle line;
	FontSchemeListener owner;

	/**
	 * Constructor method.
	 * 
	 * @param owner
	 *            {@link FontSchemeListener} object
	 */
	public LineHandler(FontSchemeListener owner) {
		super(-1000, null);
		this.owner = owner;

		this.rules = new ElementRule[] { new ElementRule(-1000, "noFill", new NoFillHandler(this)),
				new ElementRule(-1000, "solidFill", new SolidFillHandler(this)),
				new ElementRule(-1000, "gradFill", new GradFillHandler(this)),
				new ElementRule(-1000, "pattFill", new PattFillHandler(this)) };

	}

	@Override
	protected final void endElement(BaseXmlHandler arg) throws ParseException2 {
		this.owner.applyFontScheme(this.line);
		super.endElement(arg);
	}

	@Override
	public final void startElement(String name, Attributes a, BaseXmlHandler arg) throws ParseException2 {
		// A new LineStyle per element, created before any child can call addStyle or startChild,
		// so consecutive lines never share an object.
		this.line = new LineStyle();
		String s = attribute(a, "w", arg);
		if (s != null)
			this.line.compound = Integer.parseInt(s);
		super.startElement(name, a, arg);
	}

	@Override
	public final void addStyle(FormatStyle fs) {
		// Width starts at 1 and drops to 0 only when color is -1.
		this.line.width = 1;
		
		// Later checks override earlier ones: with color 0, a null colorValue and a two-item
		// colorList, lineColor ends as the list's first item.
		if (fs.color == -1)
			this.line.width = 0;
		if (fs.color == 0)
			this.line.lineColor = fs.colorValue;
		if (fs.colorValue != null)
			this.line.lineColor = fs.colorValue;
		if (fs.colorList != null){
			if (fs.colorList.size() > 0){
				this.line.lineColor = fs.colorList.elementAt(0);
			}
		}
	}

	@Override
	public final ThemeData getTheme() {
		return this.owner.getTheme();
	}

	@Override
	public final void startChild(BaseXmlHandler handler, String name, Attributes attributes) throws SAXException{
		String tag = localName(name, handler);

		// Each recognised dash name sets a numeric code in cap; dashDot and sysDashDot both give
		// 3, and unknown names leave cap as it was.
		if (tag.compareTo("prstDash") == 0) {
			String sv = attribute(attributes, "val", handler);
			if (sv != null) {
				if (sv.equals("solid")) {
					this.line.cap = 0;
				}

				if (sv.equals("dot")) {
					this.line.cap = 2;
				}

				if (sv.equals("dash")) {
					this.line.cap = 6;
				}

				if (sv.equals("lgDash")) {
					this.line.cap = 7;
				}

				if (sv.equals("dashDot")) {
					this.line.cap = 3;
				}

				if (sv.equals("lgDashDot")) {
					this.line.cap = 9;
				}

				if (sv.equals("sysDash")) {
					this.line.cap = 1;
				}

				if (sv.equals("sysDot")) {
					this.line.cap = 5;
				}

				if (sv.equals("sysDashDot")) {
					this.line.cap = 3;
				}

				if (sv.equals("sysDashDotDot")) {
					this.line.cap = 4;
				}
			}
		}
		// Every child, prstDash included, still goes through the base class's rule handling
		// afterwards.
		super.startChild(handler, name, attributes);
	}
}
