/*
 * Writes an extrusion element in the Office namespace from many optional fields for geometry,
 * rotation, surface and lighting. Each non-null field becomes one attribute, in the order the
 * checks appear. ext goes under the VML namespace, and all others are unqualified with lowercase
 * names. Float fields are formatted by Float.toString, while string fields pass through unchanged.
 * Children are written after the attributes, each under its own tag, and any failure is printed
 * and swallowed.
 */
package com.lanrobex.office.vml2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

import com.lanrobex.office.ooxml.XmlElement;

public class Extrusion extends XmlElement {
	public String ext;
	public String on;
	public String type;
	public String render;
	public String viewpointOrigin;
	public String viewpoint;
	public String plane;
	/**
	 * Formatted by Float.toString, e.g. 30f is written as skewangle="30.0" and -45.5f as "-45.5".
	 */
	public Float skewAngle;
	public String skewAmount;
	public String foreDepth;
	public String backDepth;
	public String orientation;
	/**
	 * Formatted like skewAngle, e.g. 90f is written as orientationangle="90.0".
	 */
	public Float orientationAngle;
	public String lockRotationCenter;
	public String autoRotationCenter;
	public String rotationCenter;
	public String rotationAngle;
	public String colorMode;
	public String color;
	/**
	 * Also a Float, so 5f is written as shininess="5.0".
	 */
	public Float shininess;
	public String specularity;
	public String diffusity;
	public String metal;
	public String edge;
	public String facet;
	public String lightFace;
	public String brightness;
	public String lightPosition;
	public String lightLevel;
	public String lightHarsh;
	/**
	 * The second light uses the same attribute names with a 2 suffix: lightposition2, lightlevel2
	 * and lightharsh2.
	 */
	public String lightPosition2;
	public String lightLevel2;
	public String lightHarsh2;
	/**
	 * Written after every attribute, in list order, with each child supplying its own tag.
	 */
	private List<XmlElement> children = new LinkedList<XmlElement>();
	
	@Override
	public final void writeTo(XmlElement c, XmlSerializer serializer,
			String name) {
		try {
			// Write data
			Extrusion element = (Extrusion) c;
			// Flushes buffered output before the start tag is opened.
			serializer.flush();
			serializer.startTag("urn:schemas-microsoft-com:office:office", name);
			if (element.ext != null)
				serializer.attribute("urn:schemas-microsoft-com:vml", "ext", element.ext.toString());
			if (element.on != null)
				serializer.attribute("", "on", element.on.toString());
			if (element.type != null)
				serializer.attribute("", "type", element.type.toString());
			if (element.render != null)
				serializer.attribute("", "render", element.render.toString());
			if (element.viewpointOrigin != null)
				serializer.attribute("", "viewpointorigin", element.viewpointOrigin.toString());
			if (element.viewpoint != null)
				serializer.attribute("", "viewpoint", element.viewpoint.toString());
			if (element.plane != null)
				serializer.attribute("", "plane", element.plane.toString());
			if (element.skewAngle != null)
				serializer.attribute("", "skewangle", element.skewAngle.toString());
			// The attribute name is shortened to skewamt, unlike the field name.
			if (element.skewAmount != null)
				serializer.attribute("", "skewamt", element.skewAmount.toString());
			if (element.foreDepth != null)
				serializer.attribute("", "foredepth", element.foreDepth.toString());
			if (element.backDepth != null)
				serializer.attribute("", "backdepth", element.backDepth.toString());
			if (element.orientation != null)
				serializer.attribute("", "orientation", element.orientation.toString());
			if (element.orientationAngle != null)
				serializer.attribute("", "orientationangle", element.orientationAngle.toString());
			if (element.lockRotationCenter != null)
				serializer.attribute("", "lockrotationcenter", element.lockRotationCenter.toString());
			if (element.autoRotationCenter != null)
				serializer.attribute("", "autorotationcenter", element.autoRotationCenter.toString());
			if (element.rotationCenter != null)
				serializer.attribute("", "rotationcenter", element.rotationCenter.toString());
			if (element.rotationAngle != null)
				serializer.attribute("", "rotationangle", element.rotationAngle.toString());
			if (element.colorMode != null)
				serializer.attribute("", "colormode", element.colorMode.toString());
			if (element.color != null)
				serializer.attribute("", "color", element.color.toString());
			if (element.shininess != null)
				serializer.attribute("", "shininess", element.shininess.toString());
			if (element.specularity != null)
				serializer.attribute("", "specularity", element.specularity.toString());
			if (element.diffusity != null)
				serializer.attribute("", "diffusity", element.diffusity.toString());
			if (element.metal != null)
				serializer.attribute("", "metal", element.metal.toString());
			if (element.edge != null)
				serializer.attribute("", "edge", element.edge.toString());
			if (element.facet != null)
				serializer.attribute("", "facet", element.facet.toString());
			if (element.lightFace != null)
				serializer.attribute("", "lightface", element.lightFace.toString());
			if (element.brightness != null)
				serializer.attribute("", "brightness", element.brightness.toString());
			// The three first-light values are checked independently, so any subset of them may
			// appear in the output.
			if (element.lightPosition != null)
				serializer.attribute("", "lightposition", element.lightPosition.toString());						
			if (element.lightLevel != null)
				serializer.attribute("", "lightlevel", element.lightLevel.toString());
			if (element.lightHarsh != null)
				serializer.attribute("", "lightharsh", element.lightHarsh.toString());
			if (element.lightPosition2 != null)
				serializer.attribute("", "lightposition2", element.lightPosition2.toString());
			if (element.lightLevel2 != null)
				serializer.attribute("", "lightlevel2", element.lightLevel2.toString());
			if (element.lightHarsh2 != null)
				serializer.attribute("", "lightharsh2", element.lightHarsh2.toString());
			// Children must come after the last attribute, because the serializer accepts
			// attributes only directly after the start tag.
			Iterator<XmlElement> iterator = element.children.iterator();
			while (iterator.hasNext()) {
				XmlElement child = iterator.next();
				child.writeTo(child, serializer, child.tag);
			}
			serializer.endTag("urn:schemas-microsoft-com:office:office", name);
		} catch (Exception e) {
			// Printed and swallowed, so the caller's loop moves on to its next child even if this
			// element's end tag was never written.
			System.err.println("CT_Extrusion");
			System.err.println(e);
		}
	}	
}
