/*
 * Reads an extrusion element into an Extrusion record and passes it to the ExtrusionListener at
 * the start tag. Most attributes are copied as raw strings. orientationangle, shininess and
 * skewangle are parsed with Float.valueOf, and skewamt is stored in the skewAmount field. Only ext
 * is looked up with a namespace prefix, the one the handler finds at index -5; the others are
 * matched by bare name.
 */
package com.lanrobex.office.wio.shapes.elements;

import com.lanrobex.office.vml2.Extrusion;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;

import org.xml.sax.Attributes;

/**
 * <b>tag</b>:extrusion
 */
public final class ExtrusionElement extends LeafElementHandler {
	
	public interface ExtrusionListener {
		public void accept(Extrusion data);
	}
	
	protected ExtrusionListener listener;

	public Extrusion extrusion;

public ExtrusionElement(ExtrusionListener listener) {
	super(-6, "extrusion");
	if(listener != null){
		this.listener = listener;
	}
	extrusion = new Extrusion();
	extrusion.tag = "extrusion";
}

/**
 * Each lookup stands alone, so attribute order in the markup does not matter and a missing
 * attribute leaves its field at the Extrusion default.
 */
public final void startElement(String localName, Attributes attributes, BaseXmlHandler handler) throws ParseException2 {
	super.startElement(localName, attributes, handler);
		String value;
	String vmlSmartId = handler.findNamespaceByIndex(-5).prefix;
		value = attributes.getValue("autorotationcenter");
		if(value != null){
			extrusion.autoRotationCenter = value;
		}
		value = attributes.getValue("backdepth");
		if(value != null){
			extrusion.backDepth = value;
		}
		value = attributes.getValue("brightness");
		if(value != null){
			extrusion.brightness = value;
		}
		value = attributes.getValue("color");
		if(value != null){
			extrusion.color = value;
		}
		value = attributes.getValue("colormode");
		if(value != null){
			extrusion.colorMode = value;
		}
		value = attributes.getValue("diffusity");
		if(value != null){
			extrusion.diffusity = value;
		}
		value = attributes.getValue("edge");
		if(value != null){
			extrusion.edge = value;
		}
		value = attributes.getValue(vmlSmartId + "ext");
		if(value != null){
			extrusion.ext = value;
		}
		value = attributes.getValue("facet");
		if(value != null){
			extrusion.facet = value;
		}
		value = attributes.getValue("foredepth");
		if(value != null){
			extrusion.foreDepth = value;
		}
		value = attributes.getValue("lightface");
		if(value != null){
			extrusion.lightFace = value;
		}
		value = attributes.getValue("lightharsh");
		if(value != null){
			extrusion.lightHarsh = value;
		}
		// The second light has its own harsh, level and position attributes with a 2 suffix, each
		// copied to its matching field.
		value = attributes.getValue("lightharsh2");
		if(value != null){
			extrusion.lightHarsh2 = value;
		}
		value = attributes.getValue("lightlevel");
		if(value != null){
			extrusion.lightLevel = value;
		}
		value = attributes.getValue("lightlevel2");
		if(value != null){
			extrusion.lightLevel2 = value;
		}
		value = attributes.getValue("lightposition");
		if(value != null){
			extrusion.lightPosition = value;
		}
		value = attributes.getValue("lightposition2");
		if(value != null){
			extrusion.lightPosition2 = value;
		}
		value = attributes.getValue("lockrotationcenter");
		if(value != null){
			extrusion.lockRotationCenter = value;
		}
		value = attributes.getValue("metal");
		if(value != null){
			extrusion.metal = value;
		}
		value = attributes.getValue("on");
		if(value != null){
			extrusion.on = value;
		}
		value = attributes.getValue("orientation");
		if(value != null){
			extrusion.orientation = value;
		}
		value = attributes.getValue("orientationangle");
		if(value != null){
			// Float.valueOf accepts forms such as 45, -30.5 or 1e2 and trims surrounding
			// whitespace; text such as 45deg throws NumberFormatException, which ends the
			// attribute pass.
			extrusion.orientationAngle = Float.valueOf(value);
		}
		value = attributes.getValue("plane");
		if(value != null){
			extrusion.plane = value;
		}
		value = attributes.getValue("render");
		if(value != null){
			extrusion.render = value;
		}
		value = attributes.getValue("rotationangle");
		if(value != null){
			// rotationangle stays a string, unlike orientationangle and skewangle, so its text is
			// kept as given.
			extrusion.rotationAngle = value;
		}
		value = attributes.getValue("rotationcenter");
		if(value != null){
			extrusion.rotationCenter = value;
		}
		value = attributes.getValue("shininess");
		if(value != null){
			extrusion.shininess = Float.valueOf(value);
		}
		value = attributes.getValue("skewamt");
		if(value != null){
			// The attribute is spelled skewamt in the markup, while the field is skewAmount.
			extrusion.skewAmount = value;
		}
		value = attributes.getValue("skewangle");
		if(value != null){
			extrusion.skewAngle = Float.valueOf(value);
		}
		value = attributes.getValue("specularity");
		if(value != null){
			extrusion.specularity = value;
		}
		value = attributes.getValue("type");
		if(value != null){
			extrusion.type = value;
		}
		value = attributes.getValue("viewpoint");
		if(value != null){
			extrusion.viewpoint = value;
		}
		value = attributes.getValue("viewpointorigin");
		if(value != null){
			extrusion.viewpointOrigin = value;
		}
	// The listener runs only after every attribute has been copied, so a parse failure above means
	// it is never called for this element.
	listener.accept(this.extrusion);
}

}
