/*
 * Applies tint, shade and alpha child elements, in document order, to an ARGB value held in an
 * IntHolder shared with its creator, such as ColorChoice, which reads the final value when its own
 * element ends. Each child is read from its val attribute and then skipped.
 */
package com.lanrobex.office.drawingml.style;

import com.lanrobex.office.core.argb.ColorBits;
import com.lanrobex.office.util2.holder.IntHolder;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.ElementHandler;
import com.lanrobex.office.xml.NamespaceDecl;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Updates an ARGB value according to the <i>tint</i>, <i>shade</i> and
 * <i>alpha</i> children of a <i>*Clr</i> element.
 * 
 */
public final class ColorTransform extends ElementHandler {
	IntHolder color;

	/**
	 * Constructor method.
	 * 
	 * @param color
	 *            <tt>IntHolder</tt> object the transformation sequence is to
	 *            be applied to
	 */
	public ColorTransform(IntHolder color) {
		this.color = color;
	}

	@Override
	public final NamespaceDecl getNamespace(BaseXmlHandler ctx) {
		return ctx.findNamespaceByIndex(-1000);
	}

	@Override
	public final void startChild(BaseXmlHandler handler, String name, Attributes attributes) throws SAXException{
		name = localName(name, handler);

		if (name.compareTo("tint") == 0) {
			String sv = attribute(attributes, "val", handler);
			if (sv != null) {
				int rg = Integer.parseInt(sv);
				// scales a value of 0..100000 to 0..256
				int a = (rg << 3) / 3125;

				// Each channel becomes (c*a + (255-a)*256)>>8, moving it toward 255 as val falls;
				// with val 50000, a is 128 and a channel of 0 becomes 127.
				int tint = (255 - a) << 8;
				int ul32 = this.color.value;

				this.color.value = ColorBits.pack(((ColorBits.red(ul32) * a + tint) >> 8),
						((ColorBits.green(ul32) * a + tint) >> 8), ((ul32 & 0xFF) * a + tint) >> 8,
						ColorBits.alpha(ul32));

			}
		} else if (name.compareTo("shade") == 0) {
			String sv = attribute(attributes, "val", handler);
			if (sv != null) {
				int shade = Integer.parseInt(sv);
				int a = (shade << 3) / 3125;

				int ul32 = this.color.value;
				// Shade scales each channel by a/256 and keeps alpha: val 50000 gives a of 128, so
				// a red of 200 becomes 100.
				this.color.value = ColorBits.pack(
						((ColorBits.red(ul32) * a) >> 8),
						((ColorBits.green(ul32) * a) >> 8),
						((ul32 & 0xFF) * a) >> 8, ColorBits.alpha(ul32));
			}
		} else if (name.compareTo("alpha") == 0) {
			String sv = attribute(attributes, "val", handler);
			if (sv != null) {
				int alpha = Integer.parseInt(sv);
				int a = (alpha << 3) / 3125;

				// Alpha replaces only the top byte; val 100000 scales to 256, which the cap turns
				// into 255.
				this.color.value = (Math.min(a, 255) << 24) | (this.color.value & 0xFFFFFF);
			}
		}

		handler.skipElement();
	}

	@Override
	public final String getTagName() {
		return null;
	}
}
