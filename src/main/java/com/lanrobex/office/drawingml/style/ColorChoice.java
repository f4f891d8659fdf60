package com.lanrobex.office.drawingml.style;

import com.lanrobex.office.graphics.Color;
import com.lanrobex.office.util2.ColorParser;
import com.lanrobex.office.util2.holder.IntHolder;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ElementHandler;
import com.lanrobex.office.xml.NamespaceDecl;
import com.lanrobex.office.xml.ParseException2;
import com.lanrobex.office.drawingml.ThemeSource;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handler for the <i>*Clr</i> elements, such as <i>schemeClr</i> or
 * <i>sysClr</i>
 * 
 */
public class ColorChoice extends ElementHandler {
	/**
	 * An interface that has to be implemented by owners of ColorChoice
	 * objects.
	 * 
	 */
	public interface ColorResolver extends ThemeSource{
		/**
		 * Gets a color from the theme
		 * 
		 * @param colorName
		 *            name of the color to look up
		 * @return Color instance
		 */
		public Color lookupColor(String colorName);

		/**
		 * Registers a named color in the theme data set
		 * 
		 * @param colorName
		 *            name of the color
		 * @param color
		 *            color declaration to register
		 */
		public void registerColor(String colorName, Color color);
	}

	protected String colorName;
	public ColorResolver owner;
	IntHolder color;

	/**
	 * Constructor method.
	 * 
	 * @param owner
	 *            {@link ColorResolver} object
	 */
	public ColorChoice(ColorResolver owner) {
		this.owner = owner;
	}

	@Override
	public void endElement(BaseXmlHandler arg) throws ParseException2 {
		// Registers under the local name of this element itself; nothing is registered when no
		// recognised color child was read.
		if (this.color != null)
			this.owner.registerColor(colorName, new Color(this.color.value, true));
		
		super.endElement(arg);
	}

	@Override
	public void startElement(String name, Attributes a, BaseXmlHandler arg) throws ParseException2 {
		super.startElement(name, a, arg);
		this.colorName = localName(name, arg);
		// Reset so a color left from a previous element handled by this instance is not registered
		// under the new name.
		this.color = null;
	}

	private static Color lookupColor(String hexColor) {
		int rgbValue = ColorParser.parseHex8(hexColor);
		return new Color(rgbValue);
	}

	@Override
	public final NamespaceDecl getNamespace(BaseXmlHandler ctx) {
		// Color children are only matched in namespace -1000.
		return ctx.findNamespaceByIndex(-1000);
	}

	@Override
	public final void startChild(BaseXmlHandler handler, String name, Attributes attributes) throws SAXException{
		Color cr = null;
		String tag = localName(name, handler);

		Color crr = null;
		if (tag.compareTo("scrgbClr") == 0) {
			String sr = attributes.getValue("r");
			String sg = attributes.getValue("g");
			String sb = attributes.getValue("b");
			
			if (sr == null || sg == null || sb == null)
				throw new ParseException2();
			
			// scrgbClr components run 0..100000 and are scaled to 0..255 with truncation, e.g.
			// 50000 * 255 / 100000 = 127. Non-numeric text throws NumberFormatException.
			Integer r = (new Integer(sr).intValue() * 255) / 100000;
			Integer g = (new Integer(sg).intValue() * 255) / 100000;
			Integer b = (new Integer(sb).intValue() * 255) / 100000;
			
			cr = new Color(r.intValue(), g.intValue(), b.intValue());
		}

		if (tag.compareTo("srgbClr") == 0) {
			String sv = attributes.getValue("val");
			
			if (sv == null)
				throw new ParseException2();

			cr = lookupColor(sv);
		}

		if (tag.compareTo("hslClr") == 0) {
			String sh = attributes.getValue("hue");
			String ss = attributes.getValue("sat");
			String sl = attributes.getValue("lum");
			
			if (sh == null || ss == null || sl == null)
				throw new ParseException2();
			
			// values are only validated; HSL colors are read as black
			double h = new Double(sh).doubleValue();
			double s = new Double(ss).doubleValue();
			double l = new Double(sl).doubleValue();
			cr = new Color(0, 0, 0);
		}

		if (tag.compareTo("sysClr") == 0) {
			// Unlike the other tags, a missing attribute here does not raise ParseException2.
			String sv = attributes.getValue("lastClr");
			cr = lookupColor(sv);
		}

		// schemeClr is resolved by name through the owner's theme; for every other tag the color
		// computed above is used.
		if (tag.compareTo("schemeClr") == 0) {
			String sv = attributes.getValue("val");
			if (sv != null)
				crr = this.owner.lookupColor(sv);
		} else if (cr != null) {
			crr = cr;
		}

		// prstClr is always read as black, whatever its value.
		if (tag.compareTo("prstClr") == 0) {
			crr = new Color(0, 0, 0);
		}

		// With no recognised tag, or a schemeClr without val, this.color keeps its earlier value
		// and the child is skipped.
		if (crr != null){
			this.color = new IntHolder();
			this.color.value = crr.argb;
			
			// The transform children update this.color in place, so endElement registers the
			// transformed ARGB.
			this.pushHandler(new ColorTransform(this.color), handler, name, attributes);
		}else{
			handler.skipElement();
		}
	}

	@Override
	public String getTagName() {
		return null;
	}
}
